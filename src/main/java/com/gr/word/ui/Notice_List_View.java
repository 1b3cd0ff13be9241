/*
 * Shows a paged list of NewsInfo entries with pull-to-refresh, load-more at the footer and
 * swipe-to-delete. onStart builds one GetNewsRequest around the shared newsInfos list for page 1.
 * onRefresh and LoadingMore reuse that same request object and change only its page and isClean
 * flag, while a swipe delete sends a separate RemoveFromWhoRequest tagged by name. Every reply
 * comes back through onResponse, which updates the footer text, steps the page counter back when
 * the code isn't 1, drops the deleted row on success and refreshes the adapter built over
 * newsInfos.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.gr.shoe.R;
import com.gr.word.net.entity.NewsInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetNewsRequest;
import com.gr.word.request.RemoveFromWhoRequest;
import com.gr.word.tool.DensityUtil;
import com.gr.word.ui.adapter.MyArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class Notice_List_View extends BaseActivity implements View.OnClickListener, 
BaseRequest.OnResponseEventListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private LinearLayout notice_list_back_liner;
	private SwipeRefreshLayout swipeRefreshLayout;
	private SwipeMenuListView notice_list_list;

	/**
	 * Handed to both the adapter and GetNewsRequest; since the footer comes after all rows, list
	 * positions below getCount() - 1 index this list directly.
	 */
	private List<NewsInfo> newsInfos = new ArrayList<NewsInfo>();
	private MyArrayAdapter<NewsInfo> adapter;
	private GetNewsRequest request;
	private TextView listBottomTxt;
	/**
	 * Number of the last page asked for: reset to 1 by onStart and onRefresh, raised before each
	 * load-more, and lowered in onResponse when the reply code isn't 1.
	 */
	private int page = 1;
	/**
	 * Written by onScroll and read by onScrollStateChanged to tell whether the footer is in view.
	 */
	private int lastItemIndex = 0;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_list_view);
		findView();
		setControlListener();
		setControl();

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xEB, 0x4F, 0x38)));
				// set item width
				deleteItem.setWidth(DensityUtil.dip2px(Notice_List_View.this, 90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// The creator gives every row exactly one menu item, which is why the click listener only
		// handles index 0.
		notice_list_list.setMenuCreator(creator);
		notice_list_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					showLoadingDialog();
					// Kept in a field because the row is only removed later, in onResponse, once
					// the delete reply arrives.
					deletePosition = position;
					RemoveFromWhoRequest request = new RemoveFromWhoRequest(newsInfos.get(position).getID() + "", "news");
					request.setTAG("RemoveFromWhoRequest");
					request.setOnResponseEventListener(Notice_List_View.this);
					startRequest(request);
					break;
				}
			}

		});
	};

	/**
	 * The footer is inflated against the list without attaching it, then added with addFooterView
	 * before setAdapter, so it sits after every row and counts in getCount().
	 */
	private void setControl() {
		View v = LayoutInflater.from(this).inflate(R.layout.notice_bottom_view,
				notice_list_list, false);
		listBottomTxt = (TextView) v.findViewById(R.id.listbottomtxt);
		notice_list_list.addFooterView(v);
		adapter = new MyArrayAdapter<NewsInfo>(this, R.layout.arrayadapter_item, newsInfos);
		notice_list_list.setAdapter(adapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, including returning from Notice_Edit_View, so the list reloads from
		// page 1 with a fresh request and isClean set.
		page = 1;
		request = new GetNewsRequest(newsInfos);
		request.setPage(page + "");
		request.isClean = true;
		request.setOnResponseEventListener(this);
		startRequest(request);
	}

	private void setControlListener() {
		notice_list_back_liner.setOnClickListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
		notice_list_list.setOnItemClickListener(this);
		notice_list_list.setOnScrollListener(this);
	}

	private void findView() {
		notice_list_back_liner = (LinearLayout) findViewById(R.id.notice_list_back_liner);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.notice_list_swipeRefreshLayout);
		notice_list_list = (SwipeMenuListView) findViewById(R.id.notice_list_list);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer is the last position: with 10 news rows getCount() is 11, so a tap on
		// position 10 loads more and positions 0 to 9 open that entry.
		if (position == notice_list_list.getCount() - 1) {
			// 下滑, 加载更多
			LoadingMore();
		} else {
			// 跳转到 通知查看页面
			Intent intent = new Intent(this, Notice_Edit_View.class);
			intent.putExtra("NewsInfo", newsInfos.get(position));
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		// 清空表数据进行更新
		page = 1;
		// Reuses the request created in onStart, so refresh only works after onStart has run,
		// which the activity lifecycle guarantees.
		request.setPage(page + "");
		request.isClean = true;
		startRequest(request);
	}

	private int deletePosition;

	@Override
	public void onResponse(BaseRequest request) {
		HideLoadingDialog();
		// Any code other than 1 counts as failure; the page is stepped back so the next load-more
		// asks for the same page again.
		if (request.getCode() != 1) {
			listBottomTxt.setText(getResources().getString(R.string.not_moreinfo));
			page--;
		} else {
			// News replies and delete replies share this listener, so the tag decides whether a
			// row must be removed.
			if (request.getTAG().equals("RemoveFromWhoRequest")) {
				newsInfos.remove(deletePosition);
			}
			adapter.notifyDataSetChanged();
		}
		// Stops the refresh spinner in both branches.
		swipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * Only when scrolling settles and the last visible index equals the footer position does it
	 * trigger LoadingMore.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 当不滚动时
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// 判断是否滚动到底部
			if (lastItemIndex == notice_list_list.getCount() - 1) {
				// 上拉加载更多
				LoadingMore();
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// E.g. first visible 5 and 6 visible gives 10; with 10 rows plus footer, getCount() - 1 is
		// also 10, so the footer is showing.
		lastItemIndex = firstVisibleItem + visibleItemCount - 1;

	}

	/**
	 * Pre-increments page, so from page 1 it requests "2", and clears isClean, unlike the page-1
	 * loads that set it.
	 */
	private void LoadingMore() {
		listBottomTxt.setText(getResources().getString(R.string.load_more));
		request.isClean = false;
		request.setPage(++page + "");
		startRequest(request);
	}
}
