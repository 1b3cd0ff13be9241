/*
 * Lets the user pick a category from up to three side-by-side lists and returns the choice to the
 * calling activity with result code 1001 and the chosen CategoryInfo under the "CategoryInfo"
 * extra. onCreate builds the tag "1" request and onStart sends it. onResponse uses each reply's
 * tag to find the matching list, puts a "全部" entry at index 0 and binds the names to the matching
 * ListView. A click on any row but row 0 in the second list sends a tag "3" request that fills the
 * third list. A click on row 0 of a deeper list returns the entry picked one level up, with a
 * "flag" extra giving the level.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gr.shoe.R;
import com.gr.word.net.entity.CategoryInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetCategoryRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取分类
 * 
 */
public class GetCategory_View extends BaseActivity implements
		BaseRequest.OnResponseEventListener, View.OnClickListener{
	private LinearLayout getcategory_back_liner;
	private ListView getcategory_01, getcategory_02, getcategory_03;
	private GetCategoryRequest request;
	/**
	 * Top-level categories. The tag "1" request is built around this list and onResponse reads it
	 * for that tag, so once the placeholder is at index 0 a row position is also its index here.
	 */
	private List<CategoryInfo> categoryInfos = new ArrayList<CategoryInfo>();
	private List<CategoryInfo> categoryInfos_2 = new ArrayList<CategoryInfo>();
	private List<CategoryInfo> categoryInfos_3 = new ArrayList<CategoryInfo>();
	/**
	 * s_id holds the id of the row last opened in the second list and is sent as S_ID on the tag
	 * "3" request.
	 */
	private String f_id, s_id;
	private int list_select = 0;
	private int list_select_2 = 0;
	/**
	 * Rows last clicked in the first and second lists, starting at 1. A click on row 0 of the next
	 * list down returns the entry at this index instead of the placeholder.
	 */
	private int position_1 = 1;
	private int position_2 = 1;
	private String Category = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.getcategory_view);
		request = new GetCategoryRequest(categoryInfos);
		request.setOnResponseEventListener(this);
		// onResponse uses the tag to tell which list a reply belongs to. This request is sent from
		// onStart.
		request.setTAG("1");
		getcategory_01 = (ListView) this.findViewById(R.id.getcategory_01);
		getcategory_02 = (ListView) this.findViewById(R.id.getcategory_02);
		getcategory_03 = (ListView) this.findViewById(R.id.getcategory_03);
		getcategory_back_liner = (LinearLayout) this
				.findViewById(R.id.getcategory_back_liner);
		getcategory_back_liner.setOnClickListener(this);
		getcategory_01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Each row returns its own entry, so row 0 gives back the "全部" placeholder and row
				// 2 the second loaded category. No flag extra is set here.
				position_1 = position;
				if (position != 0) {
					CategoryInfo c = categoryInfos.get(position);
					Intent intent = new Intent();
					intent.putExtra("CategoryInfo", c);
					setResult(1001, intent);
					finish();
				} else {
					CategoryInfo c = categoryInfos.get(0);
					Intent intent = new Intent();
					intent.putExtra("CategoryInfo", c);
					setResult(1001, intent);
					finish();
				}
			}
		});
		getcategory_02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				position_2 = position;
				// Row 0 is the placeholder, so it ends the pick with the first-list entry at
				// position_1 and flag 1. Any other row loads its children into the third list.
				if (position != 0) {
					showLoadingDialog("正在加载");
					s_id = categoryInfos_2.get(position).getID();
					GetCategoryRequest request_3 = new GetCategoryRequest(
							categoryInfos_3);
					request_3.setOnResponseEventListener(GetCategory_View.this);
					request_3.setF_ID(f_id);
					request_3.setS_ID(s_id);
					request_3.setTAG("3");
					startRequest(request_3);
					// Clears the third list so that old children are not shown while the new
					// request runs.
					getcategory_03.setAdapter(null);
					list_select_2 = position;
					Category = categoryInfos_2.get(position).getCategory();
				} else {
					CategoryInfo c = categoryInfos.get(position_1);
					Intent intent = new Intent();
					intent.putExtra("CategoryInfo", c);
					intent.putExtra("flag", 1);
					setResult(1001, intent);
					finish();
				}

			}
		});
		getcategory_03.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				CategoryInfo c = null;
				// Flag 3 marks a third-level pick. Row 0 instead returns the second-list entry at
				// position_2 with flag 2.
				if (position != 0) {
					c = categoryInfos_3.get(position);
					intent.putExtra("flag", 3);
				} else {
					c = categoryInfos_2.get(position_2);
					intent.putExtra("flag", 2);
				}
				intent.putExtra("CategoryInfo", c);
				setResult(1001, intent);
				finish();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start of the activity, not only the first, so the first list is requested
		// again each time.
		startRequest(request);
	}

	@Override
	public void onResponse(BaseRequest request) {
		// A new placeholder is made for every reply and inserted at index 0. For example, three
		// loaded categories become rows 0 to 3, with the loaded ones at 1, 2 and 3, which the
		// click handlers read by position.
		CategoryInfo c = new CategoryInfo();
		c.setCategory("全部");
		// Called for every tag, so the dialog shown when a deeper request starts is dismissed
		// whichever list the reply fills.
		HideLoadingDialog();
		int i = 0;
		String[] s = null;
		switch (request.getTAG()) {
		case "1":
			categoryInfos.add(0, c);
			s = new String[categoryInfos.size()];
			for (i = 0; i < categoryInfos.size(); i++) {
				s[i] = categoryInfos.get(i).getCategory();
			}
			ArrayAdapter<String> adapter_2 = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, s);
			getcategory_01.setAdapter(adapter_2);
			break;
		case "2":
			categoryInfos_2.add(0, c);

			s = new String[categoryInfos_2.size()];
			for (i = 0; i < categoryInfos_2.size(); i++) {
				s[i] = categoryInfos_2.get(i).getCategory();
			}
			ArrayAdapter<String> adapter_3 = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, s);
			getcategory_02.setAdapter(adapter_3);

			break;
		case "3":
			categoryInfos_3.add(0, c);
			s = new String[categoryInfos_3.size()];
			for (i = 0; i < categoryInfos_3.size(); i++) {
				s[i] = categoryInfos_3.get(i).getCategory();
			}
			ArrayAdapter<String> adapter_4 = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, s);
			getcategory_03.setAdapter(adapter_4);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The back bar is the only view registered with this listener, so a click here closes the
		// activity without setting a result.
		finish();
	}
}
