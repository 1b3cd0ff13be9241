/*
 * Lists ExpJobInfo delivery jobs in expjob_list_item rows, with the item name on the first line
 * and a delivery status label on the second. Row views are reused through a ViewHolder stored in
 * the view's tag.
 */
package com.gr.word.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.net.entity.ExpJobInfo;

import java.util.List;

public class ExpJobAdapter extends BaseAdapter {

	private Context context;
	private List<ExpJobInfo> expJobInfos;

	public ExpJobAdapter(Context context, List<ExpJobInfo> expJobInfos) {
		this.context = context;
		this.expJobInfos = expJobInfos;
	}

	@Override
	public int getCount() {
		return expJobInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return expJobInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder is created and tagged only when a row is inflated. Recycled rows read it back
		// from the tag.
		ViewHoler viewHoler;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.expjob_list_item, parent, false);
			viewHoler = new ViewHoler();
			viewHoler.array_item_tv=(TextView) convertView.findViewById(R.id.array_item_tv);
			viewHoler.array_item_tv2=(TextView) convertView.findViewById(R.id.array_item_tv2);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHoler) convertView.getTag();
		}
		viewHoler.array_item_tv.setText(expJobInfos.get(position).getCName());
		// A null state throws at trim() below.
		String state=expJobInfos.get(position).getState();
		// The trimmed state "1" gives the awaiting-delivery label, "2" in delivery and "3"
		// delivered. Any other value sets no text on the second line.
		if(state.trim().equals("1")){
			viewHoler.array_item_tv2.setText("待配送");
		}else if(state.trim().equals("2")){
			viewHoler.array_item_tv2.setText("配送中");
		}else if(state.trim().equals("3")){
			viewHoler.array_item_tv2.setText("已送达");
		}
		return convertView;
	}
	
	  class ViewHoler{
		//物品名字显示
		public TextView array_item_tv,array_item_tv2;
	}
}
