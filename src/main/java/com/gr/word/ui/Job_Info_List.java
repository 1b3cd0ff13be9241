/*
 * Shows a company's job postings in a swipeable list and runs in one of two modes, picked by the
 * launching intent's action. onStart fills the shared jobInfos list through GetMyJobRequest, and
 * onResponse refreshes the adapter that wraps that same list. In "Job_Info_Edit" mode a swipe
 * shows a delete button, which sends RemoveFromWhoRequest and drops the row when the reply has
 * code 1. A tap on a row opens the editor or the applicants screen, depending on the mode.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.gr.shoe.R;
import com.gr.word.net.entity.TheJobInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetMyJobRequest;
import com.gr.word.request.RemoveFromWhoRequest;
import com.gr.word.tool.DensityUtil;
import com.gr.word.ui.adapter.MyArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class Job_Info_List extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener,BaseRequest.OnResponseEventListener{

	private LinearLayout job_info_list_back_liner;
	private SwipeMenuListView job_info_list_list;
	/**
	 * Index of the row whose delete request is in flight; onResponse reads it to know which row to
	 * remove.
	 */
	private int deletePosition;

	/**
	 * The same list instance backs the adapter and is handed to GetMyJobRequest in onStart, so
	 * refreshing the adapter after a response shows its current contents.
	 */
	private List<TheJobInfo> jobInfos = new ArrayList<TheJobInfo>();
	private MyArrayAdapter<TheJobInfo> adapter;
	/**
	 * This default is replaced in onCreate by the launching intent's action.
	 */
	private String ACTION = "Job_Info_Edit";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_info_list);
		// Job_Select_List_View sets this to "Job_Info_Edit" or "Job_sendCV_Info_List", and both
		// onCreate and onItemClick branch on it.
		ACTION = getIntent().getAction();
		
		job_info_list_back_liner = (LinearLayout)findViewById(R.id.job_info_list_back_liner);
		job_info_list_list = (SwipeMenuListView)findViewById(R.id.job_info_list_list);
		
		job_info_list_back_liner.setOnClickListener(this);
		job_info_list_list.setOnItemClickListener(this);
		
		adapter = new MyArrayAdapter<TheJobInfo>(this, R.layout.arrayadapter_item, jobInfos);
		job_info_list_list.setAdapter(adapter);
		
		// The swipe delete menu exists only in edit mode, so in applicant-list mode rows cannot be
		// swiped away.
		if (ACTION.equals("Job_Info_Edit")) {
			SwipeMenuCreator creator = new SwipeMenuCreator() {
				
				@Override
				public void create(SwipeMenu menu) {
					SwipeMenuItem deleteItem = new SwipeMenuItem(
							getApplicationContext());
					deleteItem.setBackground(new ColorDrawable(Color.rgb(0xEB,
							0x4F, 0x38)));
					// The 90 dp width is turned into pixels for the current screen density.
					deleteItem.setWidth(DensityUtil.dip2px(Job_Info_List.this, 90.0F));
					deleteItem.setIcon(R.drawable.ic_delete);
					menu.addMenuItem(deleteItem);
				}
			};
			job_info_list_list.setMenuCreator(creator);
			job_info_list_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				
				@Override
				public void onMenuItemClick(int position, SwipeMenu menu, int index) {
					// Index 0 is the delete item, the only item the creator above adds.
					switch (index) {
					case 0:
						showLoadingDialog();
						// The position is saved before the request starts because the reply
						// arrives later in onResponse.
						deletePosition = position;
						RemoveFromWhoRequest request = new RemoveFromWhoRequest(jobInfos.get(position).getId()+"", "job");
						// The tag lets onResponse tell the delete reply apart from the list-load
						// reply, which gets no tag.
						request.setTAG("RemoveFromWhoRequest");
						request.setOnResponseEventListener(Job_Info_List.this);
						startRequest(request);
						
						break;
					}
				}
			});
		}
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Runs on every start, so the list reloads each time the screen becomes visible again, for
		// example after returning from the editor.
		GetMyJobRequest request = new GetMyJobRequest(jobInfos,mApp.companyInfo.getId()+"");
		request.setOnResponseEventListener(this);
		
		startRequest(request);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.job_info_list_back_liner:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (ACTION.equals("Job_Info_Edit")) {
			Intent intent = new Intent(Job_Info_List.this, Job_Info_Edit.class);
			intent.putExtra("TheJobInfo", jobInfos.get(position));
			startActivity(intent);
		}else if(ACTION.equals("Job_sendCV_Info_List")){
			Intent intent = new Intent(Job_Info_List.this, Job_SendCV_Info_List.class);
			intent.putExtra("TheJobInfo", jobInfos.get(position));
			startActivity(intent);
		}
	}
	
	@Override
	public void onResponse(BaseRequest request) {
		// Called for every reply, the list load included.
		HideLoadingDialog();
		switch (request.getTAG()) {
		case "RemoveFromWhoRequest":
			// Code 1 means the delete succeeded; for any other code the row stays, but the
			// server's message is still shown.
			if(request.getCode() == 1){
				jobInfos.remove(deletePosition);
			}
			
			Toast.makeText(Job_Info_List.this, request.getMsg_string(), Toast.LENGTH_SHORT).show();
			break;
		}
		// Runs after both kinds of reply, so a finished list load also appears on screen.
		adapter.notifyDataSetChanged();
	}

}
