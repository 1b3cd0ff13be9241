/*
 * Lists the CVs sent in for one job. The job arrives as the serializable "TheJobInfo" extra, which
 * Job_Info_List puts on the intent. onStart shows the job name and sends GetJobSendCVRequest with
 * the sendCVInfos list. The inner adapter reads that same list, and onResponse refreshes it when
 * the reply has code 1. Tapping an entry opens SendCV_Info_View with that SendCVInfo.
 */
package com.gr.word.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.net.entity.SendCVInfo;
import com.gr.word.net.entity.TheJobInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetJobSendCVRequest;

import java.util.ArrayList;
import java.util.List;

public class Job_SendCV_Info_List extends BaseActivity implements View.OnClickListener,BaseRequest.OnResponseEventListener,AdapterView.OnItemClickListener{

	private LinearLayout jobsendcv_list_back_liner;
	private ListView jobsendcv_list_list;
	
	private TextView jobsendcv_list_title;
	
	private TheJobInfo jobInfo;
	/**
	 * This one list is given both to the adapter and to the request in onStart.
	 */
	private List<SendCVInfo> sendCVInfos = new ArrayList<SendCVInfo>();
	private JobSendCVAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_sendcv_info_list);
		// onStart reads this job's name and id, so the activity depends on the launching intent
		// carrying the extra.
		jobInfo = (TheJobInfo)getIntent().getSerializableExtra("TheJobInfo");
		
		jobsendcv_list_title = (TextView)findViewById(R.id.jobsendcv_list_title);
		jobsendcv_list_back_liner = (LinearLayout)findViewById(R.id.jobsendcv_list_back_liner);
		jobsendcv_list_list = (ListView)findViewById(R.id.jobsendcv_list_list);

		jobsendcv_list_back_liner.setOnClickListener(this);
		jobsendcv_list_list.setOnItemClickListener(this);
		
		adapter = new JobSendCVAdapter(this, sendCVInfos);
		jobsendcv_list_list.setAdapter(adapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The title and the data are set in onStart, so they reload whenever the screen returns to
		// the foreground.
		jobsendcv_list_title.setText(jobInfo.getName());
		
		GetJobSendCVRequest request = new GetJobSendCVRequest(jobInfo.getId()+"", sendCVInfos);
		request.setOnResponseEventListener(this);
		startRequest(request);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jobsendcv_list_back_liner:
			finish();
			break;
		}
	}
	
	@Override
	public void onResponse(BaseRequest request) {
		// Only code 1 refreshes the list; for any other code the list stays as it was shown
		// before.
		if(request.getCode() == 1){
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(Job_SendCV_Info_List.this, SendCV_Info_View.class);
		// The entry is looked up in the activity's list, the same list the adapter draws from, so
		// the position matches the tapped row.
		intent.putExtra("SendCVInfo", sendCVInfos.get(position));
		startActivity(intent);
	}
	
	/**
	 * It holds a reference to the list passed in, not a copy of it, so notifyDataSetChanged on the
	 * activity side shows new entries.
	 */
	class JobSendCVAdapter extends BaseAdapter{
		private Context context;
		private List<SendCVInfo> sendCVInfos;
		
		public JobSendCVAdapter(Context context,List<SendCVInfo> sendCVInfos){
			this.context = context;
			this.sendCVInfos = sendCVInfos;
		}
		
		@Override
		public int getCount() {
			return sendCVInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return sendCVInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, since entries carry no separate stable key here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoler viewHoler;
			// A row layout is inflated only when no recycled view is offered; the holder stored in
			// the tag saves repeated findViewById lookups on reused rows.
			if (convertView == null) {
				// Passing false with the parent applies the layout's parameters without attaching
				// the row, since the ListView attaches it itself.
				convertView = LayoutInflater.from(context).inflate(R.layout.job_sendcv_info_item, parent,false);
				viewHoler = new ViewHoler();
				viewHoler.jobsendcv_item_name = (TextView)convertView.findViewById(R.id.jobsendcv_item_name);
				viewHoler.jobsendcv_item_date = (TextView)convertView.findViewById(R.id.jobsendcv_item_date);
				convertView.setTag(viewHoler);
			}else{
				viewHoler = (ViewHoler)convertView.getTag();
			}
			viewHoler.jobsendcv_item_name.setText(sendCVInfos.get(position).getUserName());
			viewHoler.jobsendcv_item_date.setText(sendCVInfos.get(position).getDate());
			
			return convertView;
		}

		class ViewHoler{
			TextView jobsendcv_item_name;
			TextView jobsendcv_item_date;
		}
	}

}
