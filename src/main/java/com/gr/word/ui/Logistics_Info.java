/*
 * Shows the details of one shipping request passed in through the launching intent and lets a
 * logistics user accept it. onCreate binds the value views, and onStart fills them from the
 * request and labels the button by its state. Confirming the dialog sends two requests: one moves
 * the request's state to "2", the other stores a job record built from the request plus the typed
 * contact details. onResponse gathers both replies before showing a single result.
 */
package com.gr.word.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.net.entity.ExpJobInfo;
import com.gr.word.net.entity.ExpSendInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.ChangeStateRequest;
import com.gr.word.request.WriteExpJobRequest;

public class Logistics_Info extends BaseActivity implements
		View.OnClickListener, BaseRequest.OnResponseEventListener {

	private LinearLayout logistics_info_back_liner;
	/**
	 * Read from the "ExpSendInfo" extra in onCreate and used without a null check in onStart, so
	 * the launching intent must supply it.
	 */
	private ExpSendInfo expSendInfo;
	private Button logistics_info_ok;
	private TextView nameView;
	private TextView modeView;
	private TextView sizeView;
	private TextView qualityView;
	private TextView originView;
	private TextView destinationView;
	private TextView requestView;
	private TextView linkManView;
	private TextView phoneNumberView;
	private TextView companyView;
	private TextView dateView;
	/**
	 * flag1 and flag2 record whether the state-change reply and the job-record reply have arrived.
	 */
	private boolean flag1 = false;
	private boolean flag2 = false;
	/**
	 * Sticky: once either reply has a code other than 1, this stays true until the next accept
	 * attempt resets it.
	 */
	private boolean isFail = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics_info);
		expSendInfo = (ExpSendInfo) getIntent().getSerializableExtra(
				"ExpSendInfo");
		logistics_info_back_liner = (LinearLayout) findViewById(R.id.logistics_info_back_liner);
		LinearLayout logistics_info_all = (LinearLayout) findViewById(R.id.logistics_info_all);
		// Each child of logistics_info_all is a row whose second child holds the value, so these
		// casts depend on row order in the layout: rows 0 to 10 are name, mode, size, quality,
		// origin, destination, request, contact, phone, company and date.
		nameView=(TextView)((LinearLayout)logistics_info_all.getChildAt(0)).getChildAt(1);
		modeView=(TextView)((LinearLayout)logistics_info_all.getChildAt(1)).getChildAt(1);
		sizeView=(TextView)((LinearLayout)logistics_info_all.getChildAt(2)).getChildAt(1);
		qualityView=(TextView)((LinearLayout)logistics_info_all.getChildAt(3)).getChildAt(1);
		originView=(TextView)((LinearLayout)logistics_info_all.getChildAt(4)).getChildAt(1);
		destinationView=(TextView)((LinearLayout)logistics_info_all.getChildAt(5)).getChildAt(1);
		requestView=(TextView)((LinearLayout)logistics_info_all.getChildAt(6)).getChildAt(1);
		linkManView=(TextView)((LinearLayout)logistics_info_all.getChildAt(7)).getChildAt(1);
		phoneNumberView=(TextView)((LinearLayout)logistics_info_all.getChildAt(8)).getChildAt(1);
		companyView=(TextView)((LinearLayout)logistics_info_all.getChildAt(9)).getChildAt(1);
		dateView=(TextView)((LinearLayout)logistics_info_all.getChildAt(10)).getChildAt(1);
		logistics_info_ok = (Button) findViewById(R.id.logistics_info_ok);
		logistics_info_back_liner.setOnClickListener(this);
		logistics_info_ok.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This runs in onStart rather than onCreate, so the fields and the button label are
		// refreshed each time the screen becomes visible again.
		nameView.setText(expSendInfo.getName());
		modeView.setText(expSendInfo.getMode());
		sizeView.setText(expSendInfo.getSize());
		qualityView.setText(expSendInfo.getQuality());
		originView.setText(expSendInfo.getOrigin());
		destinationView.setText(expSendInfo.getDestination());
		requestView.setText(expSendInfo.getRequest());
		linkManView.setText(expSendInfo.getLinkMan());
		phoneNumberView.setText(expSendInfo.getPhoneNumber());
		companyView.setText(expSendInfo.getCompany());
		dateView.setText(expSendInfo.getDate());
		// State "1" marks a request that can still be accepted; any other value, including "2" set
		// after a successful accept, gets the second label.
		if (expSendInfo.getState().trim().equals("1")) {
			logistics_info_ok.setText("接单");
		} else {
			logistics_info_ok.setText("已接单");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logistics_info_back_liner:
			finish();
			break;
		case R.id.logistics_info_ok:
			if(mApp.userInfo==null){
				Toast.makeText(Logistics_Info.this, getString(R.string.please_login),
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The flags are reset before each attempt so that replies from an earlier pair cannot
			// complete or fail this one.
			flag1 = false;
			flag2 = false;
			isFail = false;
			// Only user type "5" may accept; the login check comes first because getType would be
			// called on a null user otherwise.
			if(!mApp.userInfo.getType().equals("5")){
				Toast.makeText(Logistics_Info.this, "物流用户才能使用",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// A request not in state "1" never opens the dialog and only shows a failure toast.
			if (expSendInfo.getState().trim().equals("1")) {	
				final View layout = LayoutInflater.from(this).inflate(
						R.layout.set_nameandph, null, false);
				new AlertDialog.Builder(this)
						.setTitle("设置联系方式")
						.setView(layout)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										EditText set_name = (EditText) layout
												.findViewById(R.id.set_name);
										EditText set_ph = (EditText) layout
												.findViewById(R.id.set_ph);
										showLoadingDialog();
										// Asks the server to set the record with this ID in
										// "expsend" to state "2"; the tag set next is what
										// onResponse switches on.
										ChangeStateRequest request = new ChangeStateRequest(
												expSendInfo.getID(), "2",
												"expsend");
										request.setTAG("ChangeStateRequest");
										request.setOnResponseEventListener(Logistics_Info.this);
										startRequest(request);
										ExpJobInfo expJobInfo=new ExpJobInfo();
										// EName and ENum come from the dialog inputs; the
										// C-prefixed fields copy the shipping request, and
										// UserName and NickName identify the logged-in acceptor.
										expJobInfo.setEName(set_name.getText().toString().trim());
										expJobInfo.setENum(set_ph.getText().toString().trim());
										expJobInfo.setCID(expSendInfo.getID());
										expJobInfo.setCName(expSendInfo.getName());
										expJobInfo.setCSize(expSendInfo.getSize());
										expJobInfo.setCMode(expSendInfo.getMode());
										expJobInfo.setCQuality(expSendInfo.getQuality());
										expJobInfo.setCOrigin(expSendInfo.getOrigin());
										expJobInfo.setCDestination(expSendInfo.getDestination());
										expJobInfo.setCRequest(expSendInfo.getRequest());
										expJobInfo.setCLinkMan(expSendInfo.getLinkMan());
										expJobInfo.setCPhoneNumber(expSendInfo.getPhoneNumber());
										expJobInfo.setComID(expSendInfo.getComID());
										expJobInfo.setCompany(expSendInfo.getCompany());
										expJobInfo.setUserName(mApp.userInfo.getUserName());
										expJobInfo.setNickName(mApp.userInfo.getNickName());
										expJobInfo.setCUserName(expSendInfo.getUserName());
										expJobInfo.setCNickName(expSendInfo.getNickName());
										expJobInfo.setBuyerUserName(expSendInfo.getBuyerUserName());
										// Both requests are started without waiting on each other,
										// so their replies can arrive in either order.
										WriteExpJobRequest request2 = new WriteExpJobRequest(expJobInfo);
										request2.setTAG("WriteExpJobRequest");
										request2.setOnResponseEventListener(Logistics_Info.this);
										startRequest(request2);
									}
								}).setNegativeButton("取消", null).show();
			} else {
				Toast.makeText(Logistics_Info.this, "操作失败", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(BaseRequest request) {
		switch (request.getTAG()) {
		case "ChangeStateRequest":
			flag1=true;
			break;
		case "WriteExpJobRequest":
			flag2=true;
			break;
		default:
			break;
		}
		// Example: state reply with code 1 sets flag1; job reply with code 0 sets flag2 and
		// isFail, so the failure toast appears and the state stays "1".
		if (request.getCode() != 1)
			isFail = true;
		// Each confirm sends two requests, and the loading dialog stays up until both have
		// answered, in either order. Success is shown only when both answered with code 1.
		if(flag1&&flag2){
			HideLoadingDialog();
			if (!isFail) {
				Toast.makeText(Logistics_Info.this, "操作成功", Toast.LENGTH_SHORT)
						.show();
				// Updating the local copy keeps onStart and later clicks in step with the server
				// without reloading.
				expSendInfo.setState("2");//刷新状态		
				logistics_info_ok.setText("已接单");
			} else {
				Toast.makeText(Logistics_Info.this, "操作失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
