/*
 * Shows one company's details, passed in the intent under "companyInfo", above a paged grid of its
 * products, with keyword search and a category filter. Two parallel sets of state exist: request,
 * productInfos, adapter and page serve the plain listing, and their _s counterparts serve search
 * results. The Action string ("LOADING" or "SEARCH") picks which set each refresh, paging,
 * response and item-click callback uses. onResponse only notifies the matching adapter, so each
 * GetProductRequest fills the list it was built with. onCreate builds both request/adapter pairs
 * before onStart runs the first load.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.net.entity.CategoryInfo;
import com.gr.word.net.entity.CompanyInfo;
import com.gr.word.net.entity.ProductInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetProductRequest;
import com.gr.word.tool.ImageLoader;
import com.gr.word.ui.adapter.Enter_Grid_Adapter;
import com.gr.word.ui.control.Enter_Scroll;
import com.gr.word.ui.control.Notice_AddImg_GridView;

import java.util.ArrayList;
import java.util.List;

public class CompanyInfo_View extends BaseActivity implements View.OnClickListener,
		BaseRequest.OnResponseEventListener, SwipeRefreshLayout.OnRefreshListener, Enter_Scroll.OnBottomRefreshListener, AdapterView.OnItemClickListener, TextWatcher {
	private LinearLayout cominfo_back_liner;
	/**
	 * Read from the intent in onCreate; when null, onStart fills no views and starts no request.
	 */
	private CompanyInfo companyInfo = null;
	private ImageView cominfo_img;
	private TextView cominfo_name, cominfo_industry, cominfo_corporation,
			cominfo_scope, cominfo_phonenumber, cominfo_address, cominfo_type;
	private ImageLoader miImageLoader;
	private Notice_AddImg_GridView cominfo_gr;
	private SwipeRefreshLayout cominfo_swipeRefreshLayout;
	private Enter_Scroll companyinfo_scroll;
	private TextView listBottomTxt;
	private GetProductRequest request,request_s;
	/**
	 * Each list is shared by one request and one adapter from onCreate onward, so replacing a list
	 * object would cut the grid off from the data its request loads.
	 */
	private List<ProductInfo> productInfos = new ArrayList<>(),productInfos_s = new ArrayList<>();
	private Enter_Grid_Adapter adapter,adapter_s;// 适配器
	private EditText cominfo_view_edit;
	private Button cominfo_search;
	/**
	 * One-based page numbers. OnBottomRefresh increments before requesting and onResponse
	 * decrements after a failed page, so the next scroll asks for that page again.
	 */
	private int page = 1,page_s = 1;
	/**
	 * Mode switch checked by every callback; a value other than "LOADING" or "SEARCH" would make
	 * them all do nothing.
	 */
	private String Action = "LOADING";
	/**
	 * Set after a category result; onStart skips the initial load while it is true and then clears
	 * it, but only inside its isFirstOnStart branch.
	 */
	private boolean isonActivityResult = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.companyinfo_view);
		companyInfo = (CompanyInfo) getIntent().getSerializableExtra("companyInfo");

		miImageLoader = new ImageLoader();

		adapter = new Enter_Grid_Adapter(this, productInfos);
		request = new GetProductRequest(productInfos);
		// Page numbers travel as strings; both requests start on page 1 with area "全部" and report
		// to this activity.
		request.setPage(page + "");
		request.setArea("全部");
		request.setOnResponseEventListener(this);

		adapter_s = new Enter_Grid_Adapter(this, productInfos_s);
		request_s = new GetProductRequest(productInfos_s);
		request_s.setPage(page_s + "");
		request_s.setArea("全部");
		request_s.setOnResponseEventListener(this);

		cominfo_back_liner = (LinearLayout) findViewById(R.id.cominfo_back_liner);
		cominfo_view_edit = (EditText) findViewById(R.id.cominfo_view_edit);
		cominfo_search = (Button) findViewById(R.id.cominfo_search);

		cominfo_img = (ImageView) findViewById(R.id.cominfo_img);
		cominfo_name = (TextView) findViewById(R.id.cominfo_name);
		cominfo_industry = (TextView) findViewById(R.id.cominfo_industry);
		cominfo_corporation = (TextView) findViewById(R.id.cominfo_corporation);
		cominfo_scope = (TextView) findViewById(R.id.cominfo_scope);
		cominfo_phonenumber = (TextView) findViewById(R.id.cominfo_phonenumber);
		cominfo_address = (TextView) findViewById(R.id.cominfo_address);
		cominfo_type = (TextView) findViewById(R.id.cominfo_type);
		cominfo_gr = (Notice_AddImg_GridView) findViewById(R.id.cominfo_gr);

		cominfo_swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.cominfo_swipeRefreshLayout);
		companyinfo_scroll = (Enter_Scroll) findViewById(R.id.companyinfo_scroll);
		listBottomTxt = (TextView) findViewById(R.id.listbottomtxt);

		cominfo_back_liner.setOnClickListener(this);
		cominfo_swipeRefreshLayout.setOnRefreshListener(this);
		companyinfo_scroll.setOnBottomRefreshListener(this);
		cominfo_gr.setOnItemClickListener(this);
		cominfo_view_edit.addTextChangedListener(this);
		cominfo_search.setOnClickListener(this);
		cominfo_type.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (isFirstOnStart) {
			isFirstOnStart = false;
			// Both requests get the company id, so listing and search results are limited to this
			// company.
			if(companyInfo != null && !isonActivityResult){
				cominfo_img.setTag(companyInfo.getLogoURL());
				miImageLoader.showImageByAsynctask(cominfo_img,
						companyInfo.getLogoURL());
				cominfo_name.setText(companyInfo.getName());
				cominfo_industry.setText(companyInfo.getIndustry());
				cominfo_corporation.setText("法人代表:"+companyInfo.getCorporation());
				cominfo_scope.setText("经营范围:"+companyInfo.getScope());
				cominfo_phonenumber.setText("联系电话:"+companyInfo.getPhoneNumber());
				cominfo_address.setText("公司地址:"+companyInfo.getAddress());
				// The plain adapter is attached here, so the grid stays empty until this first
				// load returns.
				cominfo_gr.setAdapter(adapter);
				request.setComID(companyInfo.getId() + "");
				request_s.setComID(companyInfo.getId() + "");
				// Only the plain request starts now; request_s waits for a submitted search.
				startRequest(request);
			}
			isonActivityResult = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cominfo_back_liner:
				finish();
			break;
		case R.id.cominfo_search:
			// The button label doubles as mode state: it reads search while idle and cancel after
			// a search, and onTextChanged puts it back to search on any edit.
			if (cominfo_search.getText().toString().equals(getString(R.string.search))) {
				String search = cominfo_view_edit.getText().toString().trim();
				// Blank or whitespace-only input is ignored, leaving mode and label unchanged.
				if (!search.isEmpty()) {
					showLoadingDialog("正在搜索");
					Action = "SEARCH";
					page_s = 1;
					request_s.setPage(1 + "");
					// isClean is set true on every page-1 request and false on each later page.
					request_s.isClean = true;
					request_s.setSearch(search);
					request_s.setOnResponseEventListener(this);
					startRequest(request_s);//从这里开始请求
					cominfo_gr.setAdapter(adapter_s);
					cominfo_search.setText(getString(R.string.cancel));
				}
			} else {
				// Cancelling reloads nothing: productInfos still holds the last plain listing, so
				// re-attaching its adapter shows it again, while productInfos_s keeps old results
				// until the next search.
				Action = "LOADING";
				cominfo_view_edit.setText("");
				cominfo_gr.setAdapter(adapter);
				request_s.setSearch("");
				adapter.notifyDataSetChanged();
			}

			break;
		case R.id.cominfo_type:
			Intent intent = new Intent(this,GetCategory_View01.class);
			// 1000 is the request code that onActivityResult matches, together with result code
			// 1001.
			startActivityForResult(intent, 1000);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000 && resultCode == 1001) {
			CategoryInfo categoryInfo = (CategoryInfo) data.getSerializableExtra("CategoryInfo");
			// The chosen category applies only to the request of the current mode, and all three
			// filters are cleared first so at most one is set afterwards.
			if(Action.equals("LOADING")){
				request.setCategory("");
				request.setF_ID("");
				request.setS_ID("");
				// "全部" leaves every filter cleared, so the request runs unfiltered. Either way
				// onRefresh reloads the shown list from page 1.
				if(categoryInfo.getCategory().equals("全部")){
					onRefresh();
				}else{
					// A missing or non-integer flag throws during the cast and is swallowed,
					// leaving 0, so no filter is set and the refresh is unfiltered. Example: flag
					// 2 with ID "7" sets only S_ID to "7".
					int flag = 0;
					try {
						flag = (int) data.getSerializableExtra("flag");
					} catch (Exception e) {
					}
					if(flag==1){
						request.setF_ID(categoryInfo.getID());
					}else if(flag==2){
						request.setS_ID(categoryInfo.getID());
					}else if(flag==3){
						request.setCategory(categoryInfo.getCategory());
					}
					onRefresh();
				}
			}else if(Action.equals("SEARCH")){
				request_s.setCategory("");
				request_s.setF_ID("");
				request_s.setS_ID("");
				if(categoryInfo.getCategory().equals("全部")){
					onRefresh();
				}else{
					int flag = 0;
					try {
						flag = (int) data.getSerializableExtra("flag");
					} catch (Exception e) {
					}
					if(flag==1){
						request_s.setF_ID(categoryInfo.getID());
					}else if(flag==2){
						request_s.setS_ID(categoryInfo.getID());
					}else if(flag==3){
						request_s.setCategory(categoryInfo.getCategory());
					}
					onRefresh();
				}
			}
			isonActivityResult = true;
		}
	}

	@Override
	public void onResponse(BaseRequest request) {// 请求产品
		// Only the adapter of the current mode is notified, matching the list whose request just
		// returned.
		HideLoadingDialog();
		if (Action.equals("LOADING")) {
			adapter.notifyDataSetChanged();
		}else if(Action.equals("SEARCH")){
			adapter_s.notifyDataSetChanged();
		}
		// Any code other than 1 is treated as no more data. Example: scrolling from page 2
		// requests "3"; if it fails, page drops back to 2, so the next scroll asks for "3" again.
		if (request.getCode() != 1) {
			listBottomTxt.setText(getResources().getString(R.string.not_moreinfo));
			if (Action.equals("LOADING")) {
				page--;
			}else if(Action.equals("SEARCH")){
				page_s--;
			}
		}
		// Called on every response, so the pull-to-refresh spinner stops whether or not a pull
		// started it.
		cominfo_swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh and category changes both restart the current mode from page 1.
		if (Action.equals("LOADING")) {
			page = 1;
			request.setPage(page + "");
			request.isClean = true;
			startRequest(request);
		}else if(Action.equals("SEARCH")){
			page_s = 1;
			request_s.setPage(page_s + "");
			request_s.isClean = true;
			startRequest(request_s);
		}
	}

	@Override
	public void OnBottomRefresh() {
		// The footer shows load-more first; onResponse replaces it with the no-more text if the
		// page fails.
		listBottomTxt.setText(getResources().getString(R.string.load_more));
		if (Action.equals("LOADING")) {
			request.isClean = false;
			// Pre-increment: with page at 1, this requests "2" and page stays 2 unless the
			// response fails.
			request.setPage((++page) + "");
			startRequest(request);
		}else if(Action.equals("SEARCH")){
			request_s.isClean = false;
			request_s.setPage((++page_s) + "");
			startRequest(request_s);
		}
	}

	/**
	 * 打开详细简介
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, CommodityInfo_View.class);
		// position indexes the list of the current mode, which matches the adapter that onClick
		// attached.
		if (Action.equals("LOADING")) {
			intent.putExtra("productInfo", productInfos.get(position));
		}else if(Action.equals("SEARCH")){
			intent.putExtra("productInfo", productInfos_s.get(position));
		}
		startActivity(intent);// 打开简介
	}

	/**
	 * 搜索编辑事件监听
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any edit resets the label to search, so the next click submits the new text instead of
		// cancelling.
		cominfo_search.setText(getString(R.string.search));
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
