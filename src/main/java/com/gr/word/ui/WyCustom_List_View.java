/*
 * Loads WyCustomInfo records into a plain one-line list with pull-to-refresh and a back button.
 */
package com.gr.word.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gr.shoe.R;
import com.gr.word.net.entity.WyCustomInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetWyCustomRequest;

import java.util.ArrayList;
import java.util.List;

public class WyCustom_List_View extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener,BaseRequest.OnResponseEventListener{
	private LinearLayout wycustom_list_back_liner;
	private ListView wycustom_list_list;
	/**
	 * Shared by the adapter and the request, so each response only needs a notify; ArrayAdapter
	 * shows each item's toString() text.
	 */
	private List<WyCustomInfo> wyCustomInfos=new ArrayList<WyCustomInfo>();
	private ArrayAdapter<WyCustomInfo> adapter;
	private GetWyCustomRequest request;
	private SwipeRefreshLayout swipeRefreshLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wy_custom_list);
		wycustom_list_back_liner = (LinearLayout) findViewById(R.id.wycustom_list_back_liner);
		wycustom_list_list = (ListView) findViewById(R.id.wycustom_list_list);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.wycustom_list_swipeRefreshLayout);
		// 绑定监听
		wycustom_list_back_liner.setOnClickListener(this);
		wycustom_list_list.setOnItemClickListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
		// simple_list_item_1 is a single TextView row, which ArrayAdapter fills with each item's
		// text.
		adapter = new ArrayAdapter<WyCustomInfo>(this,android.R.layout.simple_list_item_1, wyCustomInfos);
		wycustom_list_list.setAdapter(adapter);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// A new request is built on every start, and onRefresh reuses the latest one.
		request = new GetWyCustomRequest(wyCustomInfos,"");
		request.setOnResponseEventListener(this);
		startRequest(request);
		
	}
	@Override
	public void onClick(View v) {
		// Only the back view registers this listener, so any click that reaches here closes the
		// screen.
		finish();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	@Override
	public void onResponse(BaseRequest request) {
		// Runs on every response whatever its code, redrawing the list and stopping the refresh
		// spinner; no loading dialog is used on this screen.
		adapter.notifyDataSetChanged();
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onRefresh() {
		// Restarts the same request object with the list it already shares, so the reload fills
		// the list the adapter is showing.
		startRequest(request);
	}
}
