/*
 * Lists job postings as rows showing the logo, the job name and a check status label taken from
 * the identification field. Logos are requested through the adapter's own ImageLoader, and rows
 * are recycled through a holder kept in the view's tag.
 */
package com.gr.word.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.net.entity.TheJobInfo;
import com.gr.word.tool.ImageLoader;

import java.util.List;

public class JobInfo_List_Adapter extends BaseAdapter {

	private List<TheJobInfo> theJobInfos;
	private Context context;
	private ImageLoader mImageLoader;
	/**
	 * Indexed by getIdentification() parsed as an integer: 0, 1 and 2 map to these labels in
	 * order, and any other text throws while the row is bound.
	 */
	private String[] checkStatusTexts = { "不通过", "默认状态", "通过" };

	public JobInfo_List_Adapter(Context context, List<TheJobInfo> theJobInfos) {
		this.context = context;
		this.theJobInfos = theJobInfos;
		mImageLoader = new ImageLoader();
	}

	@Override
	public int getCount() {
		return theJobInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return theJobInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they are not stable across changes to theJobInfos.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.companyinfo_item_view, parent, false);
			viewHolder.cominfo_item_img = (ImageView) convertView
					.findViewById(R.id.cominfo_item_img);
			viewHolder.cominfo_item_name = (TextView) convertView
					.findViewById(R.id.cominfo_item_name);
			viewHolder.cominfo_item_txt = (TextView) convertView
					.findViewById(R.id.cominfo_item_txt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TheJobInfo theJobInfo = theJobInfos.get(position);
		// The logo is requested before the texts are set, and the view is tagged with the URL it
		// now shows.
		viewHolder.cominfo_item_img.setTag(theJobInfo.getLogoURL());
		mImageLoader.showImageByAsynctask(viewHolder.cominfo_item_img,
				theJobInfo.getLogoURL());
		viewHolder.cominfo_item_name.setText(theJobInfo.getName());
		viewHolder.cominfo_item_txt.setText(checkStatusTexts[Integer.parseInt(theJobInfo
				.getIdentification())]);
		return convertView;
	}

	class ViewHolder {
		public ImageView cominfo_item_img;
		public TextView cominfo_item_name;
		public TextView cominfo_item_txt;
	}

}
