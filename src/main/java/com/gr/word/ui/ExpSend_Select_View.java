/*
 * A menu screen with three rows and a back bar. Rows 01 and 02 start the release form and
 * ExpSend_List_View, row 03 starts ExpJob_List_View, and the back bar finishes this activity.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gr.shoe.R;

public class ExpSend_Select_View extends BaseActivity implements View.OnClickListener {
	private LinearLayout expsend_select_back_liner;
	private LinearLayout expsend_select_list_01;
	private LinearLayout expsend_select_list_02;
	private LinearLayout expsend_select_list_03;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expsend_select_view);
		
		expsend_select_back_liner=(LinearLayout) findViewById(R.id.expsend_select_back_liner);
		expsend_select_list_01=(LinearLayout) findViewById(R.id.expsend_select_list_01);
		expsend_select_list_02=(LinearLayout) findViewById(R.id.expsend_select_list_02);
		expsend_select_list_03=(LinearLayout) findViewById(R.id.expsend_select_list_03);
		
		expsend_select_back_liner.setOnClickListener(this);
		expsend_select_list_01.setOnClickListener(this);
		expsend_select_list_02.setOnClickListener(this);
		expsend_select_list_03.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each row starts a new activity and leaves this menu on the back stack, so returning from
		// it lands here again.
		case R.id.expsend_select_list_01:
			Intent intent1=new Intent(ExpSend_Select_View.this, ExpSend_Release_View.class);
			startActivity(intent1);
			break;
		case R.id.expsend_select_list_02:
			Intent intent2=new Intent(ExpSend_Select_View.this, ExpSend_List_View.class);
			startActivity(intent2);
			break;
		case R.id.expsend_select_list_03:
			Intent intent3=new Intent(ExpSend_Select_View.this, ExpJob_List_View.class);
			// Only this row passes an extra, the boolean "isC" set to true. The other two start
			// their screens with a bare intent.
			intent3.putExtra("isC", true);
			startActivity(intent3);
			break;
		case R.id.expsend_select_back_liner:
			finish();
			break;
		}
	}
}
