package com.gr.word.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.app.AppConfig;
import com.gr.word.app.ClientApp;
import com.gr.word.bean.ADInfo;
import com.gr.word.cycleviewpager.lib.CycleViewPager;
import com.gr.word.net.entity.CategoryInfo;
import com.gr.word.net.entity.ProductInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetExpSendCountRequest;
import com.gr.word.request.GetProductRequest;
import com.gr.word.tool.ImageLoader;
import com.gr.word.tool.PinyinTool;
import com.gr.word.tool.ViewFactory;
import com.gr.word.ui.CV_List_View;
import com.gr.word.ui.Change_City;
import com.gr.word.ui.ComCG_View;
import com.gr.word.ui.CommodityInfo_View;
import com.gr.word.ui.CompanyInfo_List_View;
import com.gr.word.ui.Delivery_List_View;
import com.gr.word.ui.Enterpriseinfo_Activity;
import com.gr.word.ui.GetCategory_View01;
import com.gr.word.ui.MainActivity;
import com.gr.word.ui.adapter.Enter_Grid_Adapter;
import com.gr.word.ui.control.Enter_Scroll;
import com.gr.word.ui.control.Notice_AddImg_GridView;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Product grid for the enterprise tab, with an ad carousel, keyword search, category and city
 * filters and a send-count badge. Two requests and two adapters run side by side: request fills
 * productInfos for browsing and request_search fills productInfos_search for search. isSearch
 * selects which pair paging, refresh, filters and item clicks act on.
 */
