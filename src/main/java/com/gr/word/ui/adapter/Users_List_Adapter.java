/*
 * Lists users by name with a label for their account type, using the same row layout as the CV
 * list, whose second text view holds the type label here. Rows are inflated once, their two views
 * cached in a holder set as the tag, and refilled for each position.
 */
package com.gr.word.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.net.entity.UserInfo;

import java.util.List;

public class Users_List_Adapter extends BaseAdapter {
	private List<UserInfo> userInfos;
	private Context context;

	public Users_List_Adapter(List<UserInfo> userInfos,Context context){
		this.userInfos=userInfos;
		this.context=context;
	}
	@Override
	public int getCount() {
		return userInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return userInfos.get(position);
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
		viewHoler.jobsendcv_item_name.setText(userInfos.get(position).getUserName());
		// The type code is trimmed before matching, so " 2 " shows the enterprise-user label.
		// Codes 1, 2, 5 and 9 map to ordinary user, enterprise user, logistics user and
		// administrator; any other code sets no text on the label view.
		String Type=userInfos.get(position).getType().trim();
		if(Type.equals("1")){
			viewHoler.jobsendcv_item_date.setText("普通用户");			
		}else if(Type.equals("2")){
			viewHoler.jobsendcv_item_date.setText("企业用户");	
		}else if(Type.equals("5")){
			viewHoler.jobsendcv_item_date.setText("物流用户");	
		}else if(Type.equals("9")){
			viewHoler.jobsendcv_item_date.setText("管理员");	
		}
		return convertView;
	}
	class ViewHoler{
		TextView jobsendcv_item_name;
		TextView jobsendcv_item_date;
	}
}
