/*
 * Shows a paged, pull-to-refresh list of CVInfo entries and opens SendCV_Info_View with the tapped
 * entry. A single cvInfos list is handed both to the adapter and to the GetCVRequest built in
 * onStart. Page 1 is loaded from onStart and onRefresh with isClean true, and later pages come
 * from LoadingMore with isClean false. onResponse either notifies the adapter or rolls the page
 * counter back, and it always stops the refresh spinner. A footer view takes the last list
 * position and serves as both the load-more trigger and the status text.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.net.entity.CVInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetCVRequest;
import com.gr.word.ui.control.CV_List_Adapter;

import java.util.ArrayList;
import java.util.List;

public class CV_List_View extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener,AbsListView.OnScrollListener , BaseRequest.OnResponseEventListener{

	private ListView cv_list_list;
	private LinearLayout cv_list_back_liner;
	private TextView listBottomTxt;
	private CV_List_Adapter adapter; 
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Page number starting at 1 and sent as a string. LoadingMore raises it before sending, and
	 * onResponse lowers it again when a load does not return code 1.
	 */
	private int page = 1;
	/**
	 * Position of the last visible row, footer included, as last computed by onScroll and read by
	 * onScrollStateChanged.
	 */
	private int lastItemIndex = 0;
	private List<CVInfo> cvInfos = new ArrayList<CVInfo>();
	private GetCVRequest request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cv_list_view);
		cv_list_back_liner = (LinearLayout)findViewById(R.id.cv_list_back_liner);
		cv_list_list = (ListView)findViewById(R.id.cv_list_list);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		
		cv_list_back_liner.setOnClickListener(this);
		cv_list_list.setOnItemClickListener(this);
		cv_list_list.setOnScrollListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
		
		View v = LayoutInflater.from(this).inflate(R.layout.notice_bottom_view, cv_list_list, false);
		listBottomTxt = (TextView)v.findViewById(R.id.listbottomtxt);
		// The footer is added before setAdapter, so from here on getCount() is the CV count plus
		// one and the footer sits at position getCount() - 1.
		cv_list_list.addFooterView(v);
		
		adapter = new CV_List_Adapter(this, cvInfos);
		cv_list_list.setAdapter(adapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the screen, so page 1 is reloaded with isClean set each time.
		page = 1;
		request = new GetCVRequest(cvInfos);
		request.setPage(page + "");
		request.isClean = true;
		request.setTAG("GetCVRequest");
		request.setOnResponseEventListener(this);
		startRequest(request);
	}

	@Override
	public void onRefresh() {
		page = 1;
		// Reuses the request object created in onStart, which runs before the user can pull to
		// refresh, and resets it to page 1.
		request.setPage(page + "");
		request.isClean=true;
		startRequest(request);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With 10 CVs getCount() is 11, so tapping position 10 (the footer) loads more. Positions
		// 0 to 9 index cvInfos directly because the list has no header view.
		if (position == cv_list_list.getCount() - 1) {
			LoadingMore();
		} else {
			Intent intent = new Intent(this, SendCV_Info_View.class);
			intent.putExtra("CVInfo", cvInfos.get(position));
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cv_list_back_liner:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more only after scrolling has stopped with the footer as the last visible row.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastItemIndex == cv_list_list.getCount() - 1) {
			LoadingMore();
		}
	}
	
	private void LoadingMore(){
		listBottomTxt.setText(getResources().getString(R.string.load_more));
		request.isClean=false;
		// Pre-increment: with page at 1, the request goes out for page 2.
		request.setPage((++page) + "");
		startRequest(request);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, first visible 5 and 6 visible rows give 5 + 6 - 1 = 10, which is the footer
		// when getCount() is 11.
		lastItemIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onResponse(BaseRequest request) {
		// Any code other than 1 is shown as "no more info" and steps page back, never below 1. The
		// refresh spinner is stopped in either case.
		if (request.getCode() != 1) {
			listBottomTxt.setText(getResources().getString(R.string.not_moreinfo));
			if (page > 1)
				page--;
		} else {
			adapter.notifyDataSetChanged();
		}
		swipeRefreshLayout.setRefreshing(false);
	}

}
