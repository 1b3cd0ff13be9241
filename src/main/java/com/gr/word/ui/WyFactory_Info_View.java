/*
 * Shows one factory record passed in by the list screen. onCreate reads the serialized
 * WyFactoryInfo extra and fills three text fields with its factory, detail and equipment values,
 * and the back bar closes the screen.
 */
package com.gr.word.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.net.entity.WyFactoryInfo;

/**
 * 无忧工厂信息展示界面 Class
 * 
 */
public class WyFactory_Info_View extends BaseActivity implements View.OnClickListener {
	
	private WyFactoryInfo wyFactoryInfo;
	
	private LinearLayout wyfactory_info_back_liner;
	private TextView wyfactory_info_01;
	private TextView wyfactory_info_02;
	private TextView wyfactory_info_03;
	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wyfactory_info_view);
        
        // The key "WyFactoryInfo" must match the one WyFactory_List_View uses when it starts this
        // screen for a tapped row.
        wyFactoryInfo = (WyFactoryInfo) getIntent().getSerializableExtra("WyFactoryInfo");
        
        wyfactory_info_back_liner = (LinearLayout)findViewById(R.id.wyfactory_info_back_liner);
        wyfactory_info_01 = (TextView)findViewById(R.id.wyfactory_info_01);
        wyfactory_info_02 = (TextView)findViewById(R.id.wyfactory_info_02);
        wyfactory_info_03 = (TextView)findViewById(R.id.wyfactory_info_03);
        
        // The activity itself is the listener, so a tap on the back bar reaches onClick, which
        // only calls finish().
        wyfactory_info_back_liner.setOnClickListener(this);
        
        wyfactory_info_01.setText(wyFactoryInfo.getFactory());
        wyfactory_info_02.setText(wyFactoryInfo.getDetail());
        wyfactory_info_03.setText(wyFactoryInfo.getEquipment());
    }

	@Override
	public void onClick(View v) {
		finish();
	}

}
