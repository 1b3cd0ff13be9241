/*
 * Menu with two entries that both open ComCG_View, plus a back row that finishes the screen. The
 * chosen entry is passed as the Intent's action string rather than as an extra.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gr.shoe.R;

/**
 * 采购供应列表
 * 
 * 
 */
public class ComCG_Type_List extends BaseActivity implements View.OnClickListener {

	private LinearLayout comcg_type_back_liner;
	private LinearLayout comcg_type_01;
	private LinearLayout comcg_type_02;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comcg_type_list);

		comcg_type_01 = (LinearLayout) findViewById(R.id.comcg_type_01);
		comcg_type_02 = (LinearLayout) findViewById(R.id.comcg_type_02);
		comcg_type_back_liner = (LinearLayout) findViewById(R.id.comcg_type_back_liner);

		comcg_type_01.setOnClickListener(this);
		comcg_type_02.setOnClickListener(this);
		comcg_type_back_liner.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		/* 返回 */
		case R.id.comcg_type_back_liner:
			finish();
			break;
		case R.id.comcg_type_01:
			intent = new Intent(ComCG_Type_List.this,
					ComCG_View.class);
			// "0" marks the first entry and "1" the second; any code that reads the choice must
			// use getAction().
			intent.setAction("0");
			startActivity(intent);
			break;

		case R.id.comcg_type_02:
			intent = new Intent(ComCG_Type_List.this,
					ComCG_View.class);
			intent.setAction("1");
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
