/*
 * Menu screen with a back row and two entries: the first opens Notice_Release_View, the second
 * Notice_List_View, both started without waiting for a result.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.gr.shoe.R;

public class Notice_Select_View extends BaseActivity implements View.OnClickListener {
	private LinearLayout notice_select_back_liner, notice_select_list_01, notice_select_list_02;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_select_view);
		findView();
		setControlListener();

	};

	private void setControlListener() {
		notice_select_back_liner.setOnClickListener(this);
		notice_select_list_01.setOnClickListener(this);
		notice_select_list_02.setOnClickListener(this);
	}

	private void findView() {
		notice_select_back_liner = (LinearLayout) findViewById(R.id.notice_select_back_liner);
		notice_select_list_01 = (LinearLayout) findViewById(R.id.notice_select_list_01);
		notice_select_list_02 = (LinearLayout) findViewById(R.id.notice_select_list_02);
	}

	@Override
	public void onClick(View v) {
		// The intent declared in the first case is visible in the second because all cases of a
		// switch share one block scope, so the second case only assigns it.
		switch (v.getId()) {
		case R.id.notice_select_back_liner:
			finish();
			break;
		case R.id.notice_select_list_01:
			Intent intent = new Intent(this, Notice_Release_View.class);
			startActivity(intent);
			break;
		case R.id.notice_select_list_02:
			intent = new Intent(this, Notice_List_View.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
}
