/*
 * Lists the current company's products with paging, search, pull-to-refresh and swipe-to-delete,
 * and opens the edit screen on a tap. Every list load reuses one GetMyProductRequest. Loads
 * restart from page 1 with isClean set to true, while load-more raises page and sets isClean to
 * false. The product list is shared by the adapter and the request, and onResponse only refreshes
 * the adapter and stops the refresh spinner. A delete keeps its position in a field until the
 * reply arrives.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.gr.shoe.R;
import com.gr.word.net.entity.ProductInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetMyProductRequest;
import com.gr.word.request.RemoveFromWhoRequest;
import com.gr.word.tool.DensityUtil;
import com.gr.word.ui.adapter.MyArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyProduct_List_View extends BaseActivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener, BaseRequest.OnResponseEventListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener
{
	private LinearLayout change_city_back_liner;
	private Button myproduct_list_search;
	private EditText myproduct_list_view_edit;
	private SwipeMenuListView myproduct_list_list;
	private SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * The same list instance is given to GetMyProductRequest and to the adapter, so onResponse
	 * only has to call notifyDataSetChanged.
	 */
	private List<ProductInfo> productInfos = new ArrayList<ProductInfo>();
	private MyArrayAdapter<ProductInfo> adapter;
	private GetMyProductRequest request;
	/**
	 * Counted from 1. It is raised before each load-more and lowered again when a load fails, so
	 * the next attempt asks for the same page. For example, a failed page 2 sets it back to 1, and
	 * the next attempt requests 2 again.
	 */
	private int page = 1;
	/**
	 * Adapter index of the last visible row, footer included, updated by onScroll.
	 */
	private int lastItemIndex = 0;
	private TextView listBottomTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myproduct_list_view);

		change_city_back_liner = (LinearLayout) this.findViewById(R.id.change_city_back_liner);
		myproduct_list_search = (Button) this.findViewById(R.id.myproduct_list_search);
		myproduct_list_view_edit = (EditText) findViewById(R.id.myproduct_list_view_edit);
		myproduct_list_list = (SwipeMenuListView) findViewById(R.id.myproduct_list_list);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.myproduct_list_swipeRefreshLayout);

		change_city_back_liner.setOnClickListener(this);
		myproduct_list_search.setOnClickListener(this);
		myproduct_list_view_edit.addTextChangedListener(this);
		myproduct_list_list.setOnItemClickListener(this);
		myproduct_list_list.setOnScrollListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);

		// 用于列表最下面提示
		View v = LayoutInflater.from(this).inflate(R.layout.notice_bottom_view, myproduct_list_list, false);
		listBottomTxt = (TextView) v.findViewById(R.id.listbottomtxt);
		// The footer takes the last adapter position, so getCount() - 1 refers to it in
		// onItemClick and onScrollStateChanged.
		myproduct_list_list.addFooterView(v);

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator()
		{
			@Override
			public void create(SwipeMenu menu)
			{
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xEB, 0x4F, 0x38)));
				// set item width
				deleteItem.setWidth(DensityUtil.dip2px(MyProduct_List_View.this, 90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		// set creator
		myproduct_list_list.setMenuCreator(creator);
		// step 2. listener item click event
		myproduct_list_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
		{
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index)
			{
				switch (index)
				{
				case 0: // delete
					showLoadingDialog();
					deletePosition = position;

					RemoveFromWhoRequest request = new RemoveFromWhoRequest(productInfos.get(position).getId() + "", "product");
					request.setTAG("RemoveFromWhoRequest");
					request.setOnResponseEventListener(MyProduct_List_View.this);
					startRequest(request);

					break;

				}
			}
		});

	}

	/**
	 * Set by the swipe menu and read when the RemoveFromWhoRequest reply arrives, because the row
	 * is removed only after the server confirms.
	 */
	private int deletePosition;

	/**
	 * Runs every time the screen becomes visible, for example after returning from the edit
	 * screen. The adapter is rebuilt and the list is reloaded with isClean true, from page 1.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		// A new request object replaces the old one, so a search text set on the earlier request
		// is not carried over to this reload.
		adapter = new MyArrayAdapter<ProductInfo>(this, R.layout.arrayadapter_item, productInfos);
		myproduct_list_list.setAdapter(adapter);

		page = 1;
		request = new GetMyProductRequest(productInfos);
		request.setTAG("GetMyProductRequest");
		// Loads are scoped to the current company's id taken from the application object.
		request.setComID(mApp.companyInfo.getId() + "");
		request.setPage(page + "");
		request.isClean = true;
		request.setOnResponseEventListener(this);
		startRequest(request);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.myproduct_list_search:

			String btn_txt = myproduct_list_search.getText().toString().trim();
			String edit_txt = myproduct_list_view_edit.getText().toString().trim();

			String search = getString(R.string.search);
			String cancel = getString(R.string.cancel);

			// The button text is the mode. "search" runs a query and switches the button to
			// "cancel". "cancel" clears the query and reloads. Both start again from page 1.
			page = 1;
			request.setPage("1");
			if (btn_txt.equals(search))
			{
				myproduct_list_search.setText(cancel);

				showLoadingDialog("正在搜索");
				request.setSearch(edit_txt);

				request.isClean = true;

				startRequest(request);
			} else
			{
				myproduct_list_search.setText(search);

				showLoadingDialog("正在操作");
				request.setSearch("");
				request.isClean = true;
				startRequest(request);
			}

			break;

		case R.id.change_city_back_liner:
			this.finish();
			break;
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Any edit puts the button back in search mode, so the next tap runs a query with the new
		// text instead of cancelling.
		myproduct_list_search.setText(getString(R.string.search));
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// A tap on the footer loads the next page. A tap on a row opens the editor, and returning
		// from it runs onStart, which reloads the list.
		if (position == myproduct_list_list.getCount() - 1)
		{
			LoadingMore();
		} else
		{
			Intent intent = new Intent(this, MyProduct_Edit_View.class);
			intent.putExtra("ProductInfo", productInfos.get(position));
			startActivity(intent);

		}

	}

	@Override
	public void onResponse(BaseRequest request)
	{
		this.HideLoadingDialog();

		switch (request.getTAG())
		{
		case "GetMyProductRequest":
			// Any code other than 1 shows the no-more-data text in the footer and undoes the page
			// increment from LoadingMore.
			if (request.getCode() != 1)
			{
				listBottomTxt.setText(getResources().getString(R.string.not_moreinfo));
				page--;
			}
			break;

		case "RemoveFromWhoRequest":
			// The row is removed only on success, but the server's message is shown in both cases.
			if (request.getCode() == 1)
				productInfos.remove(deletePosition);
			Toast.makeText(this, request.getMsg_string(), Toast.LENGTH_SHORT).show();
			break;
		}

		// This runs for every tag, so the spinner stops even when a delete, not a refresh,
		// produced the reply.
		adapter.notifyDataSetChanged();
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onRefresh()
	{
		// The search text already set on the request is kept, so a refresh while searching reloads
		// the search results.
		page = 1;
		request.setPage("1");
		request.isClean = true;
		startRequest(request);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Loads more when scrolling stops with the footer as the last visible row. For example, 20
		// products plus the footer give a count of 21, and a last visible index of 20 triggers the
		// load.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemIndex == myproduct_list_list.getCount() - 1)
		{
			LoadingMore();
		}

	}

	private void LoadingMore()
	{
		listBottomTxt.setText(getResources().getString(R.string.load_more));
		// The page is raised before it is sent, so page 1 requests "2", and isClean false marks
		// this load as an append.
		request.isClean = false;
		request.setPage((++page) + "");
		startRequest(request);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// For example, rows 10 to 15 visible gives 10 + 6 - 1 = 15.
		lastItemIndex = firstVisibleItem + visibleItemCount - 1;
	}
}
