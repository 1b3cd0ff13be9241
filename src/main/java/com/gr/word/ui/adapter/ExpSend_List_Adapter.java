/*
 * Binds a list of ExpSendInfo records to rows of the job_sendcv_info_item layout, showing each
 * record's name and a state label. Rows are recycled through a holder kept in the view's tag, so
 * views are looked up only once for each inflated row.
 */
package com.gr.word.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.net.entity.ExpSendInfo;

import java.util.List;

public class ExpSend_List_Adapter extends BaseAdapter {

	private List<ExpSendInfo> expSendInfos;
	private Context context;
	/**
	 * Indexed by the record's state parsed as an integer, so the state must be the text of 0, 1 or
	 * 2; anything else throws while the row is bound.
	 */
	private String[] State_Txt = { "未上架", "配置中", "已接单" };

	public ExpSend_List_Adapter(List<ExpSendInfo> expSendInfos, Context context) {
		this.expSendInfos = expSendInfos;
		this.context = context;
	}

	@Override
	public int getCount() {
		return expSendInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return expSendInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when records are reordered or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler viewHoler = null;

		if (convertView == null) {
			viewHoler = new ViewHoler();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.job_sendcv_info_item, parent, false);

			viewHoler.jobsendcv_item_name = (TextView) convertView
					.findViewById(R.id.jobsendcv_item_name);
			viewHoler.jobsendcv_item_date = (TextView) convertView
					.findViewById(R.id.jobsendcv_item_date);
			
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHoler) convertView.getTag();
		}

		viewHoler.jobsendcv_item_name.setText(expSendInfos.get(position).getName());
		viewHoler.jobsendcv_item_date.setText(State_Txt[Integer.parseInt(expSendInfos.get(position).getState())]);
			

		return convertView;

	}

	class ViewHoler {
		TextView jobsendcv_item_name;
		TextView jobsendcv_item_date;
	}

}
