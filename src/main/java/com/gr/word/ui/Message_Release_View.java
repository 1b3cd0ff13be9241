/*
 * Posts one message. The release button checks that the trimmed text is non-empty, builds a
 * MessageInfo from it, the Type extra and the company and user held by mApp, then starts
 * WriteMessageRequest behind a loading dialog. onResponse hides the dialog, shows the server
 * message, and leaves the screen only on code 1, so after a failed post the text stays for another
 * try.
 */
package com.gr.word.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.net.entity.MessageInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.WriteMessageRequest;

/**
 * 发布留言 of the "Type" chosen in Message_Select_View, under the user's company.
 */
public class Message_Release_View extends BaseActivity implements View.OnClickListener,
		BaseRequest.OnResponseEventListener {
	private LinearLayout message_release_back_liner;
	private EditText message_release_detail;
	private Button message_release_release;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_release_view);
		type = getIntent().getStringExtra("Type");
		message_release_back_liner = (LinearLayout) findViewById(R.id.message_release_back_liner);
		message_release_detail = (EditText) findViewById(R.id.message_release_detail);
		message_release_release = (Button) findViewById(R.id.message_release_release);
		message_release_back_liner.setOnClickListener(this);
		message_release_release.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_release_back_liner:
			finish();
			break;
		case R.id.message_release_release:
			String detail = message_release_detail.getText().toString().trim();
			// Whitespace-only input counts as empty because of the trim above, and no request is
			// sent.
			if (detail.isEmpty()) {
				Toast.makeText(this, getString(R.string.fill_in_completely), Toast.LENGTH_SHORT).show();
				break;
			}
			MessageInfo messageInfo = new MessageInfo();
			messageInfo.setDetail(detail);
			messageInfo.setType(type);
			// mApp.companyInfo and mApp.userInfo must both be set by now; concatenating "" turns
			// the id into text, so 12 becomes "12".
			messageInfo.setComID(mApp.companyInfo.getId() + "");
			messageInfo.setCompany(mApp.companyInfo.getName());
			messageInfo.setUserName(mApp.userInfo.getUserName());
			messageInfo.setNickName(mApp.userInfo.getNickName());
			WriteMessageRequest request = new WriteMessageRequest(messageInfo);
			request.setOnResponseEventListener(this);
			// The dialog is shown before the request starts and is hidden first thing in
			// onResponse, whatever the result.
			showLoadingDialog();
			startRequest(request);
			break;
		}
	}

	@Override
	public void onResponse(BaseRequest request) {
		HideLoadingDialog();
		Toast.makeText(this, request.getMsg_string(), Toast.LENGTH_SHORT).show();
		if (request.getCode() == 1) {
			finish();
		}
	}
}
