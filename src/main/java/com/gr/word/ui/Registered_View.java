/*
 * Phone verification screen for both sign-up and password recovery, the mode being picked by the
 * intent action. The get-code button asks SMSSDK to text a code to a +86 number and starts a
 * background countdown that posts what -9 each second and -8 at the end. The next button first
 * runs CheckUserRequest; onResponse stops when the account's existence does not fit the mode and
 * otherwise submits the code. SMSSDK results come through eventHandler into mhandler, and a
 * successful submission opens Set_Pass_View.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.gr.shoe.R;
import com.gr.word.app.AppConfig;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.CheckUserRequest;

public class Registered_View extends BaseActivity implements View.OnClickListener, BaseRequest.OnResponseEventListener {
	private LinearLayout registered_back_liner;
	private EditText registered_phone, registered_code;
	private Button registered_get_code, registered_next;
	public String TAG = "Registered_View";
	private int sendTime = 60;
	/**
	 * "forget_password" and "registered" each add an account check in onResponse; any other action
	 * skips both.
	 */
	private String sendAction = "";
	/**
	 * Read on every click and reused by onResponse and by the success intent.
	 */
	private String phoneNums;
	EventHandler eventHandler = new EventHandler() {
		@Override
		public void afterEvent(int event, int result, Object data) {
			// The result is passed to mhandler so UI work runs on that handler's thread; what
			// stays 0, so it never matches -9 or -8.
			Message msg = new Message();
			msg.arg1 = event;
			msg.arg2 = result;
			msg.obj = data;
			mhandler.sendMessage(msg);
		}
	};
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == -9) {
				// The click shows 60 and leaves 59, so the 60 ticks show 59 down to 0 before -8
				// restores the label.
				registered_get_code.setText("重新发送(" + sendTime-- + ")");
			} else if (msg.what == -8) {
				registered_get_code.setText(getString(R.string.get_verification_code));
				registered_get_code.setClickable(true);
			} else {
				int event = msg.arg1;
				int result = msg.arg2;
				Object data = msg.obj;
				// A successful submission moves on, a successful code request stays silent, and
				// any other event or a failure shows code_no.
				if (result == SMSSDK.RESULT_COMPLETE) {
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) { // 提交验证码成功
						Toast.makeText(getApplicationContext(), getString(R.string.code_yes), Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(Registered_View.this, Set_Pass_View.class);
						// The phone number travels as the intent action; recovery mode adds the
						// "action" extra.
						intent.setAction(phoneNums);
						if (sendAction.equals("forget_password")) {
							intent.putExtra("action", "forget_password");
						}
						startActivity(intent);
					} else if (event != SMSSDK.EVENT_GET_VERIFICATION_CODE) {
						Toast.makeText(getApplicationContext(), getString(R.string.code_no), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.code_no), Toast.LENGTH_SHORT).show();

				}
				HideLoadingDialog();
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registered_view);
		try {
			sendAction = getIntent().getAction();
		} catch (Exception e) {
		}
		// Initialised and registered before any click can call SMSSDK.
		SMSSDK.initSDK(this, AppConfig.SMS_APP_KEY, AppConfig.SMS_APP_SECRET);

		SMSSDK.registerEventHandler(eventHandler); // 注册短信回调

		findView();
		ControlSetListener();
		setControl();
	}

	private void setControl() {
		if (sendAction.equals("forget_password")) {
			TextView registered_title = (TextView) findViewById(R.id.registered_title);
			registered_title.setText(getString(R.string.forget_password));
			registered_phone.setHint(getString(R.string.registered_phone_find));
		}
	}

	private void ControlSetListener() {
		registered_back_liner.setOnClickListener(this);
		registered_get_code.setOnClickListener(this);
		registered_next.setOnClickListener(this);

	}

	private void findView() {
		registered_back_liner = (LinearLayout) findViewById(R.id.registered_back_liner);
		registered_phone = (EditText) findViewById(R.id.registered_phone);
		registered_code = (EditText) findViewById(R.id.registered_code);
		registered_get_code = (Button) findViewById(R.id.registered_get_code);
		registered_next = (Button) findViewById(R.id.registered_next);
	}

	@Override
	public void onClick(View v) {
		phoneNums = registered_phone.getText().toString();
		String code = registered_code.getText().toString().trim();
		switch (v.getId()) {
		case R.id.registered_back_liner:
			this.finish();
			break;
		case R.id.registered_get_code:
			SMSSDK.getVerificationCode("86", phoneNums);
			sendTime = 60;
			// The button stays disabled until the countdown posts -8.
			registered_get_code.setClickable(false);
			registered_get_code.setText("重新发送(" + sendTime-- + ")");
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Sixty ticks one second apart, so the button returns after about a minute.
					for (int i = 60; i > 0; i--) {
						mhandler.sendEmptyMessage(-9);
						if (i <= 0) {
							break;
						}
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					mhandler.sendEmptyMessage(-8);
				}
			}).start();
			break;
		case R.id.registered_next:
			// Both fields are required, yet the code is sent only after the account check answers.
			if (!phoneNums.isEmpty() && !code.isEmpty()) {
				showLoadingDialog("正在验证,请稍等.");
				CheckUserRequest checkUserRequest = new CheckUserRequest(phoneNums);
				checkUserRequest.setTAG("CheckUserRequest");
				checkUserRequest.setOnResponseEventListener(this);
				startRequest(checkUserRequest);
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.fill_in_completely), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SMSSDK.unregisterAllEventHandler();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A logged-in user leaves this screen at once, including when coming back to it.
		if (mApp.userInfo != null) {
			finish();
		}
	}

	@Override
	public void onResponse(BaseRequest request) {
		String code = registered_code.getText().toString().trim();
		if (sendAction.equals("forget_password")) {
			// In recovery mode code 0 stops with "user does not exist"; in sign-up mode code 1
			// stops with "user already exists".
			if (request.getCode() == 0) {
				Toast.makeText(this, "用户不存在", Toast.LENGTH_SHORT).show();
				HideLoadingDialog();
				return;
			}
		} else if (sendAction.equals("registered")) {
			if (request.getCode() == 1) {
				Toast.makeText(this, "用户已存在", Toast.LENGTH_SHORT).show();
				HideLoadingDialog();
				return;
			}
		}
		// The loading dialog stays up until the SMSSDK result reaches mhandler.
		SMSSDK.submitVerificationCode("86", phoneNums, code);

	}
}
