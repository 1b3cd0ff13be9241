/*
 * Shows a paged list of ComCGInfo items that can be searched and filtered by type, all loaded
 * through one GetComCGRequest built over the comCGInfos list that the adapter also reads. onStart,
 * pull-to-refresh, a search and a type choice each ask for page 1 with isClean true. Reaching the
 * footer, by tapping it or by stopping a scroll with it in view, asks for the next page with
 * isClean false. onResponse redraws the adapter and stops the refresh spinner. On a code other
 * than 1 it also shows the no-more text and steps page back.
 */
package com.gr.word.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.gr.word.net.entity.ComCGInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetComCGRequest;
import com.gr.word.ui.adapter.ComCG_Adapter;

import java.util.ArrayList;
import java.util.List;

public class ComCG_View extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, BaseRequest.OnResponseEventListener {
	private LinearLayout comcg_back_liner;// 返回
	private SwipeRefreshLayout swipeRefreshLayout;// 刷新
	private ListView comcg_list;// 内容列表
	private EditText comcg_view_edit;// 搜索输入框
	private Button comcg_search;// 搜索
	private TextView comcg_top_type;// 最上面的类型

	/**
	 * The request is built over this same list, and onResponse only calls notifyDataSetChanged, so
	 * the rows shown are whatever the request leaves in it.
	 */
	private List<ComCGInfo> comCGInfos = new ArrayList<ComCGInfo>();
	private ComCG_Adapter adapter;
	private GetComCGRequest request;
	/**
	 * Page number, sent as a string. loadingMore raises it, every reload sets it back to 1, and
	 * each response whose code is not 1 lowers it by one.
	 */
	private int page = 1;

	private TextView listBottomTxt;
	/**
	 * Set by onScroll to the adapter position of the last visible row. The footer counts as a row,
	 * so this equals getCount() - 1 once the footer is in view.
	 */
	private int lastItemIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comcg_view);
		comcg_back_liner = (LinearLayout) findViewById(R.id.comcg_back_liner);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.comcg_swipeRefreshLayout);
		comcg_list = (ListView) findViewById(R.id.comcg_list);
		comcg_view_edit = (EditText) findViewById(R.id.comcg_view_edit);
		comcg_search = (Button) findViewById(R.id.comcg_search);
		comcg_top_type = (TextView) findViewById(R.id.comcg_top_type);

		comcg_back_liner.setOnClickListener(this);
		comcg_list.setOnItemClickListener(this);
		comcg_list.setOnScrollListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
		comcg_search.setOnClickListener(this);
		comcg_top_type.setOnClickListener(this);

		// 这是当滑倒底部时尾部添加的控件
		View bottom_view = LayoutInflater.from(this).inflate(
				R.layout.notice_bottom_view, comcg_list, false);
		listBottomTxt = (TextView) bottom_view
				.findViewById(R.id.listbottomtxt);
		// The footer is added here, before onStart sets any adapter, because older ListView
		// versions need footers added before setAdapter.
		comcg_list.addFooterView(bottom_view);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The adapter is rebuilt on every start over the same comCGInfos list. The request is made
		// once, so its search and type stay, and the list is reloaded from page 1 with isClean set.
		adapter = new ComCG_Adapter(this, comCGInfos);
		comcg_list.setAdapter(adapter);
		if (request == null) {
			request = new GetComCGRequest(comCGInfos);
			// ComCG_Type_List sends its category as the action, "0" for 采购 and "1" for 供应,
			// which are the types "1" and "2" here.
			if (getIntent().getAction() != null) {
				request.setType(Integer.parseInt(getIntent().getAction()) + 1 + "");
			}
		}
		page = 1;
		request.setPage(page + "");
		request.isClean = true;
		request.setOnResponseEventListener(this);
		startRequest(request);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getCount includes the footer, so the footer is the last position. For example, 10 items
		// plus the footer gives a count of 11: position 10 loads more, and positions 0 to 9 open
		// that index of comCGInfos.
		if (position == comcg_list.getCount() - 1) {
			loadingMore();
		} else {
			Intent intent = new Intent(this, ComCG_Info_View.class);
			intent.putExtra("ComCGInfo", comCGInfos.get(position));
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comcg_back_liner:
			finish();
			break;
		case R.id.comcg_search:
			// The search text stays on the request, so later pages, refreshes and type changes
			// keep filtering by it until it is searched again.
			request.setSearch(comcg_view_edit.getText().toString().trim());
			request.isClean = true;
			onRefresh();
			break;
		case R.id.comcg_top_type:
			String[] types = { "全部", "采购", "供应", "加工" };
			new AlertDialog.Builder(this).setTitle("选择类型")
					.setItems(types, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Index 0, 全部, clears the type. Indexes 1 to 3 are sent as they are,
							// so 采购 is "1", 供应 is "2" and 加工 is "3".
							if (which == 0) {
								request.setType("");
							} else {
								request.setType(which + "");
							}
							onRefresh();
						}
					}).setNegativeButton("取消", null).show();
			break;
		default:
			break;
		}

	}

	@Override
	public void onRefresh() {
		page = 1;
		request.isClean = true;
		request.setPage(page + "");
		startRequest(request);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// This fires only when scrolling stops. For example, with 10 items plus the footer, a
		// first visible row of 4 and 7 visible rows give lastItemIndex 10, which is count - 1, so
		// the next page is requested.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastItemIndex == comcg_list.getCount() - 1) {
			loadingMore();

		}
	}

	/**
	 * 加载更多
	 * 
	 */
	private void loadingMore() {
		listBottomTxt.setText(getResources().getString(R.string.load_more));
		// Pre-increment: page 1 becomes 2 before it is sent.
		request.setPage(++page + "");
		request.isClean = false;
		startRequest(request);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastItemIndex = firstVisibleItem + visibleItemCount - 1;

	}

	@Override
	public void onResponse(BaseRequest request) {
		// Lowering page makes the next loadingMore ask for the same page number again. The redraw
		// and the stop of the spinner run for every response.
		if (request.getCode() != 1) {
			listBottomTxt.setText(getResources().getString(R.string.not_moreinfo));
			page--;
		}
		adapter.notifyDataSetChanged();
		swipeRefreshLayout.setRefreshing(false);
	}

}
