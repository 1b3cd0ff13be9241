/*
 * Lists users in a pull-to-refresh list with a search box, and lets the current user change a
 * chosen user's type or login flag through a dialog. One GetUsersRequest, rebuilt in onStart
 * around the shared userInfos list, is reused by refresh and search with the trimmed search text.
 * A tap opens a dialog whose choices depend on whether the current user's area is "全部"; only then
 * does the list include the admin type. Type and flag changes edit the UserInfo in place and send
 * it. Every response, whether a list load or a change, shows the server message, notifies the
 * adapter and stops the refresh spinner.
 */
package com.gr.word.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.net.entity.UserInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.ChangeUserCheckedRequest;
import com.gr.word.request.ChangeUserTypeRequest;
import com.gr.word.request.GetUsersRequest;
import com.gr.word.ui.adapter.Users_List_Adapter;

import java.util.ArrayList;
import java.util.List;

public class Users_List_View extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener,BaseRequest.OnResponseEventListener {
	private LinearLayout users_list_back_liner;
	private ListView users_list_list;
	private Button users_list_search;
	private EditText users_list_view_edit;
	/**
	 * Created anew in onStart; onRefresh and the search button reuse it and only update its search
	 * text.
	 */
	private GetUsersRequest request;
	/**
	 * Shared by the adapter and the list request, so one notify after each response redraws from
	 * it.
	 */
	private List<UserInfo> userInfos=new ArrayList<UserInfo>();
	private Users_List_Adapter adapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	//所有的类型
	private String[] types = new String[] { "普通用户", "企业用户", "物流用户", "管理员",
			"限制登录" };
	//不含管理员的类型
	private String[] types_no_admin = new String[] { "普通用户", "企业用户", "物流用户",
	"限制登录" };
	/**
	 * These map a dialog index to a type code. For types, indexes 0 to 3 give "1", "2", "5" and
	 * "9", and index 4 toggles the login flag. For types_no_admin, indexes 0 to 2 give "1", "2" and "5",
	 * and index 3 toggles the flag.
	 */
	private String[] types_txt = new String[] { "1", "2", "5","9"};
	private String[] types_txt_no_admin = new String[] { "1", "2", "5"};
	/**
	 * Holds the login flag chosen by the latest toggle: "1" becomes "0", and any other value
	 * becomes "1".
	 */
	private String  check="1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.users_list);
		// 初始化界面控件
		users_list_back_liner = (LinearLayout) findViewById(R.id.users_list_back_liner);
		users_list_search = (Button) findViewById(R.id.users_list_search);
		users_list_view_edit = (EditText) findViewById(R.id.users_list_view_edit);
		users_list_list = (ListView) findViewById(R.id.users_list_list);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.users_list_swipeRefreshLayout);
		// 绑定监听
		users_list_back_liner.setOnClickListener(this);
		users_list_search.setOnClickListener(this);
		users_list_list.setOnItemClickListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
		adapter=new Users_List_Adapter(userInfos, this);
		users_list_list.setAdapter(adapter);
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The search box keeps its text while the activity lives, so the load after each onStart
		// repeats the current filter.
		request=new GetUsersRequest(userInfos);
		String search = users_list_view_edit.getText().toString().trim();
		request.setSearch(search);
		request.setOnResponseEventListener(this);
		// This load opens no loading dialog, unlike refresh and search, but onResponse still calls
		// HideLoadingDialog.
		startRequest(request);
	}
	@Override
	public void onResponse(BaseRequest request) {
		HideLoadingDialog();
		Toast.makeText(Users_List_View.this, request.getMsg_string(), Toast.LENGTH_SHORT).show();
		adapter.notifyDataSetChanged();
		// Also runs after type and flag changes, so those also redraw the list and end any refresh
		// spinner.
		swipeRefreshLayout.setRefreshing(false);
	}
	@Override
	public void onRefresh() {
		showLoadingDialog("正在加载");
		String search = users_list_view_edit.getText().toString().trim();
		request.setSearch(search);
		request.setOnResponseEventListener(this);
		startRequest(request);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
		//判断当前身份，可以修改身份的类别
		if(mApp.userInfo.getArea().equals("全部")){
			// Only an area of "全部" can grant the admin code "9"; any other area picks from
			// types_no_admin.
			new AlertDialog.Builder(Users_List_View.this).setTitle("修改用户权限")
			.setItems(types, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showLoadingDialog("正在修改");
					// Example: a checked value of " 1 " trims to "1" and becomes "0", while "0" or
					// any other value becomes "1".
					if(which==4){
						if(userInfos.get(position).getChecked().trim().equals("1")){
							check="0";
						}else{
							check="1";
						}
						// The UserInfo in the list is changed first and then sent whole;
						// onResponse does not restore it, whatever the code.
						userInfos.get(position).setChecked(check);
						ChangeUserCheckedRequest request=new ChangeUserCheckedRequest(userInfos.get(position));
						request.setOnResponseEventListener(Users_List_View.this);
						startRequest(request);
					}else{
						// Here which runs from 0 to 3, so it stays inside types_txt.
						userInfos.get(position).setType(types_txt[which]);
						ChangeUserTypeRequest request=new ChangeUserTypeRequest(userInfos.get(position));
						request.setOnResponseEventListener(Users_List_View.this);
						startRequest(request);
					}
				}}).setNegativeButton("取消", null).show();
		}else{
			new AlertDialog.Builder(Users_List_View.this).setTitle("修改用户权限")
			.setItems(types_no_admin, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showLoadingDialog("正在修改");
					if(which==3){
						if(userInfos.get(position).getChecked().trim().equals("1")){
							check="0";
						}else{
							check="1";
						}
						userInfos.get(position).setChecked(check);
						ChangeUserCheckedRequest request=new ChangeUserCheckedRequest(userInfos.get(position));
						request.setOnResponseEventListener(Users_List_View.this);
						startRequest(request);
					}else{
						// Here which runs from 0 to 2, matching the three entries of
						// types_txt_no_admin.
						userInfos.get(position).setType(types_txt_no_admin[which]);
						ChangeUserTypeRequest request=new ChangeUserTypeRequest(userInfos.get(position));
						request.setOnResponseEventListener(Users_List_View.this);
						startRequest(request);
					}
				}}).setNegativeButton("取消", null).show();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.users_list_back_liner:
			finish();
			break;
		// Search and refresh share one request; the trimmed box text replaces the previous filter
		// before the request restarts.
		case R.id.users_list_search:
			showLoadingDialog("正在搜索");
			String search = users_list_view_edit.getText().toString().trim();
			request.setSearch(search);
			request.setOnResponseEventListener(this);
			startRequest(request);
			break;
		}
	}

}
