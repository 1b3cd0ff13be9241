/*
 * Shows job postings as rows with the date, pay, city, experience, an education label, the title,
 * the company and a logo loaded in the background. Rows are recycled through a holder kept in the
 * view's tag. The adapter owns its ImageLoader and registers no finish listener on it.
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

public class GetJobAdapter extends BaseAdapter {

	private List<TheJobInfo> jobInfos;
	private Context context;
	private ImageLoader mImageLoader;

	// 学历
	private String[] educationLevelTexts = { "不限", "小学及以上", "初中及以上", "高中及以上",
			"大专及以上", "本科及以上", "硕士及以上" };

	public GetJobAdapter(Context context, List<TheJobInfo> jobInfos) {
		this.context = context;
		this.jobInfos = jobInfos;
		// Unlike GetCarAdapter, no onPostExecute listener is registered here.
		mImageLoader = new ImageLoader();
	}

	@Override
	public int getCount() {
		return jobInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return jobInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler viewHoler = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.getjob_item_view, parent, false);
			viewHoler = new ViewHoler();
			viewHoler.getjob_date = (TextView) convertView
					.findViewById(R.id.getjob_date1);
			viewHoler.getjob_qian = (TextView) convertView
					.findViewById(R.id.getjob_qian1);
			viewHoler.getjob_weizhi = (TextView) convertView
					.findViewById(R.id.getjob_weizhi1);
			viewHoler.getjob_jinyan = (TextView) convertView
					.findViewById(R.id.getjob_jinyan1);
			viewHoler.getjob_xueli = (TextView) convertView
					.findViewById(R.id.getjob_xueli1);
			viewHoler.getjob_job_title = (TextView) convertView
					.findViewById(R.id.getjob_job_title);
			viewHoler.getjob_job_txt = (TextView) convertView
					.findViewById(R.id.getjob_job_txt);
			viewHoler.getjob_job_img = (ImageView) convertView
					.findViewById(R.id.getjob_job_img);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHoler) convertView.getTag();
		}
		TheJobInfo jobInfo = jobInfos.get(position);
		viewHoler.getjob_date.setText(jobInfo.getDate());
		// Pay, city and experience are appended to fixed labels exactly as stored.
		viewHoler.getjob_qian.setText("职位月薪：" + jobInfo.getPay());
		viewHoler.getjob_weizhi.setText("工作地点：" + jobInfo.getCity());
		viewHoler.getjob_jinyan.setText("工作经验：" + jobInfo.getExperience());
		// educationLevelTexts is indexed by the education value parsed as an integer, so it must
		// be 0 to 6; for example "3" picks the fourth label. Other text or values throw while the
		// row is bound.
		viewHoler.getjob_xueli.setText("学历要求："
				+ educationLevelTexts[Integer
						.parseInt(jobInfo.getEducation())]);
		viewHoler.getjob_job_title.setText(jobInfo.getName());
		viewHoler.getjob_job_txt.setText(jobInfo.getCompany());
		// The view is tagged with the logo URL of the row's current job before the load is
		// requested.
		viewHoler.getjob_job_img.setTag(jobInfo.getLogoURL());
		mImageLoader.showImageByAsynctask(viewHoler.getjob_job_img,
				jobInfo.getLogoURL());

		return convertView;
	}

	class ViewHoler {
		public TextView getjob_date, getjob_qian, getjob_weizhi, getjob_jinyan,
				getjob_xueli;
		public TextView getjob_job_title, getjob_job_txt, getjob_job;
		public ImageView getjob_job_img;
	}

}
