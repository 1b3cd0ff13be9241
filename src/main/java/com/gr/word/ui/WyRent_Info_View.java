/*
 * Shows one rental record passed from WyRent_List_View. onCreate reads the serialized WyRentInfo
 * extra and fills four text fields with its factory, detail, state and last-date values, and the
 * back bar closes the screen.
 */
package com.gr.word.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.net.entity.WyRentInfo;

/**
 * 无忧租赁信息展示界面 Class
 * 
 */
public class WyRent_Info_View extends BaseActivity implements View.OnClickListener {
	
	private WyRentInfo wyRentInfo;
	
	private LinearLayout wyrent_info_back_liner;
	private TextView wyrent_info_01;
	private TextView wyrent_info_02;
	private TextView wyrent_info_03;
	private TextView wyrent_info_04;
	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wyrent_info_view);
        
        // The key "WyRentInfo" must match the one WyRent_List_View puts on the Intent when a row
        // is tapped.
        wyRentInfo = (WyRentInfo) getIntent().getSerializableExtra("WyRentInfo");
        
        wyrent_info_back_liner = (LinearLayout)findViewById(R.id.wyrent_info_back_liner);
        wyrent_info_01 = (TextView)findViewById(R.id.wyrent_info_01);
        wyrent_info_02 = (TextView)findViewById(R.id.wyrent_info_02);
        wyrent_info_03 = (TextView)findViewById(R.id.wyrent_info_03);
        wyrent_info_04 = (TextView)findViewById(R.id.wyrent_info_04);
        
        // Any click on the back bar reaches onClick, which just finishes this activity.
        wyrent_info_back_liner.setOnClickListener(this);
        
        wyrent_info_01.setText(wyRentInfo.getFactory());
        wyrent_info_02.setText(wyRentInfo.getDetail());
        wyrent_info_03.setText(wyRentInfo.getState());
        wyrent_info_04.setText(wyRentInfo.getLastDate());
    }

	@Override
	public void onClick(View v) {
		finish();
	}

}
