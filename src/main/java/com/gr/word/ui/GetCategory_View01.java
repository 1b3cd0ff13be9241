/*
 * Picks a category by drilling down through three ListViews. The first list loads when the
 * activity starts. Clicking one of its rows loads that category's children into the second list,
 * and clicking a second-list row loads its children into the third. onResponse uses each reply's
 * tag ("1", "2" or "3") to choose the backing list, puts a "全部" entry first and rebinds the
 * ListView. Row 0 of a list returns the entry chosen one level up, or the placeholder itself in
 * the first list, with result code 1001, and a row in the third list returns that row.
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
public class GetCategory_View01 extends BaseActivity implements
		BaseRequest.OnResponseEventListener, View.OnClickListener {
	private LinearLayout getcategory_back_liner;
	private ListView getcategory_01, getcategory_02, getcategory_03;
	private GetCategoryRequest request;
	/**
	 * Backing lists for the three levels, each handed to the request that carries its tag. List
	 * positions line up with indexes once the placeholder sits at 0.
	 */
	private List<CategoryInfo> categoryInfos = new ArrayList<CategoryInfo>();
	private List<CategoryInfo> categoryInfos_2 = new ArrayList<CategoryInfo>();
	private List<CategoryInfo> categoryInfos_3 = new ArrayList<CategoryInfo>();
	/**
	 * Ids of the rows opened in the first and second lists. The tag "3" request sends both, and
	 * the second list only fills after a first-list click has set f_id.
	 */
	private String f_id, s_id;
	private int list_select = 0;
	private int list_select_2 = 0;
	/**
	 * Indexes of the rows last opened in the first two lists, used when row 0 of the list below is
	 * clicked.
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
		// Tag "1" marks the top-level reply, and onStart sends this request.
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
				position_1 = position;
				// Opening a top-level row sends its id as F_ID with S_ID "0" and asks for its
				// second-level categories, which come back under tag "2". Both lower lists are
				// cleared so that children of a previously opened row do not stay on screen.
				if (position != 0) {
					showLoadingDialog("正在加载");
					f_id = categoryInfos.get(position).getID();
					GetCategoryRequest request_2 = new GetCategoryRequest(
							categoryInfos_2);
					request_2
							.setOnResponseEventListener(GetCategory_View01.this);
					request_2.setF_ID(f_id);
					request_2.setS_ID("0");
					request_2.setTAG("2");
					startRequest(request_2);
					getcategory_02.setAdapter(null);
					getcategory_03.setAdapter(null);
					list_select = position;
				} else {
					// Row 0 is the "全部" placeholder and is returned as it is, with no flag extra.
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
				// The same pattern one level down: the tag "3" request sends the stored f_id and
				// this row's id as s_id.
				if (position != 0) {
					showLoadingDialog("正在加载");
					s_id = categoryInfos_2.get(position).getID();
					GetCategoryRequest request_3 = new GetCategoryRequest(
							categoryInfos_3);
					request_3.setOnResponseEventListener(GetCategory_View01.this);
					request_3.setF_ID(f_id);
					request_3.setS_ID(s_id);
					request_3.setTAG("3");
					startRequest(request_3);
					getcategory_03.setAdapter(null);
					list_select_2 = position;
					Category = categoryInfos_2.get(position).getCategory();
				} else {
					// Row 0 here returns the top-level entry at position_1 with flag 1, so the
					// caller gets the opened parent rather than the placeholder.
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
				// A real third-level row is returned with flag 3. Row 0 returns the second-level
				// entry at position_2 with flag 2.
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
		// Sent again on every start, not only the first.
		startRequest(request);
	}

	@Override
	public void onResponse(BaseRequest request) {
		// Example: a tag "2" reply with two children leaves categoryInfos_2 as placeholder, child
		// A, child B, shown as rows 0, 1 and 2. Clicking row 2 then reads categoryInfos_2.get(2),
		// which is child B.
		CategoryInfo c = new CategoryInfo();
		c.setCategory("全部");
		// Hidden before the switch, so every reply closes the dialog shown by the click that
		// started it, whatever its tag.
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
		// Only the back bar uses this listener. Finishing here calls no setResult, so none of the
		// extras reach the caller.
		finish();
	}
}
