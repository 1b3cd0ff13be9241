/*
 * Shows one CompanyInfo, passed in the intent extra "CompanyInfo", and lets the user approve or
 * reject it. onCreate reads the extra and finds each value TextView by its position inside
 * cominfo_all. onStart fills those views and starts an asynchronous load of the logo. Each button
 * sends a CheckCompanyRequest with the company id and a status of "2" or "0". onResponse hides the
 * loading dialog and shows the message that came back as a toast.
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
import com.gr.word.net.entity.CompanyInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.CheckCompanyRequest;
import com.gr.word.tool.ImageLoader;

public class ComInfo_View extends BaseActivity implements View.OnClickListener, BaseRequest.OnResponseEventListener {
	private LinearLayout cominfo_back_liner;// 返回
	private ImageView cominfo_img;// 公司图片
	private Button cominfo_ok;// 审核通过
	private Button cominfo_notok;// 审核不通过
	private TextView nameView, comIdView, industryView, scopeView, corporationView,
			linkmanView, phoneNumberView, faxView, emailView, addressView, areaView;

	/**
	 * Read once in onCreate. onStart and both buttons read it from this field.
	 */
	private CompanyInfo companyInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cominfo_view);
		companyInfo = (CompanyInfo) getIntent().getSerializableExtra(
				"CompanyInfo");
		cominfo_back_liner = (LinearLayout) findViewById(R.id.cominfo_back_liner);
		cominfo_img = (ImageView) findViewById(R.id.cominfo_img);
		cominfo_ok = (Button) findViewById(R.id.cominfo_ok);
		cominfo_notok = (Button) findViewById(R.id.cominfo_notok);
		LinearLayout cominfo_all = (LinearLayout) findViewById(R.id.cominfo_all);
		// Rows 2 to 12 of cominfo_all each hold the value TextView at child index 1. Adding,
		// removing or reordering rows in the layout changes which field lands in which view.
		nameView = (TextView) ((LinearLayout) cominfo_all.getChildAt(2)).getChildAt(1);
		comIdView = (TextView) ((LinearLayout) cominfo_all.getChildAt(3)).getChildAt(1);
		industryView = (TextView) ((LinearLayout) cominfo_all.getChildAt(4)).getChildAt(1);
		scopeView = (TextView) ((LinearLayout) cominfo_all.getChildAt(5)).getChildAt(1);
		corporationView = (TextView) ((LinearLayout) cominfo_all.getChildAt(6)).getChildAt(1);
		linkmanView = (TextView) ((LinearLayout) cominfo_all.getChildAt(7)).getChildAt(1);
		phoneNumberView = (TextView) ((LinearLayout) cominfo_all.getChildAt(8)).getChildAt(1);
		faxView = (TextView) ((LinearLayout) cominfo_all.getChildAt(9)).getChildAt(1);
		emailView = (TextView) ((LinearLayout) cominfo_all.getChildAt(10)).getChildAt(1);
		addressView = (TextView) ((LinearLayout) cominfo_all.getChildAt(11))
				.getChildAt(1);
		areaView = (TextView) ((LinearLayout) cominfo_all.getChildAt(12))
				.getChildAt(1);
		cominfo_back_liner.setOnClickListener(this);
		cominfo_ok.setOnClickListener(this);
		cominfo_notok.setOnClickListener(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// With no extra, the fields keep whatever the layout gives them and no logo load starts.
		if (companyInfo != null) {
			nameView.setText(companyInfo.getName());
			comIdView.setText(companyInfo.getComID());
			industryView.setText(companyInfo.getIndustry());
			scopeView.setText(companyInfo.getScope());
			corporationView.setText(companyInfo.getCorporation());
			linkmanView.setText(companyInfo.getLinkman());
			phoneNumberView.setText(companyInfo.getPhoneNumber());
			faxView.setText(companyInfo.getFax());
			emailView.setText(companyInfo.getEmail());
			addressView.setText(companyInfo.getAddress());
			areaView.setText(companyInfo.getArea());
			ImageLoader mImageLoader = new ImageLoader();
			// The view tag is set to the logo URL before the load starts, so the tag and the load
			// refer to the same URL.
			cominfo_img.setTag(companyInfo.getLogoURL());
			mImageLoader.showImageByAsynctask(cominfo_img,
					companyInfo.getLogoURL());

		}
	}

	@Override
	public void onResponse(BaseRequest request) {
		// Both buttons share this listener, so both the approve and reject replies end up here
		// with the same dialog-and-toast handling.
		HideLoadingDialog();
		Toast.makeText(ComInfo_View.this, request.getMsg_string(),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cominfo_back_liner:
			finish();
			break;
		case R.id.cominfo_ok:
			showLoadingDialog();
			// Approve sends status "2" for this company's id.
			CheckCompanyRequest request1 = new CheckCompanyRequest(
					companyInfo.getId() + "", "2");
			request1.setOnResponseEventListener(this);
			startRequest(request1);
			break;
		case R.id.cominfo_notok:
			showLoadingDialog();
			// Reject sends status "0" for the same id.
			CheckCompanyRequest request = new CheckCompanyRequest(
					companyInfo.getId() + "", "0");
			request.setOnResponseEventListener(this);
			startRequest(request);
			break;
		default:
			break;
		}

	}
}
