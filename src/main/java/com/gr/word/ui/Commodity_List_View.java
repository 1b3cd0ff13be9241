/*
 * Lists products page by page in a ListView with a footer row, with pull-to-refresh, search and
 * loading more when the bottom is reached. One GetProductRequest, recreated in each onStart, is
 * given the same list the adapter shows, and onResponse only refreshes the adapter, so rows appear
 * only through that shared list. isClean is set true for page-1 loads (start, refresh, search) and
 * false when asking for the next page. page holds the last page requested and is stepped back when
 * a response reports failure.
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
import com.gr.word.net.entity.ProductInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetProductRequest;
import com.gr.word.ui.adapter.CommodityInfo_List_Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 */

public class Commodity_List_View extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        BaseRequest.OnResponseEventListener, AbsListView.OnScrollListener {
    private final List<ProductInfo> productInfos = new ArrayList<ProductInfo>();
    private LinearLayout commodity_list_back_liner;
    private EditText commodity_list_view_edit;
    private Button commodity_list_search;
    private ListView commodity_list_list;
    private CommodityInfo_List_Adapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Last page requested: 1 after start, refresh or search, raised by LoadingMore.
     */
    private int page = 1;
    private GetProductRequest request;
    private TextView listBottomTxt;
    private int lastItemIndex = 0;// 当前ListView中最后一个Item的索引

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.commodity_list_view);
        commodity_list_back_liner = (LinearLayout) findViewById(R.id.commodity_list_back_liner);
        commodity_list_view_edit = (EditText) findViewById(R.id.commodity_list_view_edit);
        commodity_list_search = (Button) findViewById(R.id.commodity_list_search);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.commodity_list_swipeRefreshLayout);
        commodity_list_list = (ListView) findViewById(R.id.commodity_list_list);

        commodity_list_back_liner.setOnClickListener(this);
        commodity_list_search.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        commodity_list_list.setOnItemClickListener(this);
        commodity_list_list.setOnScrollListener(this);

        View v = LayoutInflater.from(this).inflate(
                R.layout.notice_bottom_view, commodity_list_list, false);
        listBottomTxt = (TextView) v.findViewById(R.id.listbottomtxt);

        // The footer is the last row, so getCount() is the product count plus 1 and the scroll and
        // click handlers treat the last position as the footer.
        commodity_list_list.addFooterView(v);
        adapter = new CommodityInfo_List_Adapter(this, productInfos);
        commodity_list_list.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        page = 1;
        // A fresh request on every start asks for page 1 with all set to "true", dropping any
        // search term the previous request held.
        request = new GetProductRequest(productInfos);
        request.setAll("true");
        request.setPage(page + "");
        request.isClean = true;
        request.setOnResponseEventListener(this);
        startRequest(request);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // More is loaded when scrolling stops with the footer visible: 10 products plus the footer
        // give a count of 11, matched when lastItemIndex is 10.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastItemIndex == commodity_list_list.getCount() - 1) {
            LoadingMore();
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Index of the last visible row: first visible 5 with 6 rows shown gives 10.
        lastItemIndex = firstVisibleItem + visibleItemCount - 1;

    }

    @Override
    public void onResponse(BaseRequest request) {
        HideLoadingDialog();
        // Any code other than 1 shows the no-more text and undoes LoadingMore's step, so the next
        // attempt asks for the same page again; the adapter is refreshed either way.
        if (request.getCode() != 1) {
            listBottomTxt.setText(this.getResources().getString(
                    R.string.not_moreinfo));
            page--;
        }
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Refresh reuses the current request, so an active search term stays applied.
        request.setPage(page + "");
        request.isClean = true;
        startRequest(request);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Tapping the footer loads more; any other row opens the detail screen with the product at
        // that position.
        if (position == commodity_list_list.getCount() - 1) {
            LoadingMore();
        } else {
            Intent intent = new Intent(this, CommInfo_View.class);
            intent.putExtra("ProductInfo", productInfos.get(position));
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commodity_list_back_liner:
                finish();
                break;
            case R.id.commodity_list_search:
                showLoadingDialog("正在搜索");
                page = 1;
                // The search term goes onto the same request, which keeps the all flag set in
                // onStart.
                request.setSearch(commodity_list_view_edit.getText().toString()
                        .trim());
                request.isClean = true;
                request.setPage(page + "");
                startRequest(request);
                break;
        }
    }

    private void LoadingMore() {
        listBottomTxt.setText(this.getResources()
                .getString(R.string.load_more));
        request.isClean = false;
        // Pre-increment: from page 1 the request asks for "2", and page stays 2 unless a failed
        // response rolls it back.
        request.setPage((++page) + "");
        startRequest(request);
    }
}
