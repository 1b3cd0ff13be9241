/*
 * Screen listing the user's saved CVs. onStart fetches them by user name into cvInfos, which backs
 * CV_List_Adapter. Tapping a row opens SendCV_Info_View with that CVInfo. A swipe-delete sends the
 * row's CVCollectID with "cvcollect" and records the row in deletePosition. onResponse then drops
 * that row locally instead of reloading, and it refreshes the adapter after every response.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.gr.shoe.R;
import com.gr.word.net.entity.CVInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetCVCollectRequest;
import com.gr.word.request.RemoveFromWhoRequest;
import com.gr.word.tool.DensityUtil;
import com.gr.word.ui.control.CV_List_Adapter;

import java.util.ArrayList;
import java.util.List;

public class CV_Collect_List extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BaseRequest.OnResponseEventListener {
	// 简历列表
	private SwipeMenuListView cv_collect_list_list;
	// 返回按钮
	private LinearLayout cv_collect_list_back_liner;
	
	// 数据
	private List<CVInfo> cvInfos = new ArrayList<CVInfo>();
	private CV_List_Adapter adapter;
	// 删除
	private int deletePosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cv_collect_list);
		cv_collect_list_list = (SwipeMenuListView) findViewById(R.id.cv_collect_list_list);
		cv_collect_list_back_liner = (LinearLayout) findViewById(R.id.cv_collect_list_back_liner);
		
		cv_collect_list_back_liner.setOnClickListener(this);
		cv_collect_list_list.setOnItemClickListener(this);
		adapter = new CV_List_Adapter(this, cvInfos);
		cv_collect_list_list.setAdapter(adapter);
		
		// 可侧滑删除
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(235, 79, 56)));
				// The delete button is 90 dp wide, converted to pixels.
				deleteItem.setWidth(DensityUtil.dip2px(CV_Collect_List.this, 90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		cv_collect_list_list.setMenuCreator(creator);
		cv_collect_list_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					showLoadingDialog();
					
					deletePosition = position;
					
					// Index 0 is the only menu item. The row's CVCollectID goes out as a string
					// with the "cvcollect" table name.
					RemoveFromWhoRequest request = new RemoveFromWhoRequest(cvInfos.get(position).getCVCollectID() + "", "cvcollect");
					request.setTAG("RemoveFromWhoRequest");
					request.setOnResponseEventListener(CV_Collect_List.this);
					startRequest(request);
					break;
				}
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The user name comes from mApp, which super.onStart has just set. The fetched CVs go into
		// cvInfos.
		GetCVCollectRequest request = new GetCVCollectRequest(mApp.userInfo.getUserName(), cvInfos);
		request.setTAG("GetCVCollectRequest");
		request.setOnResponseEventListener(this);
		startRequest(request);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cv_collect_list_back_liner:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, SendCV_Info_View.class);
		intent.putExtra("CVInfo", cvInfos.get(position));
		startActivity(intent);
	}
	
	@Override
	public void onResponse(BaseRequest request) {
		HideLoadingDialog();
		switch (request.getTAG()) {
		case "RemoveFromWhoRequest":
			{
				// After a delete, the row is removed from the local list with no new fetch.
				cvInfos.remove(deletePosition);
			}
			break;
		case "GetCVCollectRequest":
			break;
			
		default:
			break;
		}
		// Runs for every response, including the fetch that fills cvInfos, so the list shows the
		// latest data.
		adapter.notifyDataSetChanged();
	}
	
	
}
