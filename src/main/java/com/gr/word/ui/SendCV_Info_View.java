/*
 * Shows a full resume and lets the viewer collect it or set the state of a submission to 2 or 0
 * with a remark. The resume either arrives complete in a CVInfo extra or, when that extra is
 * absent, is fetched with GetMyCVRequest using the user name, nickname and F_S of the SendCVInfo
 * extra. The fetch path also reveals the extra action areas. onCreate binds the text views by
 * their position inside one LinearLayout, onStart loads the data once, and onResponse routes each
 * reply by its tag: a successful fetch fills the views, and the other two replies show the server
 * message as a toast.
 */
package com.gr.word.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.net.entity.CVCollectInfo;
import com.gr.word.net.entity.CVInfo;
import com.gr.word.net.entity.SendCVInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.ChangeSendCVStateRequest;
import com.gr.word.request.GetMyCVRequest;
import com.gr.word.request.WriteCVCollectRequest;
import com.gr.word.tool.ImageLoader;

/**
 * 简历详情界面，可收藏简历或更改投递状态
 */
public class SendCV_Info_View extends BaseActivity implements
		BaseRequest.OnResponseEventListener, View.OnClickListener {
	/**
	 * Each of these is the second child, index 1, of one row of sendcv_info_all, bound by position
	 * in onCreate.
	 */
	private TextView name, age, address, phoneNumber, job, experience,
			graduation, major, description, pay, city, education, gender,
			maritalStatus, nativePlace, politicalStatus, email, study, introduce,jobState;
	private EditText remarkInput;
	private LinearLayout sendcv_info_back_liner, send_cv_other, send_cv_bottom;
	private Button sendcv_info_collect, resume_info_overhead,
			resume_info_showorhide;
	/**
	 * Overwritten in onCreate by the extra; getSerializableExtra returns null when the extra is
	 * absent, and that null is what makes onStart fetch from the server.
	 */
	private CVInfo cvInfo = new CVInfo();
	private ImageView resume_info_img;
	/**
	 * Null unless the SendCVInfo extra is given; the fetch path and both state buttons read its
	 * fields.
	 */
	private SendCVInfo sendCVInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_cv_info_view);
		// Each extra is read in its own try, so a failed cast of one does not stop the other;
		// after a failure the field keeps its initial value.
		try{
			sendCVInfo = (SendCVInfo) getIntent().getSerializableExtra(
					"SendCVInfo");
		}catch(Exception e){}
		try{
			cvInfo = (CVInfo) getIntent()
				.getSerializableExtra("CVInfo");
		}catch(Exception e){}
		LinearLayout sendcv_info_all = (LinearLayout) findViewById(R.id.sendcv_info_all);
		
		// Rows are addressed by index, so adding, removing or reordering rows in send_cv_info_view
		// shifts every binding here. Row 0 is not bound, row 1 holds jobState and row 21 holds the
		// remark EditText.
		name = (TextView) ((LinearLayout) sendcv_info_all.getChildAt(2)).getChildAt(1);
		age = (TextView) ((LinearLayout) sendcv_info_all.getChildAt(3)).getChildAt(1);
		gender = (TextView) ((LinearLayout) sendcv_info_all.getChildAt(4)).getChildAt(1);
		nativePlace = (TextView) ((LinearLayout) sendcv_info_all.getChildAt(5)).getChildAt(1);
		maritalStatus = (TextView) ((LinearLayout) sendcv_info_all.getChildAt(6)).getChildAt(1);
		politicalStatus = (TextView) ((LinearLayout) sendcv_info_all.getChildAt(7)).getChildAt(1);
		
		job = (TextView) ((LinearLayout) sendcv_info_all.getChildAt(8)).getChildAt(1);
		pay = (TextView) ((LinearLayout) sendcv_info_all.getChildAt(9)).getChildAt(1);
		city = (TextView) ((LinearLayout) sendcv_info_all.getChildAt(10)).getChildAt(1);
		experience = (TextView) ((LinearLayout) sendcv_info_all.getChildAt(11)).getChildAt(1);
		education = (TextView) ((LinearLayout) sendcv_info_all.getChildAt(12)).getChildAt(1);
		major = (TextView) ((LinearLayout) sendcv_info_all.getChildAt(13)).getChildAt(1);
		graduation = (TextView) ((LinearLayout) sendcv_info_all.getChildAt(14)).getChildAt(1);
		
		phoneNumber = (TextView) ((LinearLayout) sendcv_info_all.getChildAt(15)).getChildAt(1);
		email = (TextView) ((LinearLayout) sendcv_info_all.getChildAt(16)).getChildAt(1);
		address = (TextView) ((LinearLayout) sendcv_info_all.getChildAt(17)).getChildAt(1);
		study = (TextView) ((LinearLayout) sendcv_info_all.getChildAt(18)).getChildAt(1);
		
		description = (TextView) ((LinearLayout) sendcv_info_all.getChildAt(19)).getChildAt(1);
		introduce = (TextView) ((LinearLayout) sendcv_info_all.getChildAt(20)).getChildAt(1);
		jobState = (TextView) ((LinearLayout) sendcv_info_all.getChildAt(1)).getChildAt(1);
		// The remark typed here is trimmed and sent with either state change.
		remarkInput = (EditText) ((LinearLayout) sendcv_info_all.getChildAt(21)).getChildAt(1);
		
		
		sendcv_info_back_liner = (LinearLayout) findViewById(R.id.sendcv_info_back_liner);
		sendcv_info_collect = (Button) findViewById(R.id.sendcv_info_collect);
		resume_info_overhead = (Button) findViewById(R.id.resume_info_overhead);
		resume_info_showorhide = (Button) findViewById(R.id.resume_info_showorhide);

		resume_info_img = (ImageView) findViewById(R.id.resume_info_img);

		send_cv_other = (LinearLayout) findViewById(R.id.send_cv_other);
		send_cv_bottom = (LinearLayout) findViewById(R.id.send_cv_bottom);

		sendcv_info_back_liner.setOnClickListener(this);
		sendcv_info_collect.setOnClickListener(this);
		resume_info_overhead.setOnClickListener(this);
		resume_info_showorhide.setOnClickListener(this);
		phoneNumber.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// isFirstOnStart is not declared in this class; clearing it stops a later return to this
		// screen from reloading or fetching again.
		if (isFirstOnStart) {
			isFirstOnStart = false;
			// When a CVInfo extra is present it is shown directly, and the two action areas keep
			// the visibility set in the layout.
			if (cvInfo != null) {
				dataLoading();
			} else {
				// These two areas are made visible only on the fetch path, when the resume is
				// looked up through SendCVInfo.
				send_cv_other.setVisibility(View.VISIBLE);
				send_cv_bottom.setVisibility(View.VISIBLE);
				// A fresh CVInfo is handed to the request, and dataLoading later reads this same
				// object, so the reply has to land in it.
				cvInfo = new CVInfo();
				GetMyCVRequest request = new GetMyCVRequest(cvInfo,
						sendCVInfo.getUserName(), sendCVInfo.getNickName(),sendCVInfo.getF_S());
				request.setTAG("GetMyCVRequest");
				request.setOnResponseEventListener(this);
				startRequest(request);
			}

		}
	}

	@Override
	public void onResponse(BaseRequest request) {
		// The dialog is hidden for every reply, before the tag is even checked.
		HideLoadingDialog();
		switch (request.getTAG()) {
		case "GetMyCVRequest":
			// Code 1 counts as success; any other code leaves the views unfilled and shows no
			// message.
			if (request.getCode() == 1) {
				dataLoading();

			}
			break;
		case "WriteCVCollectRequest":
			Toast.makeText(this, request.getMsg_string(), Toast.LENGTH_SHORT)
					.show();
			break;
		case "ChangeSendCVStateRequest":
			Toast.makeText(this, request.getMsg_string(), Toast.LENGTH_SHORT)
					.show();
			break;
		}

	}

	private void dataLoading() {
		name.setText(cvInfo.getName());
		age.setText(cvInfo.getAge());
		gender.setText(cvInfo.getGender());
		nativePlace.setText(cvInfo.getNative());
		maritalStatus.setText(cvInfo.getMarital());
		politicalStatus.setText(cvInfo.getPolitical());
		
		job.setText(cvInfo.getJob());
		pay.setText(cvInfo.getPay());
		city.setText(cvInfo.getCity());
		experience.setText(cvInfo.getExperience());
		education.setText(cvInfo.getEducation());
		major.setText(cvInfo.getMajor());
		graduation.setText(cvInfo.getGraduation());
		
		phoneNumber.setText(cvInfo.getPhoneNumber());
		email.setText(cvInfo.getEmail());
		address.setText(cvInfo.getAddress());
		study.setText(cvInfo.getStudy());
		description.setText(cvInfo.getDescribtion());
		introduce.setText(cvInfo.getIntroduce());
		jobState.setText(cvInfo.getJob_State());
		// A new loader is created on each call.
		ImageLoader mImageLoader = new ImageLoader();

		// The view is tagged with the image URL before the asynchronous load starts.
		resume_info_img.setTag(cvInfo.getImgURL());
		mImageLoader.showImageByAsynctask(resume_info_img, cvInfo.getImgURL());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendcv_info_back_liner:// 返回按钮
			this.finish();
			break;
		case R.id.sendcv_info_collect:// 收藏简历
			// The loading dialog stays up until onResponse hides it.
			showLoadingDialog();
			CVCollectInfo collectInfo = new CVCollectInfo();
			// The resume id is turned into a string by appending an empty string. mApp.userInfo
			// must be set here, since its name and nickname are read without a check.
			collectInfo.setCVID(cvInfo.getId() + "");
			collectInfo.setUserName(mApp.userInfo.getUserName());
			collectInfo.setNickName(mApp.userInfo.getNickName());
			WriteCVCollectRequest request = new WriteCVCollectRequest(
					collectInfo);
			request.setTAG("WriteCVCollectRequest");
			request.setOnResponseEventListener(this);
			startRequest(request);
			break;
		case R.id.resume_info_overhead:// 状态改为2
			showLoadingDialog();
			// Sends state "2" with the trimmed remark for the submission id. Both state buttons
			// use the same tag, so onResponse handles them alike and toasts the server message for
			// either.
			ChangeSendCVStateRequest inviteRequest = new ChangeSendCVStateRequest(sendCVInfo.getID()+"", "2",remarkInput.getText().toString().trim());
			inviteRequest.setTAG("ChangeSendCVStateRequest");
			inviteRequest.setOnResponseEventListener(this);
			startRequest(inviteRequest);
			break;
		case R.id.resume_info_showorhide:// 状态改为0
			showLoadingDialog();
			// Sends state "0" with the trimmed remark; the id comes from sendCVInfo.
			ChangeSendCVStateRequest rejectRequest = new ChangeSendCVStateRequest(sendCVInfo.getID()+"", "0",remarkInput.getText().toString().trim());
			rejectRequest.setTAG("ChangeSendCVStateRequest");
			rejectRequest.setOnResponseEventListener(this);
			startRequest(rejectRequest);
			break;
		case R.id.send_cv_info_ph:
			// The dialog title shows the number, and the confirm button dials it at once with
			// ACTION_CALL.
			new AlertDialog.Builder(SendCV_Info_View.this).setTitle(cvInfo.getPhoneNumber())
					.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_CALL);
							Uri data = Uri.parse("tel:" + cvInfo.getPhoneNumber());
							intent.setData(data);
							startActivity(intent);
						}
					}).setNegativeButton("取消", null).show();
			
			break;
		}
	}
}
