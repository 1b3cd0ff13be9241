/*
 * Lists ComCGInfo records in comcg_item_view rows, reusing row views through a tag-held
 * ViewHolder. Each row shows the record's name, number, date and a label for its type code.
 */
package com.gr.word.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.net.entity.ComCGInfo;

import java.util.List;

public class ComCG_Adapter extends BaseAdapter {

	private Context context;
	private List<ComCGInfo> comCGInfos;

	public ComCG_Adapter(Context context, List<ComCGInfo> comCGInfos) {
		this.context = context;
		this.comCGInfos = comCGInfos;
	}

	@Override
	public int getCount() {
		return comCGInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return comCGInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.comcg_item_view, parent, false);
			viewHolder.comcg_item_01 = (TextView) convertView
					.findViewById(R.id.comcg_item_01);
			viewHolder.comcg_item_02 = (TextView) convertView
					.findViewById(R.id.comcg_item_02);
			viewHolder.comcg_item_03 = (TextView) convertView
					.findViewById(R.id.comcg_item_03);
			viewHolder.comcg_item_04 = (TextView) convertView
					.findViewById(R.id.comcg_item_04);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only the type cell goes through mapping. The other three cells are set straight from the
		// record's getters.
		ComCGInfo cgInfo=comCGInfos.get(position);
		viewHolder.comcg_item_01.setText(cgInfo.getName());
		viewHolder.comcg_item_02.setText(cgInfo.getNum());
		viewHolder.comcg_item_03.setText(cgInfo.getDate());
		// The trimmed type code "1" gives the purchase label, "2" supply and "3" processing. Any
		// other value sets no text, and a null type throws.
		if(cgInfo.getType().trim().equals("1")){
			viewHolder.comcg_item_04.setText("采购");
		}else if(cgInfo.getType().trim().equals("2")){
			viewHolder.comcg_item_04.setText("供应");
		}else if(cgInfo.getType().trim().equals("3")){
			viewHolder.comcg_item_04.setText("加工");
		}
		return convertView;
	}

	/**
	 * Filled once when a row is inflated and stored in its tag.
	 */
	class ViewHolder {
		public TextView comcg_item_01;
		public TextView comcg_item_02;
		public TextView comcg_item_03;
		public TextView comcg_item_04;
	}
}
