/*
 * Shows one ExpJobInfo passed in the Intent and lets its delivery state move forward. onCreate
 * reads the isC and isB flags and an optional JSON string from the extras and binds twelve value
 * views by position; onStart fills them and labels the state button, whose text depends on whether
 * either flag is set. Without the flags, a click on that button sends a ChangeStateRequest for the
 * next state, and onResponse advances the local copy on success. With isC the send button appears
 * and pushes the JSON over the chat connection on a worker thread, reporting back through
 * mHandler.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.app.AppConfig;
import com.gr.word.chat.ConnectManager;
import com.gr.word.chat.bean.ChatMessageInfo;
import com.gr.word.net.entity.ExpJobInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.ChangeStateRequest;
import com.gr.word.tool.StringTool;

import org.json.JSONObject;

public class ExpJob_Info_View extends BaseActivity implements
		View.OnClickListener, BaseRequest.OnResponseEventListener {
	private LinearLayout expjob_info_back_liner;
	private TextView nameView, modeView, sizeView, qualityView, originView,
			destinationView, requestView, linkManView, phoneNumberView, companyView, dateView, idView;
	private Button expjob_info_showorhide;
	private ImageView expjob_info_map;
	private Button expjob_info_send;
	/**
	 * isC and isB both stay false when their extras are absent; either one turns the state button
	 * into a plain status label.
	 */
	private boolean isC = false;
	private boolean isB = false;
	private ExpJobInfo expJobInfo;
	/**
	 * Stays empty unless the isC extra was read, in which case the JSONObject extra replaces it.
	 */
	private String expJobInfo_json = "";
	/**
	 * Created on the main thread as a field, so it handles the worker thread's messages there:
	 * arg1 1 shows the success toast, 2 the failure toast.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case 1:
				Toast.makeText(ExpJob_Info_View.this, "发送成功",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(ExpJob_Info_View.this, "发送失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expjob_info_view);
		try {
			// Unboxing a missing extra throws, which the catch swallows; since isC is read first,
			// its absence also skips reading the JSON string.
			isC = (boolean) getIntent().getSerializableExtra("isC");
			expJobInfo_json = (String) getIntent().getSerializableExtra(
					"JSONObject");
		} catch (Exception e) {
		}
		// A separate try keeps a missing isB from affecting isC or the JSON.
		try {
			isB = (boolean) getIntent().getSerializableExtra("isB");
		} catch (Exception e) {
		}
		expJobInfo = (ExpJobInfo) getIntent().getSerializableExtra(
				"ExpJobInfo");
		expjob_info_back_liner = (LinearLayout) findViewById(R.id.expjob_info_back_liner);
		LinearLayout expjob_info_all = (LinearLayout) findViewById(R.id.expjob_info_all);
		// Twelve rows, each a LinearLayout with its value view as the second child, so the row
		// order in expjob_info_all decides which field each view shows.
		nameView = (TextView) ((LinearLayout) expjob_info_all.getChildAt(0))
				.getChildAt(1);
		modeView = (TextView) ((LinearLayout) expjob_info_all.getChildAt(1))
				.getChildAt(1);
		sizeView = (TextView) ((LinearLayout) expjob_info_all.getChildAt(2))
				.getChildAt(1);
		qualityView = (TextView) ((LinearLayout) expjob_info_all.getChildAt(3))
				.getChildAt(1);
		originView = (TextView) ((LinearLayout) expjob_info_all.getChildAt(4))
				.getChildAt(1);
		destinationView = (TextView) ((LinearLayout) expjob_info_all.getChildAt(5))
				.getChildAt(1);
		requestView = (TextView) ((LinearLayout) expjob_info_all.getChildAt(6))
				.getChildAt(1);
		linkManView = (TextView) ((LinearLayout) expjob_info_all.getChildAt(7))
				.getChildAt(1);
		phoneNumberView = (TextView) ((LinearLayout) expjob_info_all.getChildAt(8))
				.getChildAt(1);
		companyView = (TextView) ((LinearLayout) expjob_info_all.getChildAt(9))
				.getChildAt(1);
		dateView = (TextView) ((LinearLayout) expjob_info_all.getChildAt(10))
				.getChildAt(1);
		idView = (TextView) ((LinearLayout) expjob_info_all.getChildAt(11))
				.getChildAt(1);
		expjob_info_showorhide = (Button) findViewById(R.id.expjob_info_showorhide);
		expjob_info_map = (ImageView) findViewById(R.id.expjob_info_map);
		expjob_info_send = (Button) findViewById(R.id.expjob_info_send);
		// 隐藏地图入口
		expjob_info_map.setVisibility(View.GONE);
		if (isC) {
			expjob_info_send.setVisibility(View.VISIBLE);
		}
		expjob_info_back_liner.setOnClickListener(this);
		expjob_info_showorhide.setOnClickListener(this);
		expjob_info_map.setOnClickListener(this);
		expjob_info_send.setOnClickListener(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Nothing is filled if the ExpJobInfo extra was missing.
		if (expJobInfo != null) {
			nameView.setText(expJobInfo.getCName().trim());
			modeView.setText(expJobInfo.getCMode().trim());
			sizeView.setText(expJobInfo.getCSize().trim());
			qualityView.setText(expJobInfo.getCQuality().trim());
			originView.setText(expJobInfo.getCOrigin().trim());
			destinationView.setText(expJobInfo.getCDestination().trim());
			requestView.setText(expJobInfo.getCRequest().trim());
			linkManView.setText(expJobInfo.getCLinkMan().trim());
			phoneNumberView.setText(expJobInfo.getCPhoneNumber().trim());
			companyView.setText(expJobInfo.getCompany().trim());
			dateView.setText(expJobInfo.getDate().trim());
			idView.setText(expJobInfo.getID().trim());
			// Viewers with either flag see the current state, while others see the next action;
			// for example, state 1 reads as waiting for delivery with a flag and as start delivery
			// without one. State 3 shows the same label in both cases, and any other value leaves
			// the layout's text.
			if (isC || isB) {
				if (expJobInfo.getState().trim().equals("1")) {
					expjob_info_showorhide.setText("待配送");
				} else if (expJobInfo.getState().trim().equals("2")) {
					expjob_info_showorhide.setText("配送中");
				} else if (expJobInfo.getState().trim().equals("3")) {
					expjob_info_showorhide.setText("已送达");
				}
			} else {
				if (expJobInfo.getState().trim().equals("1")) {
					expjob_info_showorhide.setText("开始配送");
				} else if (expJobInfo.getState().trim().equals("2")) {
					expjob_info_showorhide.setText("确认送达");
				} else if (expJobInfo.getState().trim().equals("3")) {
					expjob_info_showorhide.setText("已送达");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.expjob_info_back_liner:
			finish();
			break;
		// The map view is hidden in onCreate, so this case only runs if it is shown again; it
		// passes the job ID as the id extra.
		case R.id.expjob_info_map:
			Intent i = new Intent(this, RealTime_Tracking.class);
			i.putExtra("id", expJobInfo.getID());
			startActivity(i);
			break;
		case R.id.expjob_info_showorhide:
			int s = Integer.parseInt(expJobInfo.getState().trim());
			// Only a viewer without either flag can advance, and never past 3; for example, state
			// "1" sends "2".
			if (isC || isB || s >= 3) {
			} else {
				showLoadingDialog();
				s += 1;
				ChangeStateRequest request = new ChangeStateRequest(
						expJobInfo.getID(), s + "", "expjob");
				request.setOnResponseEventListener(ExpJob_Info_View.this);
				startRequest(request);
			}
			break;
		case R.id.expjob_info_send:
			showLoadingDialog("正在发送");
			// Network work runs off the main thread, and results come back through mHandler
			// because toasts have to be shown on the main thread.
			new Thread() {
				public void run() {
					try {
						ReLogin();
						// With expJobInfo_json still empty this throws, so control lands in the
						// catch and the failure toast.
						JSONObject jo = new JSONObject(expJobInfo_json);
						// The recipient is the buyer's user name from the JSON joined to
						// AppConfig.CHAT_HOST with an @.
						String User = jo.getString("BuyerUserName") + "@"
								+ AppConfig.CHAT_HOST;
						ConnectManager.xmppConnection
								.getChatManager().createChat(User, null)
								.sendMessage(ChatMessageInfo.EXPMESSAGE+StringTool
								.base64_str_encode((expJobInfo_json)));
						HideLoadingDialog();
						Message msg = new Message();
						msg.arg1 = 1;
						mHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						HideLoadingDialog();
						Message msg = new Message();
						msg.arg1 = 2;
						mHandler.sendMessage(msg);
					}
				};
			}.start();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(BaseRequest request) {
		HideLoadingDialog();
		Toast.makeText(this, request.getMsg_string(), Toast.LENGTH_SHORT)
				.show();
		if (request.getCode() == 1) {
			// Advances the locally held state rather than reading it from the reply: state 1
			// becomes 2 and the button then reads as the confirm-delivery action.
			int s = Integer.parseInt(expJobInfo.getState().trim());
			s += 1;
			expJobInfo.setState(s + "");
			if (s == 2) {
				expjob_info_showorhide.setText("确认送达");
			} else if (s == 3) {
				expjob_info_showorhide.setText("已送达");
			}
		}
	}
}
