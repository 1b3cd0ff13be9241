/*
 * Shows one job posting passed in the launching Intent under the key "TheJobInfo" and lets the
 * user send an accept or reject decision for it. onCreate finds the views, reaching most text
 * fields by their position inside the jobinfo_all layout, and the first onStart copies the
 * posting's fields into them and starts loading its logo. Each decision button sends a
 * CheckJobRequest with the posting id and a status code, and onResponse hides the loading dialog
 * and toasts the server's message.
 */
package com.gr.word.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.net.entity.TheJobInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.CheckJobRequest;
import com.gr.word.tool.ImageLoader;

public class JobInfo_View extends BaseActivity implements View.OnClickListener,
		BaseRequest.OnResponseEventListener {
	private LinearLayout jobinfo_back_liner;
	private ImageView jobinfo_img;
	private Button jobinfo_ok;
	private Button jobinfo_notok;

	private TextView nameView;
	private TextView addressView;
	private TextView describtionView;
	private TextView teamView;
	private TextView payView;
	private TextView cityView;
	private TextView experienceView;
	private TextView educationView;

	private TextView natureView;
	private TextView guimoView;
	private TextView industryView;
	private TextView scopeView;
	private TextView corporationView;
	private TextView publisherWorkView;
	private TextView comProfileView;
	private TextView linkmanView;
	private TextView phoneNumberView;
	private TextView emailView;

	/**
	 * Posting read from the Intent in onCreate. If the extra is absent this stays null and onStart
	 * fills nothing.
	 */
	private TheJobInfo theJobInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jobinfo_view);

		theJobInfo = (TheJobInfo) getIntent().getSerializableExtra("TheJobInfo");

		jobinfo_back_liner = (LinearLayout) findViewById(R.id.jobinfo_back_liner);
		jobinfo_img = (ImageView) findViewById(R.id.jobinfo_img);
		jobinfo_ok = (Button) findViewById(R.id.jobinfo_ok);
		jobinfo_notok = (Button) findViewById(R.id.jobinfo_notok);

		// Each detail row is a LinearLayout child of jobinfo_all whose second child (index 1) is
		// the value TextView, and rows start at index 2. Inserting or reordering rows in the
		// layout shifts every mapping below, so a cast can pick the wrong view or fail.
		LinearLayout jobinfo_all = (LinearLayout) findViewById(R.id.jobinfo_all);
		nameView = (TextView) ((LinearLayout) jobinfo_all.getChildAt(2)).getChildAt(1);
		industryView = (TextView) ((LinearLayout) jobinfo_all.getChildAt(3)).getChildAt(1);
		scopeView = (TextView) ((LinearLayout) jobinfo_all.getChildAt(4)).getChildAt(1);
		corporationView = (TextView) ((LinearLayout) jobinfo_all.getChildAt(5)).getChildAt(1);
		publisherWorkView = (TextView) ((LinearLayout) jobinfo_all.getChildAt(6)).getChildAt(1);
		comProfileView = (TextView) ((LinearLayout) jobinfo_all.getChildAt(7)).getChildAt(1);
		linkmanView = (TextView) ((LinearLayout) jobinfo_all.getChildAt(8)).getChildAt(1);
		phoneNumberView = (TextView) ((LinearLayout) jobinfo_all.getChildAt(9)).getChildAt(1);
		emailView = (TextView) ((LinearLayout) jobinfo_all.getChildAt(10)).getChildAt(1);
		addressView = (TextView) ((LinearLayout) jobinfo_all.getChildAt(11)).getChildAt(1);
		describtionView = (TextView) ((LinearLayout) jobinfo_all.getChildAt(12)).getChildAt(1);
		teamView = (TextView) ((LinearLayout) jobinfo_all.getChildAt(13)).getChildAt(1);
		payView = (TextView) ((LinearLayout) jobinfo_all.getChildAt(14)).getChildAt(1);
		cityView = (TextView) ((LinearLayout) jobinfo_all.getChildAt(15)).getChildAt(1);
		experienceView = (TextView) ((LinearLayout) jobinfo_all.getChildAt(16)).getChildAt(1);
		educationView = (TextView) ((LinearLayout) jobinfo_all.getChildAt(17)).getChildAt(1);
		natureView = (TextView) ((LinearLayout) jobinfo_all.getChildAt(18)).getChildAt(1);
		guimoView = (TextView) ((LinearLayout) jobinfo_all.getChildAt(19)).getChildAt(1);

		jobinfo_back_liner.setOnClickListener(this);
		jobinfo_ok.setOnClickListener(this);
		jobinfo_notok.setOnClickListener(this);
	}

	/**
	 * Labels indexed by the numeric education code stored on the posting, so a code of "3" shows
	 * the fourth label. Job_Info_Edit keeps an identical table to turn a chosen label back into
	 * this index, so the two orders must match.
	 */
	private String[] educationOptions={
			"不限",
			"小学及以上",
			"初中及以上",
			"高中及以上",
			"大专及以上",
			"本科及以上",
			"硕士及以上"
	};
	@Override
	protected void onStart() {
		super.onStart();
		// isFirstOnStart is inherited. Clearing it here limits filling to the first onStart, so
		// later returns to this screen do not rewrite the text.
		if(isFirstOnStart){
			isFirstOnStart = false;
			if(theJobInfo!=null){
				nameView.setText(theJobInfo.getName());
				industryView.setText(theJobInfo.getIndustry());
				scopeView.setText(theJobInfo.getScope());
				corporationView.setText(theJobInfo.getCorporation());
				publisherWorkView.setText(theJobInfo.getPublisherWork());
				comProfileView.setText(theJobInfo.getComProfile());
				linkmanView.setText(theJobInfo.getLinkman());
				phoneNumberView.setText(theJobInfo.getPhoneNumber());
				emailView.setText(theJobInfo.getEmail());
				addressView.setText(theJobInfo.getAddress());
				describtionView.setText(theJobInfo.getDescribtion());
				teamView.setText(theJobInfo.getTeam());
				payView.setText(theJobInfo.getPay());
				cityView.setText(theJobInfo.getCity());
				experienceView.setText(theJobInfo.getExperience());
				// The education field holds an index string rather than a label, so it must parse
				// to 0..6 to select from educationOptions.
				educationView.setText(educationOptions[Integer.parseInt(theJobInfo.getEducation())]);

				natureView.setText(theJobInfo.getNature());
				guimoView.setText(theJobInfo.getGuimo());

				ImageLoader mImageLoader=new ImageLoader();
				// The view is tagged with the same URL that is handed to the asynchronous loader.
				jobinfo_img.setTag(theJobInfo.getLogoURL());
				mImageLoader.showImageByAsynctask(jobinfo_img,theJobInfo.getLogoURL());
			}
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jobinfo_back_liner:
			finish();
			break;
			
		// The loading dialog shown first is hidden only in onResponse. Accept sends status "2"
		// with the id converted to a string, and reject below sends "0".
		case R.id.jobinfo_ok:
			showLoadingDialog();
			CheckJobRequest req=new CheckJobRequest(theJobInfo.getId()+"", "2");
			req.setOnResponseEventListener(this);
			startRequest(req);
			break;
			
		case R.id.jobinfo_notok:
			showLoadingDialog();
			CheckJobRequest req1=new CheckJobRequest(theJobInfo.getId()+"", "0");
			req1.setOnResponseEventListener(this);
			startRequest(req1);
			break;

		default:
			break;
		}
	}

	/**
	 * Called for either decision request. The result is only shown as a toast; the screen stays
	 * open and its fields do not change.
	 */
	@Override
	public void onResponse(BaseRequest request) {
		HideLoadingDialog();
		Toast.makeText(this, request.getMsg_string(), Toast.LENGTH_SHORT).show();
	}

}
