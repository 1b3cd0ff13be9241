/*
 * Menu screen with three rows, each opening SendCV_List_View with a different action string ("0",
 * "1" or "2"), plus a back row that closes it.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gr.shoe.R;

public class Resume_Send_List_Type_View extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout resume_send_list_type_back_liner;

	private LinearLayout resume_send_linear_01;
	private LinearLayout resume_send_linear_02;
	private LinearLayout resume_send_linear_03;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resume_send_list_type_view);
		resume_send_list_type_back_liner = (LinearLayout) findViewById(R.id.resume_send_list_type_back_liner);
		resume_send_linear_01 = (LinearLayout) findViewById(R.id.resume_send_linear_01);
		resume_send_linear_02 = (LinearLayout) findViewById(R.id.resume_send_linear_02);
		resume_send_linear_03 = (LinearLayout) findViewById(R.id.resume_send_linear_03);
		resume_send_list_type_back_liner.setOnClickListener(this);
		resume_send_linear_01.setOnClickListener(this);
		resume_send_linear_02.setOnClickListener(this);
		resume_send_linear_03.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The three rows differ only in the action set on the intent that SendCV_List_View
		// receives. The intent variable declared in the first case is reused by the later cases,
		// because all cases share one switch scope.
		switch (v.getId()) {
		case R.id.resume_send_list_type_back_liner:
			finish();
			break;
		case R.id.resume_send_linear_01:
			Intent intent = new Intent(this, SendCV_List_View.class);
			intent.setAction("0");
			startActivity(intent);
			break;
		case R.id.resume_send_linear_02:
			intent = new Intent(this, SendCV_List_View.class);
			intent.setAction("1");
			startActivity(intent);
			break;
		case R.id.resume_send_linear_03:
			intent = new Intent(this, SendCV_List_View.class);
			intent.setAction("2");
			startActivity(intent);
			break;
		}
	}

}
