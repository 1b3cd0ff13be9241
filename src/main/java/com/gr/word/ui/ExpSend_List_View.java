/*
 * Lists the current company's shipment records with pull-to-refresh, a "load more" footer and a
 * swipe-to-remove menu. onStart builds the GetMyExpsendRequest, and refresh, load-more and footer
 * taps all re-send that same request object into expSendInfos. onResponse handles both list loads
 * and removals, which it tells apart by TAG, and stops the refresh spinner. Rows open
 * ExpSend_Info_View for the chosen record.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.gr.word.net.entity.ExpSendInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetMyExpsendRequest;
import com.gr.word.request.RemoveFromWhoRequest;
import com.gr.word.tool.DensityUtil;
import com.gr.word.ui.adapter.ExpSend_List_Adapter;

import java.util.ArrayList;
import java.util.List;

public class ExpSend_List_View extends BaseActivity implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener,BaseRequest.OnResponseEventListener {

	private LinearLayout expsend_list_back_liner;
	private SwipeRefreshLayout swipeRefreshLayout;
	private SwipeMenuListView expsend_list_list;

	private ExpSend_List_Adapter adapter;

	/**
	 * Shared with the adapter and with the list request, which writes its rows into it.
	 */
	private List<ExpSendInfo> expSendInfos = new ArrayList<ExpSendInfo>();

	/**
	 * Reset to 1 on start and lowered on a failed response; nothing shown here reads it.
	 */
	private int page = 1;
	/**
	 * Index of the last visible item, footer included, as computed in onScroll.
	 */
	private int lastItemIndex = 0;

	private TextView listBottomTxt;

	private GetMyExpsendRequest request;

	/**
	 * Stored before the removal request so onResponse knows which row to drop once the server
	 * confirms.
	 */
	private int deletePosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expsend_list);
		
		expsend_list_back_liner = (LinearLayout) findViewById(R.id.expsend_list_back_liner);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.expsend_list_swipeRefreshLayout);
		expsend_list_list = (SwipeMenuListView) findViewById(R.id.expsend_list_list);

		expsend_list_back_liner.setOnClickListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
		expsend_list_list.setOnItemClickListener(this);
		expsend_list_list.setOnScrollListener(this);

		View v = LayoutInflater.from(ExpSend_List_View.this).inflate(
				R.layout.notice_bottom_view, expsend_list_list, false);
		listBottomTxt = (TextView) v.findViewById(R.id.listbottomtxt);
		// The footer counts in getCount, so the last adapter position is the footer, not a record.
		expsend_list_list.addFooterView(v);

		adapter = new ExpSend_List_Adapter(expSendInfos, ExpSend_List_View.this);
		expsend_list_list.setAdapter(adapter);

		// 侧滑删除菜单
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xEB,
						0x4F, 0x38)));
				// set item width
				deleteItem.setWidth(DensityUtil.dip2px(ExpSend_List_View.this, 90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		
		expsend_list_list.setMenuCreator(creator);
		expsend_list_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu,
					final int index) {

				switch (index) {
				case 0: {
					showLoadingDialog();

					// 标记要删除的子项位置
					deletePosition = position;
					RemoveFromWhoRequest request = new RemoveFromWhoRequest(
							expSendInfos.get(position).getID() + "", "expsend");
					request.setTAG("RemoveFromWhoRequest");
					request.setOnResponseEventListener(ExpSend_List_View.this);
					startRequest(request);
				}
					break;

				}
			}
		});

	}

	@Override
	protected void onStart() {

		super.onStart();

		page = 1;

		request = new GetMyExpsendRequest(expSendInfos);
		request.setComID(mApp.companyInfo.getId() + "");
		// isClean is set before each send.
		request.isClean = true;
		request.setOnResponseEventListener(this);
		startRequest(request);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onRefresh() {
		request.setComID(mApp.companyInfo.getId() + "");
		request.isClean = true;
		startRequest(request);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more only after scrolling stops with the footer visible: for example with 8
		// records plus the footer, getCount is 9 and firstVisibleItem 5 with 4 visible gives 8,
		// which matches.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastItemIndex == expsend_list_list.getCount() - 1) {

			LoadingMore();
		}
	}

	private void LoadingMore() {
		listBottomTxt.setText(getResources().getString(R.string.load_more));
		request.isClean = true;
		request.setComID(mApp.companyInfo.getId() + "");
		startRequest(request);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example first item 5 with 4 visible makes lastItemIndex 8.
		lastItemIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 最后一项是底部加载更多视图
		if (position == expsend_list_list.getCount() - 1)
			LoadingMore();
		else {
			Intent intent = new Intent(ExpSend_List_View.this,
					ExpSend_Info_View.class);
			intent.putExtra("ExpSendInfo", expSendInfos.get(position));
			startActivity(intent);
		}
	}

	@Override
	public void onResponse(BaseRequest request) {
		
		HideLoadingDialog();
		// Any non-success code, including a failed removal, sets the footer to the no-more text
		// and lowers page.
		if (request.getCode() != 1) {
			listBottomTxt.setText(getResources().getString(R.string.not_moreinfo));
			page--;
		} else {

			if (request.getTAG().equals("RemoveFromWhoRequest")) {

				expSendInfos.remove(deletePosition);
			}
			
			adapter.notifyDataSetChanged();
		}
		
		// Runs on every response so the spinner never stays on after a refresh.
		swipeRefreshLayout.setRefreshing(false);
	}
}
