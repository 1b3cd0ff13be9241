/*
 * Shows ExpCarInfo entries in a swipe-menu list with pull-to-refresh and paging. onStart builds a
 * GetExpCarRequest over the same expCarInfos list the adapter shows and asks for page 1. onRefresh
 * reloads page 1 and LoadingMore asks for the next page, both reusing that request, and every
 * reply lands in onResponse, which refreshes the adapter. A swipe's delete button sends a
 * RemoveFromWhoRequest, and the row is removed only after a successful reply. A footer row sits
 * after the data, so positions below getCount() - 1 index expCarInfos directly.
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
import com.gr.word.net.entity.ExpCarInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetExpCarRequest;
import com.gr.word.request.RemoveFromWhoRequest;
import com.gr.word.tool.DensityUtil;
import com.gr.word.ui.adapter.MyArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExpCar_List_View extends BaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
		BaseRequest.OnResponseEventListener {

	/**
	 * Created in onStart and reused by onRefresh and LoadingMore, which only change its page and
	 * isClean before starting it again.
	 */
	private GetExpCarRequest request;

	private List<ExpCarInfo> expCarInfos = new ArrayList<ExpCarInfo>();
	private LinearLayout expcar_list_back_liner;
	private SwipeRefreshLayout swipeRefreshLayout;
	private SwipeMenuListView expcar_list_list;
	private MyArrayAdapter<ExpCarInfo> adapter;
	private TextView listBottomTxt;
	/**
	 * Page last requested; LoadingMore pre-increments it and a failed reply steps it back.
	 */
	private int page = 1;
	private int lastItemIndex = 0;// 当前ListView中最后一个Item对应的索引
	/**
	 * Row chosen for deletion, held until the RemoveFromWhoRequest reply arrives, when onResponse
	 * removes that index.
	 */
	private int deletePosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expcar_list_view);
		expcar_list_back_liner = (LinearLayout) findViewById(R.id.expcar_list_back_liner);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.expcar_list_swipeRefreshLayout);
		expcar_list_list = (SwipeMenuListView) findViewById(R.id.expcar_list_list);
		expcar_list_back_liner.setOnClickListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
		expcar_list_list.setOnItemClickListener(this);
		expcar_list_list.setOnScrollListener(this);
		View v = LayoutInflater.from(this).inflate(R.layout.notice_bottom_view,
				expcar_list_list, false);
		listBottomTxt = (TextView) v.findViewById(R.id.listbottomtxt);
		// The footer makes getCount() one larger than expCarInfos; onScrollStateChanged and
		// onItemClick treat index getCount() - 1 as this footer.
		expcar_list_list.addFooterView(v);
		adapter = new MyArrayAdapter<>(this, R.layout.arrayadapter_item,
				expCarInfos);
		expcar_list_list.setAdapter(adapter);

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xEB, 0x4F,
						0x38)));
				deleteItem.setWidth(DensityUtil.dip2px(ExpCar_List_View.this,
						90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		expcar_list_list.setMenuCreator(creator);
		expcar_list_list
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// The creator adds a single item, so index 0 is the delete button.
						if (index == 0) {
							showLoadingDialog();
							deletePosition = position;
							RemoveFromWhoRequest request = new RemoveFromWhoRequest(
									expCarInfos.get(position).getID() + "",
									"expcar");
							request.setTAG("RemoveFromWhoRequest");
							request.setOnResponseEventListener(ExpCar_List_View.this);
							startRequest(request);
						}
					}
				});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible, so coming back from the edit screen reloads
		// page 1 with a fresh request; isClean true marks a first-page load.
		page = 1;
		request = new GetExpCarRequest(expCarInfos);
		request.setPage(page + "");
		request.isClean = true;
		request.setOnResponseEventListener(this);
		startRequest(request);
	}

	@Override
	public void onResponse(BaseRequest request) {
		HideLoadingDialog();
		// Any code other than 1 shows the no-more text in the footer and undoes the page bump, so
		// the next load asks for the same page again: a failed request for page 3 leaves page at
		// 2, and the next LoadingMore retries 3.
		if (request.getCode() != 1) {
			listBottomTxt.setText(getResources()
					.getString(R.string.not_moreinfo));
			page--;
		} else {
			// Only the delete request carries this tag; page loads just notify the adapter about
			// the list the request was given.
			if (request.getTAG().equals("RemoveFromWhoRequest")) {
				expCarInfos.remove(deletePosition);
			}
			adapter.notifyDataSetChanged();
		}
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more only once scrolling has stopped with the footer as the last visible row.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastItemIndex == expcar_list_list.getCount() - 1) {// 判断滚动到底部
			LoadingMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index of the last visible row, footer included: first 5 with 6 visible gives 10, which
		// equals getCount() - 1 when 10 data rows plus the footer are present.
		lastItemIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions before the footer match expCarInfos indexes, since the footer comes after the
		// data.
		if (position == expcar_list_list.getCount() - 1) {
			LoadingMore();// 最后一项是底部提示，点击时加载更多
		} else {
			Intent intent = new Intent(this, ExpCar_Edit_View.class);
			intent.putExtra("ExpCarInfo", expCarInfos.get(position));
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		// Swipe-down refresh goes back to page 1 on the request built in onStart; onResponse stops
		// the spinner whatever the reply code.
		page = 1;
		request.setPage(page + "");
		request.isClean = true;
		startRequest(request);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	private void LoadingMore() {
		listBottomTxt.setText(getResources().getString(R.string.load_more));
		request.isClean = false;
		// ++page moves to the next page before it is sent, e.g. from 1 to a request for page 2.
		request.setPage(((++page) + ""));
		startRequest(request);
	}
}
