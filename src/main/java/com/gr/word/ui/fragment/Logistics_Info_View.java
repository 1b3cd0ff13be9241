/*
 * Shows a paged, pull-to-refresh list of shipment entries, each with its company logo loaded in
 * the background, plus a footer row that loads the next page. A single GetExpSendRequest, made in
 * onStart around the list the adapter reads, serves the first load, refreshes and later pages; on
 * success onResponse only redraws the adapter, and on failure it steps the page back. The list
 * coming to rest on the footer, a tap on the footer or a swipe starts a load, and tapping another
 * row opens its detail screen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.app.AppConfig;
import com.gr.word.net.entity.ExpSendInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetExpSendRequest;
import com.gr.word.tool.ImageLoader;
import com.gr.word.ui.Logistics_Info;

import java.util.ArrayList;
import java.util.List;

public class Logistics_Info_View extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener, BaseRequest.OnResponseEventListener {
	private ListView logistics_info_list;
	private SwipeRefreshLayout swipeRefreshLayout;
	private TextView listBottomTxt;
	private Logistics_Info_Adapter adapter;
	/**
	 * Same object as the adapter's list and the request's target; replacing it would disconnect
	 * them.
	 */
	private List<ExpSendInfo> expSendInfos = new ArrayList<ExpSendInfo>();
	/**
	 * page is the last page requested; lastItemIndex is the last visible position, kept by
	 * onScroll.
	 */
	private int page = 1, lastItemIndex = 0;
	private GetExpSendRequest request;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.logistics_info_view, container,
				false);
		logistics_info_list = (ListView) view
				.findViewById(R.id.logistics_info_list);
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.logistics_info_swipeRefreshLayout);
		swipeRefreshLayout.setOnRefreshListener(this);
		logistics_info_list.setOnItemClickListener(this);
		logistics_info_list.setOnScrollListener(this);
		View v = inflater.inflate(R.layout.notice_bottom_view,
				logistics_info_list, false);
		listBottomTxt = (TextView) v.findViewById(R.id.listbottomtxt);
		// The footer counts in the ListView's getCount but not the adapter's, so with 8 entries
		// the ListView count is 9 and position 8 is the footer.
		logistics_info_list.addFooterView(v);
		adapter = new Logistics_Info_Adapter(expSendInfos, getActivity());
		logistics_info_list.setAdapter(adapter);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		page = 1;
		// Built anew on each start at page 1; onRefresh and LoadingMore reuse this instance, so
		// they only work after onStart.
		request = new GetExpSendRequest(expSendInfos);
		request.setPage(page + "");
		request.isClean = true;
		request.setOnResponseEventListener(this);
		startRequest(request);
	}

	@Override
	public void onRefresh() {
		// Resets to page 1 with isClean true, the same state onStart sends.
		page = 1;
		request.setPage(page + "");
		request.isClean = true;
		startRequest(request);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// scrolling stopped on the footer row: load the next page
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastItemIndex == logistics_info_list.getCount() - 1) {
			LoadingMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// firstVisibleItem 3 and visibleItemCount 6 give lastItemIndex 8.
		lastItemIndex = firstVisibleItem + visibleItemCount - 1;
	}

	class Logistics_Info_Adapter extends BaseAdapter {
		private List<ExpSendInfo> expSendInfos;
		private Context context;
		private String[] State_Txt = { "未上架", "配载中", "已接单" };
		private ImageLoader mImageLoader;

		public Logistics_Info_Adapter(List<ExpSendInfo> expSendInfos,
				Context context) {
			this.expSendInfos = expSendInfos;
			this.context = context;
			// One loader per adapter, shared by every row.
			mImageLoader = new ImageLoader();
		}

		@Override
		public int getCount() {
			return expSendInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return expSendInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoler viewHoler;
			if (convertView == null) {
				// Rows use getjob_item_view, so the holder's field names do not describe the
				// shipment values written into them below.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.getjob_item_view, parent, false);
				viewHoler = new ViewHoler();
				viewHoler.getjob_date = (TextView) convertView
						.findViewById(R.id.getjob_date1);
				viewHoler.getjob_qian = (TextView) convertView
						.findViewById(R.id.getjob_qian1);
				viewHoler.getjob_weizhi = (TextView) convertView
						.findViewById(R.id.getjob_weizhi1);
				viewHoler.getjob_jinyan = (TextView) convertView
						.findViewById(R.id.getjob_jinyan1);
				viewHoler.getjob_xueli = (TextView) convertView
						.findViewById(R.id.getjob_xueli1);
				viewHoler.getjob_job_title = (TextView) convertView
						.findViewById(R.id.getjob_job_title);
				viewHoler.getjob_job_txt = (TextView) convertView
						.findViewById(R.id.getjob_job_txt);
				viewHoler.getjob_job_img = (ImageView) convertView
						.findViewById(R.id.getjob_job_img);
				viewHoler.all = (LinearLayout) convertView.findViewById(R.id.all);
				convertView.setTag(viewHoler);
			} else {
				viewHoler = (ViewHoler) convertView.getTag();
			}
			// Mapping: title gets name, xueli destination, jinyan mode, qian size, weizhi quality,
			// txt company and date the date; the four middle values each get a text label prefix.
			viewHoler.getjob_job_title.setText(expSendInfos.get(position)
					.getName());
			viewHoler.getjob_xueli.setText("目的地："
					+ expSendInfos.get(position).getDestination());
			viewHoler.getjob_jinyan.setText("配货方式："
					+ expSendInfos.get(position).getMode());
			viewHoler.getjob_qian.setText("货物长度："
					+ expSendInfos.get(position).getSize());
			viewHoler.getjob_weizhi.setText("货物重量："
					+ expSendInfos.get(position).getQuality());
			viewHoler.getjob_job_txt.setText(expSendInfos.get(position)
					.getCompany());
			viewHoler.getjob_date.setText(expSendInfos.get(position).getDate());
			// company logo, tagged with its url for the async loader
			String logoUrl = AppConfig.HOST_URL + "/upload/company/logo/"
					+ expSendInfos.get(position).getComID() + "_logo.jpg";
			// The url is HOST_URL + "/upload/company/logo/" + comID + "_logo.jpg", so comID 12
			// gives .../upload/company/logo/12_logo.jpg; the tag is rewritten on every bind, so a
			// recycled row carries its current url.
			viewHoler.getjob_job_img.setTag(logoUrl);
			mImageLoader.showImageByAsynctask(viewHoler.getjob_job_img, logoUrl);
			return convertView;
		}

		class ViewHoler {
			public TextView getjob_date;
			public TextView getjob_qian;
			public TextView getjob_weizhi;
			public TextView getjob_jinyan;
			public TextView getjob_xueli;
			public TextView getjob_job_title;
			public TextView getjob_job_txt;
			public ImageView getjob_job_img;
			public TextView getjob_job;
			public LinearLayout all;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the last row is the footer
		if (position == logistics_info_list.getCount() - 1) {
			LoadingMore();
		} else {
			Intent intent = new Intent(getActivity(), Logistics_Info.class);
			// The chosen entry is passed to the detail screen as the "ExpSendInfo" extra.
			intent.putExtra("ExpSendInfo", expSendInfos.get(position));
			startActivity(intent);
		}
	}

	@Override
	public void onResponse(BaseRequest request) {
		if (request.getCode() != 1) {
			listBottomTxt.setText(getResources().getString(
					R.string.not_moreinfo));
			// Undoes LoadingMore's increment so the failed page is requested again next time;
			// failing on page 4 leaves page at 3, and a failed first load leaves it at 0.
			page--;
		} else {
			adapter.notifyDataSetChanged();
		}
		// Stops the refresh spinner whatever the outcome.
		swipeRefreshLayout.setRefreshing(false);
	}

	private void LoadingMore() {
		listBottomTxt.setText(getResources().getString(R.string.load_more));
		// Sets isClean false, unlike onStart and onRefresh, and increments page before sending, so
		// from page 2 this asks for "3".
		request.isClean = false;
		request.setPage(++page + "");
		startRequest(request);
	}

}
