/*
 * Two-option menu: the first row opens MyCollection_Release_View to publish a new entry, the
 * second opens MyCollection_List_View to manage existing entries, and the back row finishes the
 * activity.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gr.shoe.R;

public class MyCollection_Select_View extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout mycollection_select_back_liner;
	private LinearLayout mycollection_select_01;
	private LinearLayout mycollection_select_02;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycollection_select_view);
		mycollection_select_back_liner = (LinearLayout) findViewById(R.id.mycollection_select_back_liner);
		mycollection_select_01 = (LinearLayout) findViewById(R.id.mycollection_select_01);
		mycollection_select_02 = (LinearLayout) findViewById(R.id.mycollection_select_02);
		mycollection_select_back_liner.setOnClickListener(this);
		mycollection_select_01.setOnClickListener(this);
		mycollection_select_02.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mycollection_select_back_liner:
			finish();
			break;
		case R.id.mycollection_select_01:
			// 发布商机
			Intent intent = new Intent(this,MyCollection_Release_View.class);
			startActivity(intent);
			break;
		case R.id.mycollection_select_02:
			// 管理商机
			intent = new Intent(this,MyCollection_List_View.class);
			startActivity(intent);
			break;
		}
	}
}
