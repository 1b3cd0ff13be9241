/*
 * Lists merchants using two parallel sets of list, adapter, request and page counter, one for the
 * normal listing and one for search results; Action, "LOADING" or "SEARCH", picks which set
 * refresh, load-more and row taps use. The search button doubles as cancel: a non-empty query
 * swaps in the search adapter and relabels the button, and cancel swaps the normal adapter back.
 * Any edit to the query relabels the button as search again. Each response carries a tag telling
 * which adapter to refresh, while the page rollback follows Action.
 */
package com.gr.word.ui;

import android.content.Intent;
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
import android.widget.ListView;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.net.entity.CompanyInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetCompanyRequest;
import com.gr.word.ui.adapter.CompanyInfo_List_Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家列表
 */

public class CompanyInfo_List_View extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher,
        BaseRequest.OnResponseEventListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    /**
     * Rows of the normal listing, filled through request.
     */
    private final List<CompanyInfo> companyInfos = new ArrayList<CompanyInfo>();
    /**
     * Rows of search results, filled through request_s.
     */
    private final List<CompanyInfo> companyInfos_s = new ArrayList<CompanyInfo>();
    private LinearLayout cominfo_list_back_liner;
    private EditText cominfo_list_view_edit;
    private Button cominfo_list_search;
    private ListView cominfo_list_list;
    private CompanyInfo_List_Adapter adapter;
    private CompanyInfo_List_Adapter adapter_s;
    private GetCompanyRequest request;
    /**
     * Created only in the branch that also sets Action to "SEARCH", so it is set whenever search
     * mode is active.
     */
    private GetCompanyRequest request_s;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView listBottomTxt;
    private int page = 1;
    /**
     * Last search page requested; reset to 1 by each new search or refresh in search mode.
     */
    private int page_s = 1;
    // "LOADING"为正常状态，当点击搜索后设置为"SEARCH"
    private String Action = "LOADING";
    /**
     * 当前ListView中最后一个Item的索引
     */
    private int lastItemIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.companyinfo_list_view);
        cominfo_list_back_liner = (LinearLayout) findViewById(R.id.cominfo_list_back_liner);
        cominfo_list_view_edit = (EditText) findViewById(R.id.cominfo_list_view_edit);
        cominfo_list_search = (Button) findViewById(R.id.cominfo_list_search);
        cominfo_list_list = (ListView) findViewById(R.id.cominfo_list_list);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.cominfo_list_swipeRefreshLayout);

        cominfo_list_back_liner.setOnClickListener(this);
        cominfo_list_search.setOnClickListener(this);
        cominfo_list_list.setOnItemClickListener(this);
        cominfo_list_list.setOnScrollListener(this);
        cominfo_list_view_edit.addTextChangedListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);

        View v = LayoutInflater.from(this).inflate(
                R.layout.notice_bottom_view, cominfo_list_list, false);
        listBottomTxt = (TextView) v.findViewById(R.id.listbottomtxt);

        cominfo_list_list.addFooterView(v);
        adapter = new CompanyInfo_List_Adapter(this, companyInfos);
        adapter_s = new CompanyInfo_List_Adapter(this, companyInfos_s);
        cominfo_list_list.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every start reloads the normal list from page 1.
        page = 1;
        // Page 1 with all set to true and an empty search term; Action is not changed here, so in
        // search mode this reloads the normal list while the search results stay on screen.
        request = new GetCompanyRequest(companyInfos, String.valueOf(page),
                true, "", "全部");
        // The tag lets onResponse tell normal responses from search responses.
        request.setTAG("LOADING");
        request.setClean(true);
        request.setOnResponseEventListener(this);
        startRequest(request);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // In either mode the last row is the footer and loads more; other rows open
        // CompanyInfo_View with the merchant from the list the current mode shows.
        if (Action.equals("LOADING")) {
            if (position == cominfo_list_list.getCount() - 1) {
                LoadingMore();
            } else {
                Intent intent = new Intent(this, CompanyInfo_View.class);
                intent.putExtra("companyInfo", companyInfos.get(position));
                startActivity(intent);
            }

        } else if (Action.equals("SEARCH")) {

            if (position == cominfo_list_list.getCount() - 1) {
                LoadingMore();
            } else {
                Intent intent = new Intent(this, CompanyInfo_View.class);
                intent.putExtra("companyInfo", companyInfos_s.get(position));
                startActivity(intent);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cominfo_list_back_liner:
                finish();
                break;
            case R.id.cominfo_list_search:
                // The button's label decides the action: the search label starts a search, any
                // other label cancels.
                if (cominfo_list_search.getText().toString()
                        .equals(getString(R.string.search))) {
                    String search = cominfo_list_view_edit.getText().toString()
                            .trim();
                    // A blank query does nothing and the button keeps its search label.
                    if (!search.isEmpty()) {
                        showLoadingDialog("正在搜索");
                        Action = "SEARCH";
                        page_s = 1;
                        // Each search starts over at page 1 with a new adapter over the same
                        // companyInfos_s list and a new request with all false and clean set, so
                        // earlier results are replaced.
                        adapter_s = new CompanyInfo_List_Adapter(this,
                                companyInfos_s);
                        request_s = new GetCompanyRequest(companyInfos_s, "1",
                                false, search, "全部");
                        request_s.setTAG("SEARCH");
                        request_s.setClean(true);
                        request_s.setOnResponseEventListener(this);
                        startRequest(request_s);
                        cominfo_list_list.setAdapter(adapter_s);
                        cominfo_list_search.setText(getString(R.string.cancel));
                    }
                } else {
                    // Clearing the text fires onTextChanged, which sets the label back to search;
                    // the normal adapter is then restored and refreshed.
                    cominfo_list_view_edit.setText("");
                    cominfo_list_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    Action = "LOADING";
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * 输入内容改变后按钮恢复为搜索
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit, including the clearing done by cancel, returns the label to search, so the
        // next tap starts a new search even while results are still shown.
        cominfo_list_search.setText(getString(R.string.search));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onResponse(BaseRequest request) {
        HideLoadingDialog();
        // The data is routed by the request's tag, but the page counter rolled back below, never
        // below 1, is picked by the current Action.
        switch (request.getTAG()) {
            case "LOADING":
                adapter.notifyDataSetChanged();
                break;
            case "SEARCH":
                adapter_s.notifyDataSetChanged();
                break;
        }

        // Failure loading page 3 returns the counter to 2; a failure on page 1 leaves it at 1.
        if (request.getCode() != 1) {
            listBottomTxt.setText(this.getResources().getString(
                    R.string.not_moreinfo));
            if (Action.equals("LOADING")) {
                if (page > 1)
                    page--;
            } else if (page_s > 1) {
                page_s--;
            }
        }

        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Refresh reloads page 1 of the current mode's request, with the all flag matching that
        // mode: true for the normal list, false for search.
        if (Action.equals("LOADING")) {
            page = 1;
            request.setPage(page + "");
            request.setClean(true);
            request.setAll(true);
            startRequest(request);
        } else if (Action.equals("SEARCH")) {
            page_s = 1;
            request_s.setPage(page_s + "");
            request_s.setClean(true);
            request_s.setAll(false);
            startRequest(request_s);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 当不再滚动且已到底部时执行
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastItemIndex == cominfo_list_list.getCount() - 1) {
            LoadingMore();
        }

    }

    /**
     * 加载更多
     */
    private void LoadingMore() {
        listBottomTxt.setText(this.getResources()
                .getString(R.string.load_more));
        // Only the current mode's counter is pre-incremented, so from page 1 the request asks for
        // "2"; clean is turned off so the new page is added to the rows already loaded.
        if (Action.equals("LOADING")) {
            request.setClean(false);
            request.setPage((++page) + "");
            request.setAll(true);
            startRequest(request);
        } else if (Action.equals("SEARCH")) {
            request_s.setClean(false);
            request_s.setPage((++page_s) + "");
            request_s.setAll(false);
            startRequest(request_s);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Index of the last visible row, compared with the footer's position in
        // onScrollStateChanged.
        lastItemIndex = firstVisibleItem + visibleItemCount - 1;
    }
}
