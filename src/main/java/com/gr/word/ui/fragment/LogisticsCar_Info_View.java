/*
 * Shows a paged, pull-to-refresh list of vehicle entries with a footer row that loads the next
 * page. One GetExpCarRequest, built in onStart around the same list the adapter reads, is reused
 * for the first load, refreshes and later pages; on success onResponse only tells the adapter to
 * redraw, and on failure it steps the page counter back. Page loads start from three places: the
 * list coming to rest on the footer, a tap on the footer, and a swipe to refresh. Tapping any
 * other row opens its detail screen.
 */
package com.gr.word.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.net.entity.ExpCarInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetExpCarRequest;
import com.gr.word.ui.LogisticsCar_Info;

import java.util.ArrayList;
import java.util.List;

public class LogisticsCar_Info_View extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener, BaseRequest.OnResponseEventListener {
	private ListView logisticscar_info_list;
	private SwipeRefreshLayout swipeRefreshLayout;
	private TextView listBottomTxt;
	private LogisticsCar_Info_Adapter adapter;
	/**
	 * Shared by reference with the adapter and the request, so it must not be replaced by a new
	 * list.
	 */
	private List<ExpCarInfo> expCarInfos = new ArrayList<ExpCarInfo>();
	/**
	 * page is the last page requested; lastItemIndex is the last visible position, kept by
	 * onScroll.
	 */
	private int page = 1, lastItemIndex = 0;
	private GetExpCarRequest request;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.logisticscar_info_view,
				container, false);
		logisticscar_info_list = (ListView) view
				.findViewById(R.id.logisticscar_info_list);
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.logisticscar_info_swipeRefreshLayout);
		swipeRefreshLayout.setOnRefreshListener(this);
		logisticscar_info_list.setOnItemClickListener(this);
		logisticscar_info_list.setOnScrollListener(this);
		View v = inflater.inflate(R.layout.notice_bottom_view,
				logisticscar_info_list, false);
		listBottomTxt = (TextView) v.findViewById(R.id.listbottomtxt);
		// The footer counts in the ListView's getCount but not in the adapter's, so with 10
		// entries the count is 11 and position 10 is the footer.
		logisticscar_info_list.addFooterView(v);
		adapter = new LogisticsCar_Info_Adapter(expCarInfos, getActivity());
		logisticscar_info_list.setAdapter(adapter);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		page = 1;
		// A fresh request is built on every start, at page 1; onRefresh and LoadingMore reuse this
		// instance, so they depend on onStart having run.
		request = new GetExpCarRequest(expCarInfos);
		request.setPage(page + "");
		request.isClean = true;
		request.setOnResponseEventListener(this);
		startRequest(request);
	}

	@Override
	public void onResponse(BaseRequest request) {
		if (request.getCode() != 1) {
			listBottomTxt.setText(getResources().getString(
					R.string.not_moreinfo));
			// Undoes the increment from LoadingMore so the same page is asked for again; a failed
			// page 3 sets page back to 2 and the next load requests 3.
			page--;
		} else {
			adapter.notifyDataSetChanged();
		}
		// Runs on both outcomes so the refresh spinner stops even after a failure.
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// scrolling stopped on the footer row: load the next page
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastItemIndex == logisticscar_info_list.getCount() - 1) {
			LoadingMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With rows 4 to 9 visible, firstVisibleItem 4 and visibleItemCount 6 give lastItemIndex
		// 9.
		lastItemIndex = firstVisibleItem + visibleItemCount - 1;
	}

	class LogisticsCar_Info_Adapter extends BaseAdapter {
		private List<ExpCarInfo> expCarInfos;
		private Context context;

		public LogisticsCar_Info_Adapter(List<ExpCarInfo> expCarInfos,
				Context context) {
			this.expCarInfos = expCarInfos;
			this.context = context;
		}

		@Override
		public int getCount() {
			return expCarInfos.size();
		}

		@Override
		public Object getItem(int position) {
			// Positions here index only the data list; the footer is held by the ListView, not the
			// adapter.
			return expCarInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoler viewHoler;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.logisticscar_info_item, parent, false);
				viewHoler = new ViewHoler();
				viewHoler.logistics_info_item_01 = (TextView) convertView
						.findViewById(R.id.logistics_info_item_01);
				viewHoler.logistics_info_item_02 = (TextView) convertView
						.findViewById(R.id.logistics_info_item_02);
				viewHoler.logistics_info_item_03 = (TextView) convertView
						.findViewById(R.id.logistics_info_item_03);
				viewHoler.logistics_info_item_04 = (TextView) convertView
						.findViewById(R.id.logistics_info_item_04);
				convertView.setTag(viewHoler);
			} else {
				viewHoler = (ViewHoler) convertView.getTag();
			}
			viewHoler.logistics_info_item_01.setText(expCarInfos.get(position)
					.getCarNum());
			// Size and quality share one field, joined by a comma.
			viewHoler.logistics_info_item_02.setText(expCarInfos.get(position)
					.getSize() + "," + expCarInfos.get(position).getQuality());
			viewHoler.logistics_info_item_03.setText(expCarInfos.get(position)
					.getDate());
			viewHoler.logistics_info_item_04.setText(expCarInfos.get(position)
					.getRequest());
			return convertView;
		}

		class ViewHoler {
			TextView logistics_info_item_01, logistics_info_item_02,
					logistics_info_item_03, logistics_info_item_04;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the last row is the footer
		if (position == logisticscar_info_list.getCount() - 1) {
			LoadingMore();
		} else {
			Intent intent = new Intent(getActivity(), LogisticsCar_Info.class);
			// The selected entry goes to the detail screen as the "ExpCarInfo" extra.
			intent.putExtra("ExpCarInfo", expCarInfos.get(position));
			startActivity(intent);
		}
	}

	private void LoadingMore() {
		listBottomTxt.setText(getResources().getString(R.string.load_more));
		// Sets isClean false, unlike onStart and onRefresh, and increments page before sending, so
		// from page 1 this requests "2".
		request.isClean = false;
		request.setPage(++page + "");
		startRequest(request);
	}

	@Override
	public void onRefresh() {
		// Starts again at page 1 with isClean true as in onStart, reusing the request built there.
		page = 1;
		request.setPage(page + "");
		request.isClean = true;
		startRequest(request);
	}

}
