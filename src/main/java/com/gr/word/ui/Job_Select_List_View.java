/*
 * Shows a menu screen whose rows each open a job or CV screen. onCreate takes five rows from the
 * job_select_list_all container by child index and routes their clicks to one onClick, which
 * switches on the view id. Two rows open Job_Info_List with different intent actions, so one list
 * screen serves as both the job editor list and the received-CV list.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gr.shoe.R;

public class Job_Select_List_View extends BaseActivity implements View.OnClickListener{

	private LinearLayout job_select_list_back_liner;
	private LinearLayout jobReleaseLayout,jobInfoEditLayout,jobSendCVListLayout,cvListLayout,cvCollectListLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_select_list_view);
		
		job_select_list_back_liner = (LinearLayout)findViewById(R.id.job_select_list_back_liner);
		
		LinearLayout allLayout = (LinearLayout)findViewById(R.id.job_select_list_all);
		
		// Rows are taken by position in the container, and the child at index 2 gets no listener.
		jobReleaseLayout = (LinearLayout) allLayout.getChildAt(0);
		jobInfoEditLayout = (LinearLayout) allLayout.getChildAt(1);
		jobSendCVListLayout = (LinearLayout) allLayout.getChildAt(3);
		cvListLayout = (LinearLayout) allLayout.getChildAt(4);
		cvCollectListLayout = (LinearLayout) allLayout.getChildAt(5);
		
		job_select_list_back_liner.setOnClickListener(this);
		jobReleaseLayout.setOnClickListener(this);
		jobInfoEditLayout.setOnClickListener(this);
		jobSendCVListLayout.setOnClickListener(this);
		cvListLayout.setOnClickListener(this);
		cvCollectListLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.job_select_list_back_liner:
			finish();
			break;
		// Clicks are routed by view id, so the rows taken by index above must carry ids
		// job_select_list_01 to 05 in the layout.
		case R.id.job_select_list_01:
			Intent intent = new Intent(Job_Select_List_View.this, Job_info_Release.class);
			startActivity(intent);
			break;
		case R.id.job_select_list_02:
			Intent intent2 = new Intent(Job_Select_List_View.this, Job_Info_List.class);
			// Job_Info_List reads this action to turn on swipe delete and to open Job_Info_Edit
			// when a row is tapped.
			intent2.setAction("Job_Info_Edit");
			startActivity(intent2);
			break;
		case R.id.job_select_list_03:
			Intent intent3 = new Intent(Job_Select_List_View.this, Job_Info_List.class);
			// With this action, Job_Info_List has no swipe menu and a tapped row opens
			// Job_SendCV_Info_List.
			intent3.setAction("Job_sendCV_Info_List");
			startActivity(intent3);
			break;
		case R.id.job_select_list_04:
			Intent intent4 = new Intent(Job_Select_List_View.this, CV_List_View.class);
			startActivity(intent4);
			break;
		case R.id.job_select_list_05:
			Intent intent5 = new Intent(Job_Select_List_View.this, CV_Collect_List.class);
			startActivity(intent5);
			break;
		}
	}

}
