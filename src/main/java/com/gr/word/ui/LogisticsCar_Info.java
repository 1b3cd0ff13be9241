/*
 * Shows one logistics vehicle record that the starting intent passes under the key "ExpCarInfo".
 * onCreate binds the ten value views by position, and onStart writes the record's fields into
 * them. The only view with a click listener is the back area, and a click on it closes the screen.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.net.entity.ExpCarInfo;

/**
 * 物流车辆信息界面
 */
public class LogisticsCar_Info extends BaseActivity implements View.OnClickListener{

	private ExpCarInfo expCarInfo;
	
	private LinearLayout logisticscar_info_back_liner;
	
	//物流车辆信息
	private TextView carNum;		//编号
	private TextView mode;			//车型
	private TextView size;			//车辆大小
	private TextView quality;		//载重吨位
	private TextView origin;		//起运地
	private TextView destination;	//目的地
	private TextView request;		//时效要求
	private TextView linkMan;		//联系人
	private TextView phoneNumber;	//联系电话
	private TextView date;			//有效期
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logisticscar_info);

		Intent intent = this.getIntent();
		// Must be present, because onStart calls its getters directly.
		expCarInfo = (ExpCarInfo) intent.getSerializableExtra("ExpCarInfo");
		
		logisticscar_info_back_liner = (LinearLayout) this
				.findViewById(R.id.logisticscar_info_back_liner);
		
		// Each child row holds its value TextView at index 1, and rows 0 to 9 map in order to the
		// fields below; a changed layout order shifts or breaks these casts.
		LinearLayout logisticscar_info_all = (LinearLayout) this.findViewById(R.id.logisticscar_info_all);
		
		carNum = (TextView) ((LinearLayout) logisticscar_info_all.getChildAt(0)).getChildAt(1);
		mode = (TextView) ((LinearLayout) logisticscar_info_all.getChildAt(1)).getChildAt(1);
		size = (TextView) ((LinearLayout) logisticscar_info_all.getChildAt(2)).getChildAt(1);
		quality = (TextView) ((LinearLayout) logisticscar_info_all.getChildAt(3)).getChildAt(1);
		origin = (TextView) ((LinearLayout) logisticscar_info_all.getChildAt(4)).getChildAt(1);
		destination = (TextView) ((LinearLayout) logisticscar_info_all.getChildAt(5)).getChildAt(1);
		request = (TextView) ((LinearLayout) logisticscar_info_all.getChildAt(6)).getChildAt(1);
		linkMan = (TextView) ((LinearLayout) logisticscar_info_all.getChildAt(7)).getChildAt(1);
		phoneNumber = (TextView) ((LinearLayout) logisticscar_info_all.getChildAt(8)).getChildAt(1);
		date = (TextView) ((LinearLayout) logisticscar_info_all.getChildAt(9)).getChildAt(1);
		
		logisticscar_info_back_liner.setOnClickListener(this);
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Runs on every start, rewriting the same values from expCarInfo each time the screen
		// returns.
		carNum.setText(expCarInfo.getCarNum());
		mode.setText(expCarInfo.getMode());
		size.setText(expCarInfo.getSize());
		quality.setText(expCarInfo.getQuality());
		origin.setText(expCarInfo.getOrigin());
		destination.setText(expCarInfo.getDestination());
		request.setText(expCarInfo.getRequest());
		linkMan.setText(expCarInfo.getLinkMan());
		phoneNumber.setText(expCarInfo.getPhoneNumber());
		date.setText(expCarInfo.getDate());
	}
	
	
	@Override
	public void onClick(View v) {
		// No id check is needed because the back area is the only view registered with this
		// listener.
		finish();
	}
	
}
