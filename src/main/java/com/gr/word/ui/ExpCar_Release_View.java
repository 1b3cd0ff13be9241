/*
 * Form for publishing a new ExpCarInfo entry. onCreate binds nine edit boxes by their place in the
 * layout. onClick copies their trimmed text, plus the user name, nickname and area held in
 * mApp.userInfo, into a new ExpCarInfo and sends it as a WriteExpCarRequest. onResponse shows the
 * server's message and closes the form on code 1.
 */
package com.gr.word.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.net.entity.ExpCarInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.WriteExpCarRequest;

public class ExpCar_Release_View extends BaseActivity implements
		View.OnClickListener, BaseRequest.OnResponseEventListener {

	private Button expcar_release;
	private LinearLayout expcar_release_back_liner;
	/**
	 * Nine inputs, each matched by its position in the layout rather than by an id.
	 */
	private EditText carNumEdit, sizeEdit, modeEdit, qualityEdit, originEdit,
			destinationEdit, requestEdit, linkManEdit, phoneNumberEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expcar_release_view);
		expcar_release_back_liner = (LinearLayout) findViewById(R.id.expcar_release_back_liner);
		expcar_release = (Button) findViewById(R.id.expcar_release);
		LinearLayout expcar_release_all = (LinearLayout) findViewById(R.id.expcar_release_all);
		// Fields are found by position. Each row of expcar_release_all is a LinearLayout with its
		// EditText as the second child, so reordering the rows changes which setter each box feeds
		// (carNumEdit … phoneNumberEdit).
		carNumEdit = (EditText) ((LinearLayout) expcar_release_all.getChildAt(0))
				.getChildAt(1);
		sizeEdit = (EditText) ((LinearLayout) expcar_release_all.getChildAt(1))
				.getChildAt(1);
		modeEdit = (EditText) ((LinearLayout) expcar_release_all.getChildAt(2))
				.getChildAt(1);
		qualityEdit = (EditText) ((LinearLayout) expcar_release_all.getChildAt(3))
				.getChildAt(1);
		originEdit = (EditText) ((LinearLayout) expcar_release_all.getChildAt(4))
				.getChildAt(1);
		destinationEdit = (EditText) ((LinearLayout) expcar_release_all.getChildAt(5))
				.getChildAt(1);
		requestEdit = (EditText) ((LinearLayout) expcar_release_all.getChildAt(6))
				.getChildAt(1);
		linkManEdit = (EditText) ((LinearLayout) expcar_release_all.getChildAt(7))
				.getChildAt(1);
		phoneNumberEdit = (EditText) ((LinearLayout) expcar_release_all.getChildAt(8))
				.getChildAt(1);
		expcar_release_back_liner.setOnClickListener(this);
		expcar_release.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.expcar_release_back_liner:
			finish();
			break;
		case R.id.expcar_release:
			// The dialog stays up until onResponse hides it.
			showLoadingDialog("正在发布");
			ExpCarInfo expCarInfo = new ExpCarInfo();
			// Each box is trimmed, so whitespace-only input becomes an empty string; no field is
			// checked before sending.
			expCarInfo.setCarNum(carNumEdit.getText().toString().trim());
			expCarInfo.setSize(sizeEdit.getText().toString().trim());
			expCarInfo.setMode(modeEdit.getText().toString().trim());
			expCarInfo.setQuality(qualityEdit.getText().toString().trim());
			expCarInfo.setOrigin(originEdit.getText().toString().trim());
			expCarInfo.setDestination(destinationEdit.getText().toString().trim());
			expCarInfo.setRequest(requestEdit.getText().toString().trim());
			expCarInfo.setLinkMan(linkManEdit.getText().toString().trim());
			expCarInfo.setPhoneNumber(phoneNumberEdit.getText().toString().trim());
			// These three values come from the app's user info, not the form, so mApp.userInfo
			// must be set before this screen is used.
			expCarInfo.setUserName(mApp.userInfo.getUserName());
			expCarInfo.setNickName(mApp.userInfo.getNickName());
			expCarInfo.setArea(mApp.userInfo.getArea());
			WriteExpCarRequest request = new WriteExpCarRequest(expCarInfo);
			request.setOnResponseEventListener(this);
			startRequest(request);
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
		// Any other code leaves the form open with its text kept, so the user can read the toast
		// and send again.
		if (request.getCode() == 1) {
			finish();
		}
	}
}
