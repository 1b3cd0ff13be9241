/*
 * Menu screen with a back bar and three entries: the first opens ExpCar_Release_View, the second
 * ExpCar_List_View and the third ExpJob_List_View. Each click starts the chosen screen and leaves
 * this one on the back stack, so returning lands here again.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gr.shoe.R;

public class ExpCar_Select_View extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout expcar_select_back_liner, expsend_select_list_01,
			expsend_select_list_02, expsend_select_list_03;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expcar_select_view);
		expcar_select_back_liner = (LinearLayout) findViewById(R.id.expcar_select_back_liner);
		expsend_select_list_01 = (LinearLayout) findViewById(R.id.expsend_select_list_01);
		expsend_select_list_02 = (LinearLayout) findViewById(R.id.expsend_select_list_02);
		expsend_select_list_03 = (LinearLayout) findViewById(R.id.expsend_select_list_03);
		expcar_select_back_liner.setOnClickListener(this);
		expsend_select_list_01.setOnClickListener(this);
		expsend_select_list_02.setOnClickListener(this);
		expsend_select_list_03.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids without a case fall through the switch and do nothing.
		switch (v.getId()) {
		case R.id.expcar_select_back_liner:
			finish();
			break;
		case R.id.expsend_select_list_01:
			Intent intent1 = new Intent(this, ExpCar_Release_View.class);
			startActivity(intent1);
			break;
		case R.id.expsend_select_list_02:
			Intent intent2 = new Intent(this, ExpCar_List_View.class);
			startActivity(intent2);
			break;
		// The third entry leads to the job list even though its id is named like the other two
		// entries.
		case R.id.expsend_select_list_03:
			Intent intent3 = new Intent(this, ExpJob_List_View.class);
			startActivity(intent3);
			break;
		}
	}
}
