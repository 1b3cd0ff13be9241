/*
 * Lists CompanyInfo records page by page, with search and pull-to-refresh. One GetCompanyRequest
 * holds the page, the search text and the clean flag. It is built anew on each onStart over the
 * shared companyInfos list, which the adapter also reads. onStart, refresh and search send page 1
 * with clean set to true. LoadingMore, reached by tapping the footer or by stopping a scroll with
 * the footer in view, sends the next page with clean set to false. Tapping an item opens
 * ComInfo_View with that record.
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
import com.gr.word.net.entity.CompanyInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetCompanyRequest;
import com.gr.word.ui.adapter.CompanyInfo_List_Adapter;

import java.util.ArrayList;
import java.util.List;

public class ComInfo_List_View extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener, BaseRequest.OnResponseEventListener, AbsListView.OnScrollListener {
	private CompanyInfo_List_Adapter adapter;

	private LinearLayout cominfo_list_back_liner;// 返回
	private EditText cominfo_list_view_edit;// 编辑栏
	private Button cominfo_list_search;// 搜索
	private ListView cominfo_list_list;// 显示列表
	private SwipeRefreshLayout swipeRefreshLayout;// 刷新

	private List<CompanyInfo> companyInfos = new ArrayList<CompanyInfo>();
	private GetCompanyRequest request;

	/**
	 * Current page, sent as a string. LoadingMore raises it, and onStart, refresh and search set
	 * it back to 1.
	 */
	private int page = 1;
	private TextView listBottomTxt;
	/**
	 * Adapter position of the last visible row, footer included, updated by onScroll.
	 */
	private int lastItemIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cominfo_list_view);
		cominfo_list_back_liner = (LinearLayout) findViewById(R.id.cominfo_list_back_liner);
		cominfo_list_view_edit = (EditText) findViewById(R.id.cominfo_list_view_edit);
		cominfo_list_search = (Button) findViewById(R.id.cominfo_list_search);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.cominfo_list_swipeRefreshLayout);
		cominfo_list_list = (ListView) findViewById(R.id.cominfo_list_list);

		cominfo_list_back_liner.setOnClickListener(this);
		cominfo_list_search.setOnClickListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
		cominfo_list_list.setOnItemClickListener(this);
		cominfo_list_list.setOnScrollListener(this);

		// 这是当滑倒底部时尾部添加的控件
		View bottom_view = LayoutInflater.from(this).inflate(
				R.layout.notice_bottom_view, cominfo_list_list, false);
		listBottomTxt = (TextView) bottom_view
				.findViewById(R.id.listbottomtxt);
		// The footer is added before setAdapter below, the order that older ListView versions
		// need.
		cominfo_list_list.addFooterView(bottom_view);

		adapter = new CompanyInfo_List_Adapter(this, companyInfos, true);
		cominfo_list_list.setAdapter(adapter);

	}

	@Override
	protected void onStart() {
		super.onStart();
		page = 1;
		// onRefresh, search and LoadingMore all use this field without a null check. They rely on
		// onStart having run first. Each new start replaces the request, along with any search
		// text set on the old one.
		request = new GetCompanyRequest(companyInfos, page + "", true, "", "");
		request.setClean(true);
		request.setOnResponseEventListener(this);
		startRequest(request);
	}

	@Override
	public void onResponse(BaseRequest request) {
		// This runs for every response, including refreshes and paging, where no dialog was shown.
		HideLoadingDialog();
		// Any code other than 1 shows the no-more text and undoes the increment made by
		// LoadingMore, but never below 1. For example, a failed page 4 goes back to 3, and the next
		// scroll asks for 4 again.
		if (request.getCode() != 1) {
			listBottomTxt.setText(getResources().getString(R.string.not_moreinfo));
			if (page > 1)
				page--;
		}
		adapter.notifyDataSetChanged();
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onRefresh() {
		page = 1;
		request.setPage(page + "");
		request.setClean(true);
		startRequest(request);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer is the last position because getCount includes it. Every other position
		// indexes companyInfos directly.
		if (position == cominfo_list_list.getCount() - 1) {
			LoadingMore();
		} else {
			Intent intent = new Intent(this, ComInfo_View.class);
			intent.putExtra("CompanyInfo", companyInfos.get(position));
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cominfo_list_back_liner:
			finish();
			break;
		case R.id.cominfo_list_search:
			// Only a search shows the loading dialog. onResponse hides it.
			showLoadingDialog("正在搜索");
			page = 1;
			// The search text stays on the request for later refreshes and pages until the next
			// onStart builds a new request.
			request.setSearch(cominfo_list_view_edit.getText().toString().trim());
			request.setClean(true);
			request.setPage(page + "");
			startRequest(request);
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// For example, 12 records plus the footer give a count of 13. Once scrolling stops with
		// lastItemIndex at 12, the next page is requested.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastItemIndex == cominfo_list_list.getCount() - 1) {
			LoadingMore();

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastItemIndex = firstVisibleItem + visibleItemCount - 1;
	}

	/**
	 * 加载更多
	 */
	private void LoadingMore() {
		listBottomTxt.setText(getResources().getString(R.string.load_more));
		request.setClean(false);
		// The page is raised before it is sent, so from page 1 this asks for 2.
		request.setPage((++page) + "");
		startRequest(request);
	}

}
