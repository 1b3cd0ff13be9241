/*
 * Property menu screen: the back view closes it, and each of four entries opens its own activity.
 * The entries open WyFactory_List_View, WyCustom_List_View, WyRent_List_View and Fees_Select_View
 * in that order.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gr.shoe.R;

public class Property_Select_View extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout property_select_back_liner,property_select_01,property_select_02,property_select_03,property_select_04;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.property_select_view);
		property_select_back_liner=(LinearLayout) findViewById(R.id.property_select_back_liner);
		property_select_01=(LinearLayout) findViewById(R.id.property_select_01);
		property_select_02=(LinearLayout) findViewById(R.id.property_select_02);
		property_select_03=(LinearLayout) findViewById(R.id.property_select_03);
		property_select_04=(LinearLayout) findViewById(R.id.property_select_04);
		
		//控件注册监听
		property_select_back_liner.setOnClickListener(this);
		property_select_01.setOnClickListener(this);
		property_select_02.setOnClickListener(this);
		property_select_03.setOnClickListener(this);
		property_select_04.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// One intent variable is declared in the first case and reused by later cases, since
		// switch cases share one scope.
		switch (v.getId()) {
		case R.id.property_select_back_liner:
			// Closes only this screen and returns to whatever started it.
			this.finish();
			break;
		case R.id.property_select_01:
			Intent intent=new Intent(Property_Select_View.this,WyFactory_List_View.class);
			startActivity(intent);
			break;
		case R.id.property_select_02:
			intent=new Intent(Property_Select_View.this,WyCustom_List_View.class);
			startActivity(intent);
			break;
		case R.id.property_select_03:
			intent=new Intent(Property_Select_View.this,WyRent_List_View.class);
			startActivity(intent);
			break;
		case R.id.property_select_04:
			intent=new Intent(Property_Select_View.this,Fees_Select_View.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
