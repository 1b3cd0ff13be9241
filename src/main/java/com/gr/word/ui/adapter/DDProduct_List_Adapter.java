/*
 * Lists DDProductInfo entries in ddproduct_list_item rows, each showing the product's name and
 * date. Row views are reused through a ViewHolder kept in the view's tag.
 */
package com.gr.word.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.net.entity.DDProductInfo;

import java.util.List;

public class DDProduct_List_Adapter extends BaseAdapter {

	private Context context;
	private List<DDProductInfo> ddProductInfos;

	public DDProduct_List_Adapter(Context context,
			List<DDProductInfo> ddProductInfos) {
		this.context = context;
		this.ddProductInfos = ddProductInfos;
	}

	@Override
	public int getCount() {
		return ddProductInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return ddProductInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder is created only when a row is newly inflated, and recycled rows fetch it from
		// the tag.
		ViewHoler viewHoler;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ddproduct_list_item, parent, false);
			viewHoler = new ViewHoler();
			viewHoler.ddproduct_item_name=(TextView) convertView.findViewById(R.id.ddproduct_item_name);
			viewHoler.ddproduct_item_date=(TextView) convertView.findViewById(R.id.ddproduct_item_date);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHoler) convertView.getTag();
		}
		// Both text fields are overwritten on every bind, so a recycled row shows nothing from its
		// previous item.
		DDProductInfo ddProductInfo=ddProductInfos.get(position);
		viewHoler.ddproduct_item_name.setText(ddProductInfo.getName());
		viewHoler.ddproduct_item_date.setText(ddProductInfo.getDate());
		return convertView;
	}

	class ViewHoler {
		public TextView ddproduct_item_name ,ddproduct_item_date;
	}
}
