/*
 * Lets the user choose one of two résumé slots, either to fill it in or, when opened with a job,
 * to apply to that job. With a TheJobInfo extra, tapping a slot first fetches that slot's résumé
 * into a fresh cv. onResponse checks the result and only then sends the application, so the two
 * requests run in that order.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.net.entity.CVInfo;
import com.gr.word.net.entity.TheJobInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetMyCVRequest;
import com.gr.word.request.SendCVRequest;

public class Resume_List_View extends BaseActivity implements View.OnClickListener,
		BaseRequest.OnResponseEventListener {

	private LinearLayout resume_list_back_liner;
	private LinearLayout resume_list_01;
	private LinearLayout resume_list_02;

	private CVInfo cv = new CVInfo();

	private TheJobInfo jobInfo = new TheJobInfo();

	private String F_S = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resume_list_view);

		// getSerializableExtra returns null when no job was passed, which selects the fill-in path
		// below. If the cast fails, the empty TheJobInfo set at the field stays, and the rows take
		// the apply path.
		try {
			jobInfo = (TheJobInfo) getIntent().getSerializableExtra("TheJobInfo");
		} catch (final Exception e) {
		}
		resume_list_back_liner = (LinearLayout) findViewById(R.id.resume_list_back_liner);
		resume_list_01 = (LinearLayout) findViewById(R.id.resume_list_01);
		resume_list_02 = (LinearLayout) findViewById(R.id.resume_list_02);
		resume_list_back_liner.setOnClickListener(this);
		resume_list_01.setOnClickListener(this);
		resume_list_02.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.resume_list_back_liner:
			finish();
			break;
		// Without a job, this opens Resume_Info_View with the slot as its action. With a job, it
		// remembers the slot in F_S and requests that résumé, keeping the loading dialog open
		// until a reply.
		case R.id.resume_list_01:
			if (jobInfo == null) {
				Intent intent = new Intent(this, Resume_Info_View.class);
				intent.setAction("1");
				startActivity(intent);
			} else {
				showLoadingDialog();
				F_S = "1";
				// A new CVInfo for each tap keeps an earlier slot's id out of the check in
				// onResponse.
				cv = new CVInfo();
				GetMyCVRequest request = new GetMyCVRequest(cv,
						mApp.userInfo.getUserName(),
						mApp.userInfo.getUserName(), "1");
				request.setTAG("GetMyCVRequest");
				request.setOnResponseEventListener(Resume_List_View.this);
				startRequest(request);
			}
			break;
		case R.id.resume_list_02:
			if (jobInfo == null) {
				Intent intent = new Intent(this, Resume_Info_View.class);
				intent.setAction("2");
				startActivity(intent);
			} else {
				showLoadingDialog();
				F_S = "2";
				cv = new CVInfo();
				GetMyCVRequest request = new GetMyCVRequest(cv,
						mApp.userInfo.getUserName(),
						mApp.userInfo.getUserName(), "2");
				request.setTAG("GetMyCVRequest");
				request.setOnResponseEventListener(Resume_List_View.this);
				startRequest(request);
			}
			break;
		}
	}

	@Override
	public void onResponse(BaseRequest request) {
		switch (request.getTAG()) {
		case "GetMyCVRequest":
			if (cv == null) {
				HideLoadingDialog();
				Toast.makeText(Resume_List_View.this,
						getString(R.string.complete_cv), Toast.LENGTH_SHORT)
						.show();
			} else {
				// An id of -1 is treated as no saved résumé, so the user is told to complete one
				// and nothing is sent.
				if (cv.getId() == -1) {
					HideLoadingDialog();
					Toast.makeText(Resume_List_View.this,
							getString(R.string.complete_cv), Toast.LENGTH_SHORT)
							.show();
				} else {
					// The loading dialog stays open here and is closed by the SendCVRequest reply.
					SendCVRequest sendRequest = new SendCVRequest();
					sendRequest.setJobID(jobInfo.getId()+"");
					sendRequest.setComID(jobInfo.getComID());
					sendRequest.setCompany(jobInfo.getCompany());
					sendRequest.setUserName(mApp.userInfo.getUserName());
					sendRequest.setNickName(mApp.userInfo.getNickName());
					sendRequest.setF_S(F_S);
					sendRequest.setJob(jobInfo.getName());
					sendRequest.setTAG("SendCVRequest");
					sendRequest.setOnResponseEventListener(this);
					startRequest(sendRequest);
				}
			}
			break;
		case "SendCVRequest":
			HideLoadingDialog();
			Toast.makeText(Resume_List_View.this, request.getMsg_string(),
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

}