public class EnterpriseInfo_Fragment extends BaseFragment implements Enter_Scroll.OnBottomRefreshListener,
        SwipeRefreshLayout.OnRefreshListener, BaseRequest.OnResponseEventListener, TextWatcher,
        View.OnFocusChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {
    public static String TAG = "EnterpriseInfo_Fragment";
    private View view;
    private Notice_AddImg_GridView gridView;
    private GetProductRequest request, request_search;
    private GetExpSendCountRequest request_count;

    private Button enter_type, enter_search, enter_all, enter_btn_01, enter_btn_02, enter_btn_03, enter_btn_04,
            enter_btn_05,
            enter_btn_06, enter_btn_07, enter_btn_08, enter_btn_09, enter_btn_10;
    private Enter_Scroll scroll;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView gridBottomTxt, enter_read_num;
    private EditText head_view_edit;
    private LinearLayout enter_back;
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    private List<ImageView> views = new ArrayList<ImageView>();
    private List<ProductInfo> productInfos = new ArrayList<ProductInfo>();
    private Enter_Grid_Adapter adapter;
    private ImageLoader mImageLoader = new ImageLoader();
    private CycleViewPager cycleViewPager;
    private List<ProductInfo> productInfos_search = new ArrayList<ProductInfo>();
    private Enter_Grid_Adapter adapter_search;
    private String area;
    private Boolean isfirst = false;
    private int page = 1, page_search = 1;
    private boolean isSearch = false;
    private String Category = "";
    private View top01, top02, bottom;

    // 从首页进入的话Category是空的，如果是从分类页面点击进来的话，则为分类页面的类型
    public EnterpriseInfo_Fragment() {
    }

    /**
     * Category must not be null, because onActivityCreated calls isEmpty on it. An empty string
     * means the tab was opened from the home page.
     */
    public EnterpriseInfo_Fragment(String Category) {
        this.Category = Category;
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.enterpriseinfo_view, container, false);
        // The carousel fragment is looked up in the activity's manager first and then in the child
        // manager.
        cycleViewPager = (CycleViewPager) getActivity().getFragmentManager().findFragmentById(R.id.img_viewpager_enter);
        if (cycleViewPager == null) {
            cycleViewPager = (CycleViewPager) getChildFragmentManager().findFragmentById(
                    R.id.img_viewpager_enter);
        }
        gridView = (Notice_AddImg_GridView) view.findViewById(R.id.enter_grid);
        scroll = (Enter_Scroll) view.findViewById(R.id.enter_scroll);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.enter_swipeRefreshLayout);
        gridBottomTxt = (TextView) view.findViewById(R.id.listbottomtxt);

        head_view_edit = (EditText) view.findViewById(R.id.head_view_edit);
        enter_all = (Button) view.findViewById(R.id.enter_all);
        enter_search = (Button) view.findViewById(R.id.enter_search);
        enter_btn_01 = (Button) view.findViewById(R.id.enter_btn_01);
        enter_btn_02 = (Button) view.findViewById(R.id.enter_btn_02);
        enter_btn_03 = (Button) view.findViewById(R.id.enter_btn_03);
        enter_btn_04 = (Button) view.findViewById(R.id.enter_btn_04);
        enter_btn_05 = (Button) view.findViewById(R.id.enter_btn_05);
        enter_btn_06 = (Button) view.findViewById(R.id.enter_btn_06);
        enter_btn_07 = (Button) view.findViewById(R.id.enter_btn_07);
        enter_btn_08 = (Button) view.findViewById(R.id.enter_btn_08);
        enter_btn_09 = (Button) view.findViewById(R.id.enter_btn_09);
        enter_btn_10 = (Button) view.findViewById(R.id.enter_btn_10);
        enter_type = (Button) view.findViewById(R.id.enter_type);
        enter_read_num = (TextView) view.findViewById(R.id.enter_read_num);
        enter_back = (LinearLayout) view.findViewById(R.id.enter_back);

        LinearLayout scroll_view = (LinearLayout) view.findViewById(R.id.scroll_view);
        // This relies on the layout order of scroll_view's children: 0 and 1 are the top sections
        // and 3 is the bottom section. Index 2 is not touched.
        top01 = scroll_view.getChildAt(0);
        top02 = scroll_view.getChildAt(1);
        bottom = scroll_view.getChildAt(3);

        // This list must be created before onActivityCreated binds request and adapter to it.
        productInfos = new ArrayList<ProductInfo>();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both requests write into the lists the adapters are built on, so those lists must not be
        // replaced after this point. The cached JSON is parsed before the adapter is attached, so
        // the grid starts with the last saved products.
        request = new GetProductRequest(productInfos);
        request_search = new GetProductRequest(productInfos_search);
        request.onJsonParse(mApp.getLocalProductInfosJson());
        adapter = new Enter_Grid_Adapter(getActivity(), productInfos, mImageLoader);
        adapter_search = new Enter_Grid_Adapter(getActivity(), productInfos_search, mImageLoader);
        gridView.setAdapter(adapter);
        head_view_edit.clearFocus();
        scroll.setOnBottomRefreshListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        head_view_edit.addTextChangedListener(this);
        head_view_edit.setOnFocusChangeListener(this);
        enter_all.setOnClickListener(this);
        enter_search.setOnClickListener(this);
        enter_btn_01.setOnClickListener(this);
        enter_btn_02.setOnClickListener(this);
        enter_btn_03.setOnClickListener(this);
        enter_btn_04.setOnClickListener(this);
        enter_btn_05.setOnClickListener(this);
        enter_btn_06.setOnClickListener(this);
        enter_btn_07.setOnClickListener(this);
        enter_btn_08.setOnClickListener(this);
        enter_btn_09.setOnClickListener(this);
        enter_btn_10.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
        enter_type.setOnClickListener(this);
        enter_back.setOnClickListener(this);

        if (Category.isEmpty()) {
            enter_all.setVisibility(View.VISIBLE);
            enter_back.setVisibility(View.INVISIBLE);
        } else {
            // When opened for a category, the top sections are hidden and both requests are
            // filtered to it. The back button replaces the city picker.
            top01.setVisibility(View.GONE);
            top02.setVisibility(View.GONE);
            request.setCategory(Category);
            request_search.setCategory(Category);
            enter_back.setVisibility(View.VISIBLE);
            enter_all.setVisibility(View.INVISIBLE);
        }

        request.setArea("全部");
        request.setPage(page + "");
        request.isClean = true;
        request.setTAG("inquire");
        request.setOnResponseEventListener(this);
        startRequest(request);

        // The search request is only configured here. It is first sent from the search button.
        request_search.setArea("全部");
        request_search.setPage(page_search + "");
        request_search.isClean = true;
        request_search.setTAG("search");
        request_search.setOnResponseEventListener(this);
        initCycleViewPager();
    }

    private String[] imageUrls = {AppConfig.HOST_URL + "/upload/ad/_1.jpg",
            AppConfig.HOST_URL + "/upload/ad/_2.jpg",
            AppConfig.HOST_URL + "/upload/ad/_3.jpg"};

    /**
     * A failure while reading or converting the area is ignored. area then keeps either the
     * unconverted name or its previous value.
     */
    private void initCycleViewPager() {
        try {
            area = ClientApp.getArea();
            PinyinTool tool = new PinyinTool();
            area = tool.toPinYin(area);
        } catch (Exception e) {

        }
        // isfirst is only set by changeCity, so the area-specific ad check runs once per city
        // change. The flag is cleared as soon as the thread starts, not when it finishes.
        if (isfirst) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // failedCount counts the probe URLs that failed to open. The handler is notified
                    // unless all three failed.
                    int failedCount = 0;
                    for (int i = 0; i < 3; i++) {
                        try {
                            URL url = new URL(AppConfig.HOST_URL + "/upload/ad/" + area + "_" + String.valueOf(i + 1)
                                    + ".jpg");
                            URLConnection uc = url.openConnection();
                            uc.getInputStream();
                        } catch (Exception e) {
                            failedCount++;
                        }
                    }
                    if (failedCount != 3) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = "demo_user";
                        myHandler.sendMessage(msg);
                    }
                }
            }).start();
            isfirst = false;
        }

        infos.clear();
        views.clear();
        for (int i = 0; i < imageUrls.length; i++) {
            ADInfo info = new ADInfo();
            info.setUrl(imageUrls[i]);
            infos.add(info);
        }
        // The carousel list is padded for cyclic paging: the last ad is prepended and the first ad
        // appended. With 3 ads, views holds 5 images in the order 3,1,2,3,1, while infos keeps
        // only the 3 real ads.
        views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getUrl()));
        // 将最后一个ImageView添加进来
        for (int i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getUrl()));
        }
        views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getUrl()));

        // 设置循环，在调用setData方法前调用
        cycleViewPager.setCycle(true);

        cycleViewPager.setData(views, infos, mAdCycleViewListener);

        // 设置轮播
        cycleViewPager.setWheel(true);

        // 设置轮播时间
        cycleViewPager.setTime(5000);

        // 设置圆点指示图标组居中显示
        cycleViewPager.setIndicatorCenter();
    }

    /**
     * The probe thread cannot touch views, so it posts here. This Handler uses the looper of the
     * thread that created the fragment, and the rewritten imageUrls stay in effect for later
     * rebuilds.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // These names use suffixes 1 to 3 and replace the default ad URLs before the
                    // carousel is rebuilt.
                    imageUrls[0] = AppConfig.HOST_URL + "/upload/ad/" + area + "_1.jpg";
                    imageUrls[1] = AppConfig.HOST_URL + "/upload/ad/" + area + "_2.jpg";
                    imageUrls[2] = AppConfig.HOST_URL + "/upload/ad/" + area + "_3.jpg";
                    initCycleViewPager();
                    break;
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && request_count != null) {
            startRequest(request_count);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh count request is made on every start, and onHiddenChanged resends it whenever
        // the tab is shown again.
        request_count = new GetExpSendCountRequest();
        request_count.setTAG("GetExpSendCountRequest");
        request_count.setOnResponseEventListener(this);
        startRequest(request_count);
    }

    // 底部刷新
    @Override
    public void OnBottomRefresh() {
        // The page number goes up before the request is sent. If that page fails, onResponse steps
        // it back, but never below 1, so the next scroll asks for the same page again. For
        // example, if page 3 fails, page returns to 2 and the next bottom refresh requests 3.
        gridBottomTxt.setText(getResources().getString(R.string.load_more));
        if (isSearch) {
            request_search.isClean = false;
            request_search.setPage((++page_search) + "");
            startRequest(request_search);
        } else {
            request.isClean = false;
            request.setPage((++page) + "");
            startRequest(request);
        }

    }

    // 顶部刷新
    @Override
    public void onRefresh() {

        // Only the list currently shown is reset to page 1. The carousel is rebuilt on every pull.
        if (!isSearch) {
            page = 1;
            request.isClean = true;
            request.setPage("1");
            startRequest(request);
        } else {
            page_search = 1;
            request_search.isClean = true;
            request_search.setPage("1");
            startRequest(request_search);
        }

        initCycleViewPager();

    }

    @Override
    public void onResponse(BaseRequest request) {
        HideLoadingDialog();
        switch (request.getTAG()) {
            case "inquire":
                if (request.getCode() == 1) {
                    // A successful browse response is cached and parsed back in onActivityCreated
                    // on the next launch.
                    mApp.savaLocalProductInfosJson(request.getResponseStr());
                } else {
                    gridBottomTxt.setText(getResources().getString(R.string.not_moreinfo));
                    // This undoes the increment made in OnBottomRefresh.
                    if (page > 1)
                        page--;
                }
                adapter.notifyDataSetChanged();
                break;
            case "search":
                if (request_search.getCode() != 1) {
                    gridBottomTxt.setText(getResources().getString(R.string.not_moreinfo));
                    if (page_search > 1)
                        page_search--;
                }
                adapter_search.notifyDataSetChanged();
                break;

            case "GetExpSendCountRequest":
                int count = ((GetExpSendCountRequest) request).getCount();
                // A count of 0 hides the badge instead of showing "0".
                if (count == 0) {
                    enter_read_num.setVisibility(View.GONE);
                } else {
                    enter_read_num.setVisibility(View.VISIBLE);
                    enter_read_num.setText(count + "");
                }

                break;
        }

        // This runs for every tag, including the count request, so any response ends the
        // pull-to-refresh spinner.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    // 输入框为空时按钮显示取消，否则显示搜索
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Whitespace-only input counts as empty, so the button offers cancel.
        int txt_count = head_view_edit.getText().toString().trim().length();

        if (txt_count == 0) {
            enter_search.setText(getString(R.string.cancel));
        } else {
            enter_search.setText(getString(R.string.search));
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // This runs both when focus is gained and when it is lost.
        enter_search.setText(getString(R.string.search));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enter_btn_01:
                Intent intent_company = new Intent(getActivity(), CompanyInfo_List_View.class);
                startActivity(intent_company);
                break;
            case R.id.enter_btn_02:
                Intent intent_comcg = new Intent(getActivity(), ComCG_View.class);
                startActivity(intent_comcg);
                break;
            case R.id.enter_btn_03:
                // Tab index 1 of the host MainActivity is opened. Nothing happens if the fragment
                // is detached.
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null) {
                    activity.mTabHost.setCurrentTab(1);
                }
                break;
            case R.id.enter_btn_04:
                Intent intent_delivery = new Intent(getActivity(), Delivery_List_View.class);
                startActivity(intent_delivery);
                break;
            case R.id.enter_btn_05:
                Intent intent_cv = new Intent(getActivity(), CV_List_View.class);
                startActivity(intent_cv);
                break;
            case R.id.enter_btn_06:
                Intent intent_men = new Intent(getActivity(), Enterpriseinfo_Activity.class);
                intent_men.setAction(getString(R.string.enter_btn_06));
                startActivity(intent_men);
                break;
            case R.id.enter_btn_07:
                Intent intent_women = new Intent(getActivity(), Enterpriseinfo_Activity.class);
                intent_women.setAction(getString(R.string.enter_btn_07));
                startActivity(intent_women);
                break;
            case R.id.enter_btn_08:
                Intent intent_children = new Intent(getActivity(), Enterpriseinfo_Activity.class);
                intent_children.setAction(getString(R.string.enter_btn_08));
                startActivity(intent_children);
                break;
            case R.id.enter_btn_09:
                Intent intent_sports = new Intent(getActivity(), Enterpriseinfo_Activity.class);
                intent_sports.setAction(getString(R.string.enter_btn_09));
                startActivity(intent_sports);
                break;
            case R.id.enter_btn_10:
                Intent intent_casual = new Intent(getActivity(), Enterpriseinfo_Activity.class);
                intent_casual.setAction(getString(R.string.enter_btn_10));
                startActivity(intent_casual);
                break;
            case R.id.enter_search:
                String cancel = getString(R.string.cancel);
                String search = getString(R.string.search);
                // The button's current label decides the action, so onTextChanged and
                // onFocusChange control what a click does.
                String btn_txt = enter_search.getText().toString().trim();
                String txt = head_view_edit.getText().toString().trim();
                if (btn_txt.equals(cancel)) {
                    // Cancel clears the query and switches the grid back to the browse adapter,
                    // whose list was kept intact during search.
                    head_view_edit.setText("");
                    isSearch = false;
                    request_search.setSearch("");
                    gridView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    enter_search.setText(search);

                } else if (btn_txt.equals(search)) {
                    // A blank query under the search label does nothing.
                    if (txt.isEmpty()) {// 搜索输入框为空时，不弹出数据
                    } else {
                        showLoadingDialog("正在搜索");
                        isSearch = true;
                        page_search = 1;
                        // The adapter is swapped before the request so the results land in the
                        // visible grid. isSearch must change together with it, because onItemClick
                        // picks its list by isSearch.
                        gridView.setAdapter(adapter_search);
                        request_search.setPage("1");
                        request_search.setSearch(txt);
                        request_search.isClean = true;
                        startRequest(request_search);
                        bottom.setVisibility(View.VISIBLE);
                        enter_search.setText(cancel);

                    }
                }

                break;

            case R.id.enter_all:
                Intent intent_city = new Intent(getActivity(), Change_City.class);
                startActivityForResult(intent_city, 1002);
                break;

            case R.id.enter_back:
                getActivity().finish();
                break;

            case R.id.enter_type:
                Intent intent = new Intent(getActivity(), GetCategory_View01.class);
                startActivityForResult(intent, 1000);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 is the category picker and result code 1001 means a choice was made.
        // Only the request for the current mode is filtered; the other one keeps its old filter.
        if (requestCode == 1000 && resultCode == 1001) {
            CategoryInfo categoryInfo = (CategoryInfo) data.getSerializableExtra("CategoryInfo");

            if (!isSearch) {
                // All three filter levels are cleared first, so at most one level applies after
                // the pick.
                request.setCategory("");
                request.setF_ID("");
                request.setS_ID("");
                request.setPage("1");
                request.isClean = true;
                if (categoryInfo.getCategory().equals("全部")) {
                    startRequest(request);
                } else {
                    // If flag is missing or not an Integer, it stays 0. No filter is then set, and
                    // the request runs unfiltered, the same as choosing all.
                    int flag = 0;
                    try {
                        flag = (Integer) data.getSerializableExtra("flag");
                    } catch (Exception e) {

                    }

                    if (flag == 1) {
                        // 一级
                        request.setF_ID((categoryInfo.getID()));
                    } else if (flag == 2) {
                        // 二级
                        request.setS_ID(categoryInfo.getID());
                    } else if (flag == 3) {
                        // 三级
                        request.setCategory(categoryInfo.getCategory());
                    }
                    startRequest(request);
                }
            } else {
                // -----------------搜索--------------------
                request_search.setCategory("");
                request_search.setF_ID("");
                request_search.setS_ID("");
                request_search.setPage("1");
                request_search.isClean = true;
                if (categoryInfo.getCategory().equals("全部")) {
                    startRequest(request_search);
                } else {
                    int flag = 0;
                    try {
                        flag = (Integer) data.getSerializableExtra("flag");
                    } catch (Exception e) {

                    }

                    if (flag == 1) {
                        // 一级
                        request_search.setF_ID((categoryInfo.getID()));
                    } else if (flag == 2) {
                        // 二级
                        request_search.setS_ID(categoryInfo.getID());
                    } else if (flag == 3) {
                        // 三级
                        request_search.setCategory(categoryInfo.getCategory());
                    }
                    startRequest(request_search);
                }
            }
        }
        //改变地区
        else if (requestCode == 1002 && resultCode == 1001) {
            String city = data.getSerializableExtra("City").toString();
            changeCity(city);
            // The host activity is cast to MainActivity. Any failure while updating it is ignored,
            // and the local city change still applies.
            try {
                ((MainActivity)getActivity()).setAllArea(city);
            } catch (Exception e) {

            }
        }
    }

    //改变地区
    public void changeCity(String city){

        ClientApp.setArea(city);
        enter_all.setText(city);
        // This flag must be set before initCycleViewPager so that the area-specific ad check runs
        // for the new city.
        isfirst = true;
        initCycleViewPager();
        // Only the active mode's request gets the new area; the other one keeps its previous area.
        if (!isSearch) {
            page = 1;
            request.setPage(page + "");
            request.isClean = true;
            request.setArea(city);
            startRequest(request);
        } else {
            page_search = 1;
            request_search.setPage(page_search + "");
            request_search.isClean = true;
            request_search.setArea(city);
            startRequest(request_search);
        }

    }

    // 轮播广告点击事件
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            if (cycleViewPager.isCycle()) {
                // Cyclic mode puts one padding image in front, so the reported position is one
                // higher than the index into infos.
                position = position - 1;
            }

        }

    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), CommodityInfo_View.class);
        // position indexes the list behind the adapter currently set on the grid, so isSearch has
        // to match that adapter.
        if (!isSearch)
            intent.putExtra("productInfo", productInfos.get(position));
        else
            intent.putExtra("productInfo", productInfos_search.get(position));
        startActivity(intent);
    }

}
