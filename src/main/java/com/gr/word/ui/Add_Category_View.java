/*
 * Screen for browsing and editing a category tree up to three levels deep, where the intent action
 * "1", "2" or "3" picks the level. onStart loads the level's entries into categoryInfos with
 * GetCategoryRequest, filtered by parent IDs taken from the CategoryInfo passed in. Tapping a row
 * at level 1 or 2 opens this same screen one level down for that row. The release button adds an
 * entry under the current parent, and swiping deletes one. Both kinds of response are tagged, so
 * onResponse calls onStart again to reload the list.
 */
package com.gr.word.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.gr.shoe.R;
import com.gr.word.net.entity.CategoryInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetCategoryRequest;
import com.gr.word.request.RemoveFromWhoRequest;
import com.gr.word.request.WriteClassificationRequest;
import com.gr.word.tool.DensityUtil;
import com.gr.word.ui.adapter.MyArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class Add_Category_View extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BaseRequest.OnResponseEventListener{
	// 返回按钮
	private LinearLayout add_category_back_liner;
	// 分类名称
	private TextView add_category_view_tv;
	// 发布
	private Button add_category_release;
	// 分类列表
	private SwipeMenuListView add_category_list;
	
	// 当前分类
	private CategoryInfo categoryInfo;
	// 当前动作
	private String Action = "1";
	// 删除id
	private int deletePosition;
	
	// 分类数据
	private List<CategoryInfo> categoryInfos = new ArrayList<CategoryInfo>();
	private MyArrayAdapter<CategoryInfo> adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_category_view);
		// The row chosen on the level above. It is read only at levels 2 and 3, for parent IDs.
		categoryInfo = (CategoryInfo) getIntent().getSerializableExtra("CategoryInfo");
		Action = getIntent().getAction();
		add_category_back_liner = (LinearLayout) findViewById(R.id.add_category_back_liner);
		add_category_view_tv = (TextView) findViewById(R.id.add_category_view_tv);
		add_category_release = (Button) findViewById(R.id.add_category_release);
		add_category_list = (SwipeMenuListView) findViewById(R.id.add_category_list);
		
		add_category_back_liner.setOnClickListener(this);
		add_category_release.setOnClickListener(this);
		
		adapter = new MyArrayAdapter<CategoryInfo>(this, R.layout.arrayadapter_item, categoryInfos);
		
		add_category_list.setAdapter(adapter);
		add_category_list.setOnItemClickListener(this);
		if (Action.equals("1")) {
			add_category_view_tv.setText("一级分类");
		}else if (Action.equals("2")) {
			add_category_view_tv.setText("二级分类");
		}else if (Action.equals("3")) {
			add_category_view_tv.setText("三级分类");
		}
		add_category_view_tv.setText("添加分类");
		
		// 可侧滑删除
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(235, 79, 56)));
				// The delete button is 90 dp wide, converted to pixels for this device.
				deleteItem.setWidth(DensityUtil.dip2px(Add_Category_View.this, 90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		add_category_list.setMenuCreator(creator);
		add_category_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the only menu item, the delete button. It sends the row's ID as a
				// string together with the "classification" table name.
				switch (index) {
				case 0:
					showLoadingDialog();
					
					deletePosition = position;
					
					RemoveFromWhoRequest request = new RemoveFromWhoRequest(categoryInfos.get(position).getID() + "", "classification");
					request.setTAG("RemoveFromWhoRequest");
					request.setOnResponseEventListener(Add_Category_View.this);
					startRequest(request);
					break;
				}
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Level 1 lists without filters and level 2 filters by the chosen top-level ID. Level 3
		// passes the chosen row's F_ID and ID: a second-level row with ID 7 and F_ID 2 lists
		// third-level entries under 2 and 7.
		switch (Action) {
		case "1":
		{
			GetCategoryRequest request = new GetCategoryRequest(categoryInfos);
			request.setOnResponseEventListener(this); // 请求消息回调接口
			startRequest(request);
		}
		break;
		case "2":
		{
			GetCategoryRequest request = new GetCategoryRequest(categoryInfos);
			request.setF_ID(categoryInfo.getID());
			request.setOnResponseEventListener(this); // 请求消息回调接口
			startRequest(request);
		}
		break;
		case "3":
		{
			GetCategoryRequest request = new GetCategoryRequest(categoryInfos);
			request.setF_ID(categoryInfo.getF_ID());
			request.setS_ID(categoryInfo.getID());
			request.setOnResponseEventListener(this); // 请求消息回调接口
			startRequest(request);
		}
		break;
		default:
			break;
		}
	}
	
	@Override
	public void onResponse(BaseRequest request) {
		// Every response hides the dialog and refreshes the list. A write or a delete also
		// triggers a fresh fetch through onStart, so the list matches the server.
		HideLoadingDialog();
		adapter.notifyDataSetChanged();
		
		if (request.getTAG().equals("WriteClassificationRequest") || request.getTAG().equals("RemoveFromWhoRequest")) {
			onStart();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Rows at level 3 do nothing on tap, because level 3 is the deepest.
		switch (Action) {
		case "1":
			{
				Intent intent = new Intent(this, Add_Category_View.class);
				intent.setAction("2");
				intent.putExtra("CategoryInfo",categoryInfos.get(position));
				startActivity(intent);
			}
			break;
		case "2":
			{
				Intent intent = new Intent(this, Add_Category_View.class);
				intent.setAction("3");
				intent.putExtra("CategoryInfo",categoryInfos.get(position));
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_category_back_liner:
			finish();
			break;
			
		case R.id.add_category_release:
		{
			// The dialog's text box is built in code. Its text is trimmed before it is sent.
			final EditText editText = new EditText(this);
			new AlertDialog.Builder(this).setTitle("添加分类") .setView(editText)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					// The new entry gets the same parent IDs used for listing at this level, so it
					// shows under the current parent after the reload.
					switch (Action) {
					case "1":
						{
							WriteClassificationRequest request = new WriteClassificationRequest();
							request.setCategory(editText.getText().toString().trim());
							request.setOnResponseEventListener(Add_Category_View.this);
							request.setTAG("WriteClassificationRequest");
							startRequest(request);
						}
						break;
						
					case "2":
						{
							WriteClassificationRequest request = new WriteClassificationRequest();
							request.setCategory(editText.getText().toString().trim());
							request.setF_ID(categoryInfo.getID());
							request.setOnResponseEventListener(Add_Category_View.this);
							request.setTAG("WriteClassificationRequest");
							startRequest(request);
						}
						break;
						
					case "3":
						{
							WriteClassificationRequest request = new WriteClassificationRequest();
							request.setCategory(editText.getText().toString().trim());
							request.setF_ID(categoryInfo.getF_ID());
							request.setS_ID(categoryInfo.getID());
							request.setOnResponseEventListener(Add_Category_View.this);
							request.setTAG("WriteClassificationRequest");
							startRequest(request);
						}
						break;
					default:
						break;
					}
				}
			}).setNegativeButton("取消", null).show();
		
			}
			break;
			
		default:
			break;
		}
	}

}
