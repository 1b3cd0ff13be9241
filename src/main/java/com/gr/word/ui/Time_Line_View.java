/*
 * Shows an order's four stages (ordered, shipped, delivered, receipt confirmed) from the
 * DDProductInfo passed in the intent, and lets the caller stamp one stage that is still missing.
 * The intent action picks the role: "1" hides the ship button and turns the second button into
 * receipt confirmation, while "2" shows both the ship and deliver buttons. Pressing a button for
 * an unset stage writes the current time into the local object and then sends UpdateDDTimeRequest
 * naming that field. On code 1 the updated object goes back to the caller with result code 1001,
 * and the screen closes.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.net.entity.DDProductInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.UpdateDDTimeRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

//时间轴界面
public class Time_Line_View extends BaseActivity implements View.OnClickListener,BaseRequest.OnResponseEventListener {
	/**
	 * Order record from the intent; its date fields are changed in place and handed back to the
	 * caller on success.
	 */
	private DDProductInfo ddProductInfo;
	/**
	 * Role switch taken from the intent action; only "1" and "2" are handled, and with any other
	 * value the layout's default visibility stays and the second button does nothing.
	 */
	private String action = "";
	private LinearLayout time_line_back_liner;
	private Button time_line_fh, time_line_sd;
	private TextView time_line_tv1, time_line_tv2, time_line_tv3, time_line_tv4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_line_view);
		// 获取数据
		action = getIntent().getAction();
		ddProductInfo = (DDProductInfo) getIntent().getSerializableExtra("DDProductInfo");
		// 初始化控件
		time_line_back_liner = (LinearLayout) findViewById(R.id.time_line_back_liner);
		time_line_tv1 = (TextView) findViewById(R.id.time_line_tv1);
		time_line_tv2 = (TextView) findViewById(R.id.time_line_tv2);
		time_line_tv3 = (TextView) findViewById(R.id.time_line_tv3);
		time_line_tv4 = (TextView) findViewById(R.id.time_line_tv4);
		time_line_fh = (Button) findViewById(R.id.time_line_fh);
		time_line_sd = (Button) findViewById(R.id.time_line_sd);
		// 时间轴说明
		time_line_tv1.setText("下单时间:\n" + ddProductInfo.getDate());
		// Each stage shows its stored time when the date text is non-empty, and a not-yet label
		// otherwise.
		if (!ddProductInfo.getFHDate().isEmpty()) {
			time_line_tv2.setText("发货时间:\n" + ddProductInfo.getFHDate());
		} else {
			time_line_tv2.setText("未发货");
		}
		if (!ddProductInfo.getSDDate().isEmpty()) {
			time_line_tv3.setText("送达时间:\n" + ddProductInfo.getSDDate());
		} else {
			time_line_tv3.setText("未送达");
		}
		if (!ddProductInfo.getQRDate().isEmpty()) {
			time_line_tv4.setText("确认收货:\n" + ddProductInfo.getQRDate());
		} else {
			time_line_tv4.setText("未确认收货");
		}
		// 显示控件
		if (action.equals("1")) {
			// 客户端
			time_line_fh.setVisibility(View.GONE);
			// In role "1" this button confirms receipt instead of marking delivery; see the
			// time_line_sd branch of onClick.
			time_line_sd.setText("确认收货");
		} else if (action.equals("2")) {
			// 物流
			time_line_fh.setVisibility(View.VISIBLE);
			time_line_sd.setVisibility(View.VISIBLE);
		}
		// 监听
		time_line_back_liner.setOnClickListener(this);
		time_line_fh.setOnClickListener(this);
		time_line_sd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.time_line_back_liner:
			finish();
			break;
		// Shipping can be stamped only once; if FHDate is already set, the press only shows a
		// toast.
		case R.id.time_line_fh:
			// 点击发货
			if (!ddProductInfo.getFHDate().isEmpty()) {
				Toast.makeText(Time_Line_View.this, "已经设置", Toast.LENGTH_SHORT).show();
			} else {
				showLoadingDialog("正在设置");
				// The local timestamp is set before the request, so the object returned on success
				// already carries it; the request itself names only the record id and the field.
				ddProductInfo.setFHDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				UpdateDDTimeRequest request = new UpdateDDTimeRequest(ddProductInfo.getID(), "FHDate");
				request.setOnResponseEventListener(this);
				startRequest(request);
			}
			break;
		// The same button stamps QRDate in role "1" and SDDate in role "2", each only while that
		// date is still empty.
		case R.id.time_line_sd:
			// 点击送达或确认收货
			if (action.equals("1")) {
				if (!ddProductInfo.getQRDate().isEmpty()) {
					Toast.makeText(Time_Line_View.this, "已经设置", Toast.LENGTH_SHORT).show();
				} else {
					showLoadingDialog("正在设置");
					ddProductInfo.setQRDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
					UpdateDDTimeRequest request = new UpdateDDTimeRequest(ddProductInfo.getID(), "QRDate");
					request.setOnResponseEventListener(this);
					startRequest(request);
				}
			} else if (action.equals("2")) {
				if (!ddProductInfo.getSDDate().isEmpty()) {
					Toast.makeText(Time_Line_View.this, "已经设置", Toast.LENGTH_SHORT).show();
				} else {
					showLoadingDialog("正在设置");
					ddProductInfo.setSDDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
					UpdateDDTimeRequest request = new UpdateDDTimeRequest(ddProductInfo.getID(), "SDDate");
					request.setOnResponseEventListener(this);
					startRequest(request);
				}
			}
			break;
		}
	}

	@Override
	public void onResponse(BaseRequest request) {
		HideLoadingDialog();
		Toast.makeText(Time_Line_View.this, request.getMsg_string(), Toast.LENGTH_SHORT).show();
		// The calling screen receives result code 1001 with the DDProductInfo extra; on any other
		// code the screen stays open and the local date stays set.
		if (request.getCode() == 1) {
			Intent intent = new Intent();
			intent.putExtra("DDProductInfo", ddProductInfo);
			setResult(1001, intent);
			finish();
		}
	}
}
