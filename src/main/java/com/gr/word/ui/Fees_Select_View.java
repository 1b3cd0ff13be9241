/*
 * Displays the fees_select_view layout on top of BaseActivity, looks up a back bar and seven
 * option rows by id, and makes the activity the click listener for each of them.
 */
package com.gr.word.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gr.shoe.R;

/**
 * Registers all eight rows with this listener. onClick handles only the back bar, which closes
 * the screen.
 */
public class Fees_Select_View extends BaseActivity implements View.OnClickListener {
	private LinearLayout fees_select_back_liner;
	private LinearLayout fees_select_01;
	private LinearLayout fees_select_02;
	private LinearLayout fees_select_03;
	private LinearLayout fees_select_04;
	private LinearLayout fees_select_05;
	private LinearLayout fees_select_06;
	private LinearLayout fees_select_07;

	/**
	 * The lookups depend on setContentView having run first. An id absent from the layout makes
	 * findViewById return null, and the matching setOnClickListener call then throws.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fees_select_view);
		
		fees_select_back_liner=(LinearLayout) findViewById(R.id.fees_select_back_liner);
		fees_select_01=(LinearLayout) findViewById(R.id.fees_select_01);
		fees_select_02=(LinearLayout) findViewById(R.id.fees_select_02);
		fees_select_03=(LinearLayout) findViewById(R.id.fees_select_03);
		fees_select_04=(LinearLayout) findViewById(R.id.fees_select_04);
		fees_select_05=(LinearLayout) findViewById(R.id.fees_select_05);
		fees_select_06=(LinearLayout) findViewById(R.id.fees_select_06);
		fees_select_07=(LinearLayout) findViewById(R.id.fees_select_07);
		
		// Because every row has a listener, each one shows click feedback even though only the
		// back bar acts on it.
		fees_select_back_liner.setOnClickListener(this);
		fees_select_01.setOnClickListener(this);
		fees_select_02.setOnClickListener(this);
		fees_select_03.setOnClickListener(this);
		fees_select_04.setOnClickListener(this);
		fees_select_05.setOnClickListener(this);
		fees_select_06.setOnClickListener(this);
		fees_select_07.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks on rows 01 to 07 fall through the switch and have no effect.
		switch (v.getId()) {
		case R.id.fees_select_back_liner:
			finish();
			break;
		}
	}
}
