/*
 * Flat list of industries with add and swipe-delete. onStart fetches entries into
 * industrylistInfos, the list the adapter reads. The add dialog sends the trimmed name as a
 * WriteIndustrylistRequest, and a swipe sends the row's ID with the "industrylist" table name.
 * onResponse hides the dialog, refreshes the list, and reloads it after a write or delete.
 */
package com.gr.word.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.gr.shoe.R;
import com.gr.word.net.entity.IndustrylistInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetIndustrylistRequest;
import com.gr.word.request.RemoveFromWhoRequest;
import com.gr.word.request.WriteIndustrylistRequest;
import com.gr.word.tool.DensityUtil;
import com.gr.word.ui.adapter.MyArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class Add_IndustryList_View extends BaseActivity implements View.OnClickListener, BaseRequest.OnResponseEventListener{
	// 返回按钮
	private LinearLayout add_industrylist_back_liner;
	// 发布
	private Button add_industrylist_release;
	// 行业列表
	private SwipeMenuListView add_industrylist_list;
	
	// 删除id
	private int deletePosition;
	
	// 行业数据
	private List<IndustrylistInfo> industrylistInfos = new ArrayList<IndustrylistInfo>();
	private MyArrayAdapter<IndustrylistInfo> adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_industrylist_view);
		add_industrylist_back_liner = (LinearLayout) findViewById(R.id.add_industrylist_back_liner);
		add_industrylist_release = (Button) findViewById(R.id.add_industrylist_release);
		add_industrylist_list = (SwipeMenuListView) findViewById(R.id.add_industrylist_list);
		
		add_industrylist_back_liner.setOnClickListener(this);
		add_industrylist_release.setOnClickListener(this);
		
		adapter = new MyArrayAdapter<IndustrylistInfo>(this, R.layout.arrayadapter_item, industrylistInfos);
		
		add_industrylist_list.setAdapter(adapter);

		// 可侧滑删除
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(235, 79, 56)));
				// The delete button is 90 dp wide, converted to pixels.
				deleteItem.setWidth(DensityUtil.dip2px(Add_IndustryList_View.this, 90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		add_industrylist_list.setMenuCreator(creator);
		add_industrylist_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the single delete item.
				switch (index) {
				case 0:
					showLoadingDialog();
					
					deletePosition = position;
					
					// The row's numeric ID is sent as a string.
					RemoveFromWhoRequest request = new RemoveFromWhoRequest(industrylistInfos.get(position).getID() + "", "industrylist");
					request.setTAG("RemoveFromWhoRequest");
					request.setOnResponseEventListener(Add_IndustryList_View.this);
					startRequest(request);
					
					break;
				}
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	
		// Runs each time the screen becomes visible, and again from onResponse after a write or
		// delete.
		GetIndustrylistRequest request = new GetIndustrylistRequest(industrylistInfos);
		request.setOnResponseEventListener(this); // 请求消息回调接口
		startRequest(request);
	}
	
	@Override
	public void onResponse(BaseRequest request) {
		HideLoadingDialog();
		adapter.notifyDataSetChanged();
		
		// A write or delete is followed by a full re-fetch rather than a local edit of the list.
		if (request.getTAG().equals("WriteIndustrylistRequest") || request.getTAG().equals("RemoveFromWhoRequest")) {
			onStart();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_industrylist_back_liner:
			finish();
			break;
			
		case R.id.add_industrylist_release:
		{
			final EditText editText = new EditText(this);
			new AlertDialog.Builder(this).setTitle("添加行业") .setView(editText)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					// The loading dialog opened here is closed by onResponse.
					showLoadingDialog();
					
					String IndustryName = editText.getText().toString().trim();
					WriteIndustrylistRequest wiRequest = new WriteIndustrylistRequest(IndustryName);
					wiRequest.setTAG("WriteIndustrylistRequest");
					wiRequest.setOnResponseEventListener(Add_IndustryList_View.this);
					startRequest(wiRequest);
					
				}
			}).setNegativeButton("取消", null).show();
		
			}
			break;
			
		default:
			break;
		}
	}
}
