/*
 * Binds a list of shipping addresses to list rows, one row per entry in the given list. Each row
 * is inflated once and its four text views are cached in a holder kept as the row's tag, so
 * recycled rows skip the lookups. getView then fills the holder from the entry at that position:
 * name, phone number, the three region parts and the street address.
 */
package com.gr.word.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.net.entity.ShippingAddressInfo;

import java.util.List;

public class ShippingAddress_Adapter extends BaseAdapter {
	private Context context;
	private List<ShippingAddressInfo> shippingAddressInfos;
	
	public ShippingAddress_Adapter(Context context,
			List<ShippingAddressInfo> shippingAddressInfos) {
		this.context=context;
		this.shippingAddressInfos=shippingAddressInfos;
	}

	@Override
	public int getCount() {
		return shippingAddressInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return shippingAddressInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler viewHoler=null;
		// A null convertView means there is no row to reuse; otherwise the row's tag is the holder
		// set below when it was first inflated, and it is simply refilled.
		if(convertView==null){
			viewHoler=new ViewHoler();
			convertView=LayoutInflater.from(context).inflate(R.layout.shippingaddress_item, parent, false);
			viewHoler.shippingaddres_name=(TextView) convertView.findViewById(R.id.shippingaddres_name);
			viewHoler.shippingaddres_ph=(TextView) convertView.findViewById(R.id.shippingaddres_ph);
			viewHoler.shippingaddres_ssq=(TextView) convertView.findViewById(R.id.shippingaddres_ssq);
			viewHoler.shippingaddres_address=(TextView) convertView.findViewById(R.id.shippingaddres_address);
			convertView.setTag(viewHoler);
		}else{
			viewHoler=(ViewHoler) convertView.getTag();
		}	
		ShippingAddressInfo shippingAddressInfo=shippingAddressInfos.get(position);
		viewHoler.shippingaddres_name.setText(shippingAddressInfo.getName());
		viewHoler.shippingaddres_ph.setText(shippingAddressInfo.getPhoneNumber());
		// The three region parts share one text view, joined with single spaces, so parts A, B and
		// C show as "A B C".
		viewHoler.shippingaddres_ssq.setText(shippingAddressInfo.getSheng()+" "+shippingAddressInfo.getShi()+" "+shippingAddressInfo.getQu());
		viewHoler.shippingaddres_address.setText(shippingAddressInfo.getAddress());
		return convertView;
	}
	
	class ViewHoler{
		TextView shippingaddres_name;
		TextView shippingaddres_ph;
		TextView shippingaddres_ssq;
		TextView shippingaddres_address;
	}

}
