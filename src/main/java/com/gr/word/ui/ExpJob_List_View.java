/*
 * Shows the signed-in user's list of job records fetched from the server and lets the user open
 * one or cancel a taken job. onStart builds a GetExpJobRequest over the shared lists, and the isC
 * and isB intent flags choose which user-name filter it carries. onResponse is the single callback
 * for both the load and the swipe-menu cancel, told apart by TAG. expJobInfos and expJobInfo_jsons
 * are kept index-aligned, so a row position picks the same record in both.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.gr.shoe.R;
import com.gr.word.net.entity.ExpJobInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.ChangeStateRequest;
import com.gr.word.request.GetExpJobRequest;
import com.gr.word.tool.DensityUtil;
import com.gr.word.ui.adapter.ExpJobAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ExpJob_List_View extends BaseActivity implements View.OnClickListener,BaseRequest.OnResponseEventListener,SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener{

	private LinearLayout expjob_list_back_liner;
	private SwipeRefreshLayout swipeRefreshLayout;
	private SwipeMenuListView expjob_list_list;
	
	private ExpJobAdapter adapter;
	
	/**
	 * Handed to the adapter and to every GetExpJobRequest, so the request fills it and
	 * notifyDataSetChanged shows the new rows.
	 */
	private List<ExpJobInfo> expJobInfos=new ArrayList<ExpJobInfo>();
	/**
	 * Parallel to expJobInfos by index; removals touch both lists at the same position so the JSON
	 * passed in onItemClick still matches the clicked row.
	 */
	private List<JSONObject> expJobInfo_jsons=new ArrayList<JSONObject>();
	
	private GetExpJobRequest request;
	
	private boolean isC=false; //如果是C查看发货单接送商信息则传递isC，是否已仓库方式查看接送商信息。
	private boolean isB=false; //如果是B查看发货单接送商信息传递isB
	
	/**
	 * Set before the cancel request is sent and read back in onResponse, since the callback only
	 * gets the request, not the row.
	 */
	private int deletePosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expjob_list_view);
		
		try {
			// With no "isC" extra the cast yields null, and unboxing it into the boolean throws
			// NullPointerException, which the empty catch swallows so isC stays false.
			isC=(Boolean) getIntent().getSerializableExtra("isC");
		} catch (Exception e) {
		}
		
		
		try {
			isB=(Boolean) getIntent().getSerializableExtra("isB");
		} catch (Exception e) {
		}
		
		expjob_list_back_liner=(LinearLayout) findViewById(R.id.expjob_list_back_liner);
		swipeRefreshLayout=(SwipeRefreshLayout) findViewById(R.id.expjob_list_swipeRefreshLayout);
		expjob_list_list=(SwipeMenuListView) findViewById(R.id.expjob_list_list);
		
		expjob_list_back_liner.setOnClickListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
		expjob_list_list.setOnItemClickListener(this);
		
		adapter=new ExpJobAdapter(this, expJobInfos);
		expjob_list_list.setAdapter(adapter);
		
		//侧滑删除菜单
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xEB,
						0x4F, 0x38)));
				// set item width
				deleteItem.setWidth(DensityUtil.dip2px(ExpJob_List_View.this, 90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
		
			}
		};
		
		expjob_list_list.setMenuCreator(creator);
		expjob_list_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu, final int index) {
				
				//如果已选中，则允许取消
				if(index==0&&expJobInfos.get(position).getState().trim().equals("1"))
				{
					showLoadingDialog();
					
					//标记要删除的子项位置
					deletePosition=position;

					//取消接单
					ChangeStateRequest request=new ChangeStateRequest(expJobInfos.get(position).getID(), "0", "expjob");
					// onResponse compares against this exact string to decide whether to drop the
					// row at deletePosition.
					request.setTAG("RemoveFromWhoRequest");
					request.setOnResponseEventListener(ExpJob_List_View.this);
					startRequest(request);
				}
				else {
					Toast.makeText(ExpJob_List_View.this, "无法删除", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onStart() {
		
		super.onStart();
		
		// A new request is built on each start, and the branch order makes isC win over isB when
		// both are set; with neither the user's own name is the filter.
		request=new GetExpJobRequest(expJobInfos);
		
		//C查看发货单接送商信息
		if (isC) {
			
			request.setCUserName(mApp.userInfo.getUserName());
		}
		//B查看发货单接送商信息
		else if (isB) {
			
			request.setBuyerUserName(mApp.userInfo.getUserName());
		}
		
		//我的发货接送商
		else {
			
			request.setUserName(mApp.userInfo.getUserName());
		}
		
		request.setExpJobInfo_jsons(expJobInfo_jsons);
		request.setOnResponseEventListener(this);
		startRequest(request);
	}

	@Override
	public void onRefresh() {
		
		// Pull-to-refresh re-sends the request built in onStart, so it keeps that filter and fills
		// the same lists.
		startRequest(request);
	}

	@Override
	public void onResponse(BaseRequest request) {
		
		HideLoadingDialog();
		
		if (request.getCode()==1) {

			// Any other successful response only refreshes the adapter, because the request
			// already wrote into the shared lists.
			if (request.getTAG().equals("RemoveFromWhoRequest")) {
				
				expJobInfos.remove(deletePosition);
				expJobInfo_jsons.remove(deletePosition);
			}

			adapter.notifyDataSetChanged();
		}
		
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onClick(View v) {
		
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		
		Intent intent=new Intent(ExpJob_List_View.this,ExpJob_Info_View.class);
		intent.putExtra("ExpJobInfo", expJobInfos.get(position));
		
		//如果是C查仓库接送商信息
		if (isC) {
			
			intent.putExtra("isC", isC);
			// Only the isC path sends the raw JSON record, taken from the parallel list at the
			// same position.
			intent.putExtra("JSONObject", expJobInfo_jsons.get(position).toString());
		}
		
		//如果是B查接送商
		else if (isB) {
			
			intent.putExtra("isB", isB);
		}
		startActivity(intent);
	}
}
