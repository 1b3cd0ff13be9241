/*
 * Shows the user's ExpJobInfo list with pull-to-refresh. onStart builds a GetPs_ListRequest bound
 * to the adapter's list and the user name and sends it. The same request object is resent on
 * refresh. onResponse refreshes the adapter on code 1 and always stops the refresh spinner.
 * Tapping a row opens RealTime_Tracking with that item's ID.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gr.shoe.R;
import com.gr.word.net.entity.ExpJobInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetPs_ListRequest;
import com.gr.word.ui.adapter.ExpJobAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Ps_List extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener,BaseRequest.OnResponseEventListener {
	private LinearLayout ps_list_back_liner;
	private ListView ps_list_list;
	private ExpJobAdapter adapter;
	private List<ExpJobInfo> expJobInfos=new ArrayList<ExpJobInfo>();
	private List<JSONObject> expJobInfo_jsons=new ArrayList<JSONObject>();
	/**
	 * Kept in a field so onRefresh resends the request built in onStart, with the same lists and
	 * user name.
	 */
	private GetPs_ListRequest request;
    private SwipeRefreshLayout swipeRefreshLayout;
	private int deletePosition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ps_list);
		ps_list_back_liner=(LinearLayout) findViewById(R.id.ps_list_back_liner);
		ps_list_list=(ListView) findViewById(R.id.ps_list_list);
		swipeRefreshLayout=(SwipeRefreshLayout) findViewById(R.id.ps_list_swipeRefreshLayout);
		
		ps_list_back_liner.setOnClickListener(this);
		ps_list_list.setOnItemClickListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
		adapter=new ExpJobAdapter(Ps_List.this, expJobInfos);
		ps_list_list.setAdapter(adapter);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The request receives the list the adapter reads, plus a second list of JSON objects.
		request=new GetPs_ListRequest(expJobInfos);
		request.setExpJobInfo_jsons(expJobInfo_jsons);
		request.setUserName(mApp.userInfo.getUserName());
		request.setOnResponseEventListener(this);
		startRequest(request);
	}
	@Override
	public void onClick(View v) {
		finish();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(Ps_List.this,RealTime_Tracking.class);
		// The tapped item's ID is passed under the "id" extra.
		intent.putExtra("id", expJobInfos.get(position).getID());
		startActivity(intent);
	}
	@Override
	public void onResponse(BaseRequest request) {
		HideLoadingDialog();
		// A code other than 1 leaves the list and adapter untouched.
		if (request.getCode()==1) {
			if (request.getTAG().equals("RemoveFromWhoRequest")) {
				expJobInfos.remove(deletePosition);
			}
			adapter.notifyDataSetChanged();
		}
		// Runs for every reply, so the spinner stops even when loading failed.
		swipeRefreshLayout.setRefreshing(false);
	}
	@Override
	public void onRefresh() {
		// onStart has always run before a refresh gesture can happen, so request is set here.
		startRequest(request);
	}
}
