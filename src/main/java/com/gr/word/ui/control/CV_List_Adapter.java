/*
 * Lists CV entries as rows showing the applicant's name and job, in the same row layout the user
 * list uses. Each new row caches its two text views in a holder kept as the view's tag, and
 * getView refills them from the entry at the given position.
 */
package com.gr.word.ui.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.net.entity.CVInfo;

import java.util.List;

public class CV_List_Adapter extends BaseAdapter {
	private Context context;
	private List<CVInfo> cvInfos;
	public CV_List_Adapter(Context context,List<CVInfo> cvInfos){
		this.context=context;
		this.cvInfos=cvInfos;
	}
	@Override
	public int getCount() {
		return cvInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return cvInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler viewHoler=null;
		if(convertView==null){
			viewHoler=new ViewHoler();
			convertView=LayoutInflater.from(context).inflate(R.layout.job_sendcv_info_item, parent, false);
			viewHoler.jobsendcv_item_name=(TextView) convertView.findViewById(R.id.jobsendcv_item_name);
			viewHoler.jobsendcv_item_date=(TextView) convertView.findViewById(R.id.jobsendcv_item_date);
			convertView.setTag(viewHoler);
		}else{
			viewHoler=(ViewHoler) convertView.getTag();
		}
		viewHoler.jobsendcv_item_name.setText(cvInfos.get(position).getName());
		// The job goes into the row's second text view.
		viewHoler.jobsendcv_item_date.setText(cvInfos.get(position).getJob());
		return convertView;
	}
	class ViewHoler{
		TextView jobsendcv_item_name;
		TextView jobsendcv_item_date;
	}

}
