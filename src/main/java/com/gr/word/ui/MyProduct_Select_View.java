/*
 * Shows a small menu screen with a back row and two rows, one starting MyProduct_Release_View and
 * one starting MyProduct_List_View.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gr.shoe.R;

public class MyProduct_Select_View extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout myproduct_select_back_liner;
	private LinearLayout myproduct_select_01;
	private LinearLayout myproduct_select_02;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myproduct_select_view);
		myproduct_select_back_liner = (LinearLayout) findViewById(R.id.myproduct_select_back_liner);
		myproduct_select_01 = (LinearLayout) findViewById(R.id.myproduct_select_01);
		myproduct_select_02 = (LinearLayout) findViewById(R.id.myproduct_select_02);

		myproduct_select_back_liner.setOnClickListener(this);
		myproduct_select_01.setOnClickListener(this);
		myproduct_select_02.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Back only finishes this screen; the other two rows start a new activity on top of this
		// one, so returning from them lands back here.
		switch (v.getId()) {
		case R.id.myproduct_select_back_liner:
			finish();
			break;
		case R.id.myproduct_select_01:
			Intent intent = new Intent(MyProduct_Select_View.this,
					MyProduct_Release_View.class);
			startActivity(intent);
			break;
		case R.id.myproduct_select_02:
			intent = new Intent(MyProduct_Select_View.this,
					MyProduct_List_View.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
