/*
 * Shows a paged list of jobs with a search box, pull-to-refresh and a footer row that loads the
 * next page. onStart creates one GetJobRequest over the same theJobInfos list the adapter shows,
 * and that request is reused. Refresh and search send it for page 1 with isClean true, while
 * LoadingMore sends the next page with isClean false. onResponse redraws the list, stops the
 * refresh spinner and, on a code other than 1, shows the no-more text and steps page back. Tapping
 * a job opens JobInfo_View with that job.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.net.entity.TheJobInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetJobRequest;
import com.gr.word.ui.adapter.JobInfo_List_Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 职位列表
 */
public class JobInfo_List_View extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,
		BaseRequest.OnResponseEventListener, AbsListView.OnScrollListener {

	private EditText jobinfo_list_view_edit;
	private Button jobinfo_list_search;
	private GetJobRequest request;
	private ListView jobinfo_list_list;
	private SwipeRefreshLayout swipeRefreshLayout;
	private TextView listBottomTxt;
	private JobInfo_List_Adapter adapter;
	/**
	 * Shared by the adapter and every request, so onResponse only needs to call
	 * notifyDataSetChanged.
	 */
	private List<TheJobInfo> theJobInfos = new ArrayList<TheJobInfo>();
	private LinearLayout jobinfo_list_back_liner;
	/**
	 * page holds the page last requested. LoadingMore increments it before sending, and a failed
	 * response decrements it again (never below 1), so the same page is asked for next time.
	 */
	private int page=1;
	/**
	 * Adapter index of the last visible row, updated by onScroll and read by the idle check.
	 */
	private int lastItemIndex=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.jobinfo_list_view);
		jobinfo_list_back_liner = (LinearLayout) this
		.findViewById(R.id.jobinfo_list_back_liner);
		jobinfo_list_view_edit = (EditText) this.findViewById(R.id.jobinfo_list_view_edit);
		jobinfo_list_search=(Button)this.findViewById(R.id.jobinfo_list_search);
		swipeRefreshLayout = (SwipeRefreshLayout) this
		.findViewById(R.id.jobinfo_list_swipeRefreshLayout);
		jobinfo_list_list = (ListView) this.findViewById(R.id.jobinfo_list_list);
		jobinfo_list_back_liner.setOnClickListener(this);
		jobinfo_list_search.setOnClickListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
		jobinfo_list_list.setOnItemClickListener(this);
		jobinfo_list_list.setOnScrollListener(this);
		View v = LayoutInflater.from(this).inflate(
		R.layout.notice_bottom_view, jobinfo_list_list, false);
		listBottomTxt = (TextView) v.findViewById(R.id.listbottomtxt);
		jobinfo_list_list.addFooterView(v);	
		adapter = new JobInfo_List_Adapter(this, theJobInfos);
		jobinfo_list_list.setAdapter(adapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		page=1;
		// A new request is made on each start, so a search term set on the old one is not carried
		// over and paging starts from page 1 again.
		request = new GetJobRequest(theJobInfos);
		request.setAll("true");
		request.isClean=true;
		request.setOnResponseEventListener(this);
		startRequest(request);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// Example: 10 jobs plus the footer give getCount 11. With firstVisibleItem 5 and
			// visibleItemCount 6, the last visible index is 10, which equals 11 - 1, so the footer
			// is on screen and the next page is requested.
			if (lastItemIndex == jobinfo_list_list.getCount() - 1) {
				LoadingMore();
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastItemIndex = firstVisibleItem + visibleItemCount - 1;

	}
	
	@Override
	public void onResponse(BaseRequest request) {
		HideLoadingDialog();
		// Any code other than 1 shows the "no more" text and undoes the page increment, but never
		// below 1, so a failed refresh or search stays at page 1.
		if(request.getCode()!=1){
			listBottomTxt.setText(getResources().getString(R.string.not_moreinfo));
			if(page>1)
				page--;
		}
		// Called on success and on failure, so rows already held stay on screen after a failed
		// page.
		adapter.notifyDataSetChanged();
		// Also runs for replies to search, scrolling or onStart, where no swipe started the
		// spinner.
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onRefresh() {
		page=1;
		// No new search term is set, so whatever term the request already carries is sent again
		// for page 1.
		request.setPage(page+"");
		request.isClean=true;
		startRequest(request);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the last row is the "load more" footer
		if (position == jobinfo_list_list.getCount() - 1) {
			LoadingMore();
		}else{
			Intent intent=new Intent(this,JobInfo_View.class);
			// Positions before the footer match theJobInfos indexes because the list has no header
			// views.
			intent.putExtra("TheJobInfo", theJobInfos.get(position));
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jobinfo_list_back_liner:
			finish();
			break;
		case R.id.jobinfo_list_search:
			// Starts again at page 1 with the trimmed text, so an empty box sends an empty search
			// term.
			showLoadingDialog("正在搜索");
			page=1;
			request.setSearch(jobinfo_list_view_edit.getText().toString().trim());
			request.isClean=true;
			request.setPage(page+"");
			startRequest(request);
			break;
		}
	}
	
	private void LoadingMore(){
		listBottomTxt.setText(getResources().getString(
				R.string.load_more));
		request.isClean=false;
		// Pre-increment: from page 1 this sends "2" and leaves page at 2, which a failed reply
		// steps back to 1.
		request.setPage(++page + "");
		startRequest(request);
	}
}
