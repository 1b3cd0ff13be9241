/*
 * Lists the current user's resume submissions in one state, chosen by the launching Intent's
 * action string: 0, 1 or 2, each with its own title. Every onStart sends MyCVStateRequest with the
 * user name, the state and the shared myCVStates list that the adapter also displays, and
 * onResponse then refreshes the adapter. Swiping a row offers a delete button that sends
 * RemoveFromWhoRequest with that row's id; on any reply to it, the remembered row is dropped from
 * the list. Tapping a row opens SendCV_View with that entry.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.gr.shoe.R;
import com.gr.word.net.entity.MyCVState;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.MyCVStateRequest;
import com.gr.word.request.RemoveFromWhoRequest;
import com.gr.word.tool.DensityUtil;
import com.gr.word.ui.adapter.MyArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示已发送的简历列表，包括已拒绝、待处理、邀请面试，这些信息都来自于服务器端
 */
public class SendCV_List_View extends BaseActivity implements
		BaseRequest.OnResponseEventListener, View.OnClickListener, AdapterView.OnItemClickListener{
	private SwipeMenuListView sendcv_list_list;
	private LinearLayout sendcv_list_back_liner;// 返回按钮
	private TextView sendcv_list_title;
	/**
	 * Parsed from the Intent action in onCreate; if the action is missing or not numeric, parseInt
	 * throws there.
	 */
	private int State = 0;
	/**
	 * Shared with the adapter and handed to MyCVStateRequest, so the list is filled through the
	 * request and shown by the adapter.
	 */
	private List<MyCVState> myCVStates = new ArrayList<MyCVState>();
	private MyArrayAdapter<MyCVState> adapter;
	/**
	 * The row index saved on a swipe delete and used in onResponse; a second swipe before the
	 * reply arrives overwrites it.
	 */
	private int deletePosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendcv_list_view);
		State = Integer.parseInt(getIntent().getAction());
		sendcv_list_back_liner = (LinearLayout) findViewById(R.id.sendcv_list_back_liner);
		sendcv_list_title = (TextView) findViewById(R.id.sendcv_list_title);
		sendcv_list_list = (SwipeMenuListView) findViewById(R.id.sendcv_list_list);
		adapter = new MyArrayAdapter<MyCVState>(this,
				R.layout.arrayadapter_item, myCVStates);
		sendcv_list_list.setAdapter(adapter);
		sendcv_list_list.setOnItemClickListener(this);
		sendcv_list_back_liner.setOnClickListener(this);
		
		
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xEB, 0x4F,
						0x38)));
				// set item width
				deleteItem
						.setWidth(DensityUtil.dip2px(SendCV_List_View.this, 90.0F));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		sendcv_list_list.setMenuCreator(creator);
		
		sendcv_list_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the only menu item, the delete button added by the creator above.
				switch (index) {
				case 0:
					showLoadingDialog();
					deletePosition = position;
					RemoveFromWhoRequest request = new RemoveFromWhoRequest(
							myCVStates.get(position).getId() + "", "SendCV");
					request.setTAG("RemoveFromWhoRequest");
					request.setOnResponseEventListener(SendCV_List_View.this);
					startRequest(request);
					break;
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A State outside 0 to 2 keeps the title from the layout but still loads the list.
		if(State==0){
			sendcv_list_title.setText("已拒绝");
		}else if(State==1){
			sendcv_list_title.setText("待处理");
		}else if(State==2){
			sendcv_list_title.setText("邀请面试");
		}
		// Runs on every start, so returning to this screen reloads the list; mApp.userInfo must be
		// non-null here.
		MyCVStateRequest request = new MyCVStateRequest(
				mApp.userInfo.getUserName(), State + "", myCVStates);
		request.setTAG("MyCVStateRequest");
		request.setOnResponseEventListener(this);
		startRequest(request);
	}

	@Override
	public void onResponse(BaseRequest request) {
		HideLoadingDialog();
		switch (request.getTAG()) {
		case "RemoveFromWhoRequest":
			// The row is removed by the saved position, whatever code the server returns.
			myCVStates.remove(deletePosition);
			break;
		}
		// This runs for every reply, including MyCVStateRequest, and is how the loaded list
		// appears on screen.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, SendCV_View.class);
		intent.putExtra("MyCVState", myCVStates.get(position));
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Only the back row registers this listener, so any click that reaches this method closes
		// the screen.
		this.finish();
	}
}
