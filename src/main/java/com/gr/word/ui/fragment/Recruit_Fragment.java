/*
 * Shows a paged list of job postings with a keyword search, filter pickers and a city switch. One
 * GetJobRequest tagged "LOADING" writes into the jobInfos list that the adapter also displays.
 * Every search, filter pick, swipe refresh or city change sets fields on that request and sends it
 * again, and onResponse then notifies the adapter. Industry names come from a second request
 * tagged "GetIndustrylistRequest", and onResponse tells the two apart by tag. A footer row at the
 * end of the list loads the next page when it is tapped or scrolled into view.
 */
package com.gr.word.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.app.ClientApp;
import com.gr.word.net.entity.IndustrylistInfo;
import com.gr.word.net.entity.TheJobInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetIndustrylistRequest;
import com.gr.word.request.GetJobRequest;
import com.gr.word.ui.Change_City;
import com.gr.word.ui.MainActivity;
import com.gr.word.ui.Select_CityGroup_View;
import com.gr.word.ui.SendCV2_View;
import com.gr.word.ui.adapter.GetJobAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览招聘的构造类
 */
public class Recruit_Fragment extends BaseFragment implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, BaseRequest.OnResponseEventListener,
		AbsListView.OnScrollListener, TextWatcher {
	public static String TAG = "Recruit_Fragment";
	private GetJobAdapter adapter;
	private View view;
	private EditText getjob_view_edit;
	private SwipeRefreshLayout getjob_swipeRefreshLayout;
	private ListView getjob_list;
	private GetJobRequest request;
	private Button getjob_search, getjob_all, getjob_education, getjob_experience, getjob_pay, getjob_industry,
			getjob_nature, getjob_guimo, getjob_area;
	/**
	 * One list is handed to both the adapter and the request, so whatever the request puts into it
	 * is what the list shows.
	 */
	private List<TheJobInfo> jobInfos = new ArrayList<TheJobInfo>();
	/**
	 * Current page number: set back to 1 on every reload, raised by LoadingMore and lowered again
	 * when a list response fails.
	 */
	private int page = 1;
	private TextView listBottomTxt;
	/**
	 * Filled by the industry request; the picker dialog maps its choice index which to element
	 * which-1, because the dialog puts "全部" first.
	 */
	private List<IndustrylistInfo> industrylistInfos = new ArrayList<IndustrylistInfo>();
	/**
	 * In every picker, index 0 "全部" clears that filter. Education sends a number and the other
	 * pickers send the chosen label text.
	 */
	private String[] educationOptions = new String[] { "全部", "不限", "小学及以上", "初中及以上", "高中及以上", "大专及以上", "本科及以上",
			"硕士及以上" };
	private String[] experienceOptions = new String[] { "全部", "不限", "1年以内", "1-3年", "3-5年", "5年以上" };
	private String[] payOptions = new String[] { "全部", "1K以下", "1K-3K", "3K-5K", "5K-8K", "8K-10K", "10K-15K",
			"15K-30K", "30K以上", "面议" };
	private String[] natureOptions = new String[] { "全部", "不限", "全职", "兼职" };
	private String[] scaleOptions = new String[] { "全部", "0-20人", "20-99人", "100-499人", "500-999人", "1000-9999人",
			"10000人以上" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.getjob_view, container, false);
		adapter = new GetJobAdapter(getActivity(), jobInfos);
		// The LOADING tag is how onResponse recognises list loads, and isClean is true here
		// because this is a fresh first-page load.
		request = new GetJobRequest(jobInfos);
		request.setTAG("LOADING");
		request.isClean = true;
		request.setOnResponseEventListener(this);
		startRequest(request);// 进行数据请求
		getjob_view_edit = (EditText) view.findViewById(R.id.getjob_view_edit);
		getjob_all = (Button) view.findViewById(R.id.getjob_all);
		getjob_search = (Button) view.findViewById(R.id.getjob_search);
		getjob_education = (Button) view.findViewById(R.id.getjob_education);
		getjob_experience = (Button) view.findViewById(R.id.getjob_experience);
		getjob_pay = (Button) view.findViewById(R.id.getjob_pay);
		getjob_industry = (Button) view.findViewById(R.id.getjob_industry);
		getjob_nature = (Button) view.findViewById(R.id.getjob_nature);
		getjob_guimo = (Button) view.findViewById(R.id.getjob_guimo);
		getjob_area = (Button) view.findViewById(R.id.getjob_area);
		getjob_swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.getjob_swipeRefreshLayout);
		getjob_list = (ListView) view.findViewById(R.id.getjob_list);
		getjob_view_edit.addTextChangedListener(this);
		getjob_all.setOnClickListener(this);
		getjob_search.setOnClickListener(this);
		getjob_education.setOnClickListener(this);
		getjob_experience.setOnClickListener(this);
		getjob_pay.setOnClickListener(this);
		getjob_industry.setOnClickListener(this);
		getjob_nature.setOnClickListener(this);
		getjob_guimo.setOnClickListener(this);
		getjob_area.setOnClickListener(this);
		getjob_swipeRefreshLayout.setOnRefreshListener(this);
		getjob_list.setOnItemClickListener(this);
		getjob_list.setOnScrollListener(this);
		// The footer is counted by getCount, so position getCount()-1 is always the footer;
		// onItemClick and onScrollStateChanged both depend on this. It is added before setAdapter,
		// which older platform versions require.
		View moreView = LayoutInflater.from(getActivity()).inflate(R.layout.notice_bottom_view, getjob_list, false);
		listBottomTxt = (TextView) moreView.findViewById(R.id.listbottomtxt);
		getjob_list.addFooterView(moreView);
		getjob_list.setAdapter(adapter);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Each button either opens a picker dialog, opens an activity for a result, or sends a
		// request.
		switch (v.getId()) {
		case R.id.getjob_search:
			String search;
			String cancel;
			search = getString(R.string.search);
			cancel = getString(R.string.cancel);
			String search_txt = getjob_view_edit.getText().toString().trim();
			// Page and isClean are reset before the branch, so searching and cancelling both
			// reload from page 1.
			page = 1;
			request.setPage(String.valueOf(page));
			request.isClean = true;
			// A "cancel" label or an empty box clears the keyword and reloads from page 1.
			if (!getjob_search.getText().toString().equals(search) || search_txt.isEmpty()) {
				// With the label "search" and the box holding "java", the else branch runs: the
				// label turns to "cancel" and the keyword "java" is sent. If the label matches
				// neither string and the box has text, nothing is sent.
				if (getjob_search.getText().toString().equals(cancel) || search_txt.isEmpty()) {
					showLoadingDialog("正在操作");
					getjob_search.setText(search);
					request.setSearch("");
					startRequest(request);
				}
			} else {
				showLoadingDialog("正在搜索");
				getjob_search.setText(cancel);
				request.setSearch(search_txt);
				startRequest(request);
			}

			break;
		case R.id.getjob_all:
			Intent intent = new Intent(getActivity(), Change_City.class);
			// Request code 1002 changes the area for the whole app in onActivityResult, not just
			// this list's city filter.
			startActivityForResult(intent, 1002);
			break;
		case R.id.getjob_education:
			new AlertDialog.Builder(getActivity()).setTitle("选择学历要求")
					.setItems(educationOptions, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Choice 0 clears the filter and puts back the button's placeholder
							// text.
							if (which == 0) {
								request.setEducation("");
								getjob_education.setText("学历要求");
							} else {
								// Sends the position among the real options as a string: "不限"
								// (which 1) sends "0" and "硕士及以上" (which 7) sends "6".
								request.setEducation(which - 1 + "");
								getjob_education.setText(educationOptions[which]);
							}
							onRefresh();
						}
					}).show();
			break;
		case R.id.getjob_experience:
			new AlertDialog.Builder(getActivity()).setTitle("选择工作经验")
					.setItems(experienceOptions, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								request.setExperience("");
								getjob_experience.setText("工作经验");
							} else {
								// Unlike education, the label text itself is sent as the filter
								// value.
								request.setExperience(experienceOptions[which]);
								getjob_experience.setText(experienceOptions[which]);
							}
							onRefresh();
						}
					}).show();
			break;
		case R.id.getjob_pay:
			new AlertDialog.Builder(getActivity()).setTitle("选择职位月薪")
					.setItems(payOptions, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								request.setPay("");
								getjob_pay.setText("职位月薪");
							} else {
								request.setPay(payOptions[which]);
								getjob_pay.setText(payOptions[which]);
							}
							onRefresh();
						}
					}).show();
			break;
		case R.id.getjob_industry:
			// The industry list is fetched again on every tap. The dialog is built in onResponse
			// and only when the response code is 1; the loading dialog is closed there as well.
			showLoadingDialog("正在获取");
			GetIndustrylistRequest industryRequest = new GetIndustrylistRequest(industrylistInfos);
			industryRequest.setTAG("GetIndustrylistRequest");
			industryRequest.setOnResponseEventListener(this);
			startRequest(industryRequest);
			break;
		case R.id.getjob_nature:
			new AlertDialog.Builder(getActivity()).setTitle("选择职位性质")
					.setItems(natureOptions, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								request.setNature("");
								getjob_nature.setText("职位性质");
							} else {
								request.setNature(natureOptions[which]);
								getjob_nature.setText(natureOptions[which]);
							}
							onRefresh();
						}
					}).show();
			break;
		case R.id.getjob_guimo:
			new AlertDialog.Builder(getActivity()).setTitle("选择企业规模")
					.setItems(scaleOptions, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								request.setGuimo("");
								getjob_guimo.setText("企业规模");
							} else {
								request.setGuimo(scaleOptions[which]);
								getjob_guimo.setText(scaleOptions[which]);
							}
							onRefresh();
						}
					}).show();
			break;
		case R.id.getjob_area:
			Intent areaIntent = new Intent(getActivity(), Select_CityGroup_View.class);
			// Request code 1000 sets only this list's city filter, handled in onActivityResult.
			startActivityForResult(areaIntent, 1000);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1001 is acted on; other results, such as a cancelled picker, change
		// nothing.
		if (requestCode == 1000 && resultCode == 1001) {// 表示区域选择和讲此区域显示的部分
			String City = data.getSerializableExtra("City").toString();
			request.setCity(City);
			getjob_area.setText(City);
			onRefresh();
		} else if (requestCode == 1002 && resultCode == 1001) {// 修改所有的主界面的区域的
			String city = data.getSerializableExtra("City").toString();
			// This list is reloaded first, then the host activity is told. Any exception from that
			// call, such as a cast failure when the host is not MainActivity, is swallowed, so the
			// local update still stands.
			changeCity(city);
			try{
				((MainActivity)getActivity()).setAllArea(city);
			}catch(Exception e){
				
			}
		}
	}
	
	/**
	 * Sets the app-wide area in ClientApp and the request's area field, which is separate from the
	 * city filter set for request code 1000, then reloads from page 1.
	 */
	public void changeCity(String city){
		getjob_all.setText(city);
		ClientApp.setArea(city);
		page=1;
		request.isClean = true;
		request.setPage(String.valueOf(page));
		request.setArea(city);
		startRequest(request);
	}

	/**
	 * Used by swipe-to-refresh and by every filter dialog. It keeps all filters already set on the
	 * request and only resets the paging.
	 */
	@Override
	public void onRefresh() {
		page = 1;
		request.setPage("1");
		request.isClean = true;
		startRequest(request);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Other positions line up with jobInfos indices because the list has no header views.
		if (position == getjob_list.getCount() - 1) {
			LoadingMore();
		} else {
			Intent intent = new Intent(getActivity(), SendCV2_View.class);
			intent.putExtra("TheJobInfo", jobInfos.get(position));
			startActivity(intent);
		}
	}

	@Override
	public void onResponse(BaseRequest _request) {
		HideLoadingDialog();
		if (_request.getTAG().equals("LOADING")) {// 列表视图的读取
			// On failure the footer says there is no more data and page is lowered, so the next
			// load asks for the same page again. If page 3 fails, page goes back to 2 and the next
			// scroll asks for 3 again. A failed page-1 load leaves page at 0.
			if (_request.getCode() != 1) {
				listBottomTxt.setText(this.getResources().getString(R.string.not_moreinfo));
				page--;
			}
			// Runs whatever the code, since the request writes straight into the shared list.
			adapter.notifyDataSetChanged();
		} else if (_request.getTAG().equals("GetIndustrylistRequest")) {
			if (_request.getCode() == 1) {
				// One slot more than the number of industries: with 3 industries there are 4
				// options, and choosing which 2 picks industrylistInfos index 1.
				String[] industryOptions = new String[industrylistInfos.size() + 1];
				industryOptions[0] = "全部";
				//固定第一个为全部,所以有了+1和-1的关系式
				for (int i = 0; i < industrylistInfos.size(); i++) {
					industryOptions[i + 1] = industrylistInfos.get(i).getIndustry();
				}
				new AlertDialog.Builder(getActivity()).setTitle("选择所属行业")
						.setItems(industryOptions, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									request.setIndustry("");
									getjob_industry.setText("所属行业");
								} else {
									request.setIndustry(industrylistInfos.get(which - 1).getIndustry());
									getjob_industry.setText(industrylistInfos.get(which - 1).getIndustry());
								}
								onRefresh();
							}
						}).show();
			}
		}
		// Stops the swipe spinner after either kind of response.
		getjob_swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑动到底部，加载更多的数据
		if (scrollState == SCROLL_STATE_IDLE && lastItemIndex == getjob_list.getCount() - 1)// 加载更多数据
		{
			LoadingMore();
		}
	}

	/**
	 * isClean false sets this apart from the reloads, which all set it true; the footer shows the
	 * loading text while the next page is fetched.
	 */
	private void LoadingMore() {
		listBottomTxt.setText(this.getResources().getString(R.string.load_more));
		request.isClean = false;
		page++;
		request.setPage(String.valueOf(page));
		startRequest(request);
	}

	/**
	 * Written by onScroll and read by onScrollStateChanged to tell whether the footer was showing
	 * when scrolling stopped.
	 */
	private int lastItemIndex = 0;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// First visible 5 with 8 rows on screen gives 12. Because the footer is counted, this
		// equals getCount()-1 only when the footer is on screen.
		lastItemIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any edit puts the label back to "search", so the next press searches the new text
		// instead of cancelling, or drops the keyword if the box was emptied.
		getjob_search.setText(getString(R.string.search));
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
