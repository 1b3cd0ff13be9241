/*
 * Builds a job posting form, lets the user fill it in and submits it as one WriteJobRequest. The
 * inputs are taken by position from the rows of one container. Fixed option lists, a city from
 * another activity, an industry list from the server and picked images supply some of the values.
 * Pickers write their choice onto a button's text and the release click reads those texts back, so
 * the button labels carry the state from selection to submission. Logo bitmaps collect in
 * job_Logos from the company logo loaded on first start and from images picked later. Server
 * replies reach onResponse, where each request is told apart by its tag.
 */
package com.gr.word.ui;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.net.entity.IndustrylistInfo;
import com.gr.word.net.entity.TheJobInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetIndustrylistRequest;
import com.gr.word.request.WriteJobRequest;
import com.gr.word.tool.ImageLoader;
import com.gr.word.ui.adapter.Notice_Release_Adapter;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 职位发布页面
 */
public class Job_info_Release extends BaseActivity implements View.OnClickListener,
		BaseRequest.OnResponseEventListener {

	private LinearLayout job_info_release_back_liner;
	private Button job_info_release_release;
	private ImageView jobinfo_release_img;

	/**
	 * Request code that marks a gallery pick in onActivityResult; the city picker uses 1000, so
	 * the two results stay distinct.
	 */
	private int RESULT_LOAD_IMAGE = 1;

	private EditText name// 职位名称
			, scope// 经营范围
			, corporation// 法定代表人
			, publisherWork// 发布人职务
			, comProfile// 公司简介
			, linkman// 联系人
			, phoneNumber// 联系电话
			, email// 电子邮箱
			, address// 联系地址
			, description// 岗位描述
			, team;// 团队要求

	private Button industryButton// 所属行业
			, payButton// 薪资待遇
			, cityButton// 工作地点
			, experienceButton// 工作经验
			, educationButton// 学历要求
			, natureButton// 性质
			, scaleButton;// 规模

	/**
	 * Handed to GetIndustrylistRequest and read back in onResponse, so the industry dialog shows
	 * whatever this list holds when the reply arrives.
	 */
	private List<IndustrylistInfo> industrylistInfos = new ArrayList<IndustrylistInfo>();

	private Notice_Release_Adapter adapter;

	/**
	 * Order matters: the release step sends the position of the chosen label rather than the
	 * label, so reordering or inserting entries changes the submitted code.
	 */
	private String[] educationOptions = { "不限", "小学及以上", "初中及以上", "高中及以上",
			"大专及以上", "本科及以上", "硕士及以上" };

	private String[] experienceOptions = { "不限", "1年以内", "1-3年", "3-5年", "5年以上", };

	private String[] payOptions = { "1K以下", "1K-3K", "3K-5K", "5K-8K", "8K-10K",
			"10K-15K", "15K-30K", "30K以上", "面议" };

	private String[] natureOptions = { "不限", "全职", "兼职" };

	private String[] scaleOptions = { "0-20人", "20-99人", "100-499人", "500-999人",
			"1000-9999人", "10000人以上", };

	/**
	 * Bitmaps sent with the job: the company logo is appended from a background thread in onStart,
	 * and picked images are inserted through onActivityResult.
	 */
	private List<Bitmap> job_Logos = new ArrayList<Bitmap>();

	/**
	 * One instance is reused across release clicks; each click overwrites every field it sets
	 * before sending.
	 */
	private TheJobInfo jobInfo = new TheJobInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_info_release);

		job_info_release_back_liner = (LinearLayout) this
				.findViewById(R.id.job_info_release_back_liner);
		job_info_release_release = (Button) this
				.findViewById(R.id.job_info_release_release);
		jobinfo_release_img = (ImageView) this
				.findViewById(R.id.jobinfo_release_img);

		// Each row is a LinearLayout whose child 1 is the input; rows 2 to 19 must match the
		// layout order, or a cast throws ClassCastException or a field binds to the wrong view.
		LinearLayout all = (LinearLayout) this
				.findViewById(R.id.job_info_release_all);

		name = (EditText) ((LinearLayout) all.getChildAt(2)).getChildAt(1);

		industryButton = (Button) ((LinearLayout) all.getChildAt(3))
				.getChildAt(1);

		scope = (EditText) ((LinearLayout) all.getChildAt(4)).getChildAt(1);

		corporation = (EditText) ((LinearLayout) all.getChildAt(5))
				.getChildAt(1);

		publisherWork = (EditText) ((LinearLayout) all.getChildAt(6))
				.getChildAt(1);

		comProfile = (EditText) ((LinearLayout) all.getChildAt(7)).getChildAt(1);

		linkman = (EditText) ((LinearLayout) all.getChildAt(8)).getChildAt(1);

		phoneNumber = (EditText) ((LinearLayout) all.getChildAt(9))
				.getChildAt(1);

		email = (EditText) ((LinearLayout) all.getChildAt(10)).getChildAt(1);

		address = (EditText) ((LinearLayout) all.getChildAt(11)).getChildAt(1);

		description = (EditText) ((LinearLayout) all.getChildAt(12))
				.getChildAt(1);

		team = (EditText) ((LinearLayout) all.getChildAt(13)).getChildAt(1);

		payButton = (Button) ((LinearLayout) all.getChildAt(14)).getChildAt(1);

		cityButton = (Button) ((LinearLayout) all.getChildAt(15)).getChildAt(1);

		experienceButton = (Button) ((LinearLayout) all.getChildAt(16))
				.getChildAt(1);

		educationButton = (Button) ((LinearLayout) all.getChildAt(17))
				.getChildAt(1);

		natureButton = (Button) ((LinearLayout) all.getChildAt(18)).getChildAt(1);

		scaleButton = (Button) ((LinearLayout) all.getChildAt(19)).getChildAt(1);

		// onClick routes these views by view id, so the selector buttons reach their cases through
		// the ids they carry in the layout.
		job_info_release_back_liner.setOnClickListener(this);
		job_info_release_release.setOnClickListener(this);
		jobinfo_release_img.setOnClickListener(this);

		industryButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		cityButton.setOnClickListener(this);
		experienceButton.setOnClickListener(this);
		educationButton.setOnClickListener(this);
		natureButton.setOnClickListener(this);
		scaleButton.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// isFirstOnStart is inherited and keeps the logo load from repeating each time the
		// activity comes back to the foreground.
		if (isFirstOnStart){
			isFirstOnStart = false;
			// The view is tagged with the same URL that is handed to the asynchronous loader that
			// shows the logo on screen; the thread below fetches a separate bitmap for upload.
			jobinfo_release_img.setTag(mApp.companyInfo.getLogoURL());
			ImageLoader imageLoader = new ImageLoader();
			imageLoader.showImageByAsynctask(jobinfo_release_img, mApp.companyInfo.getLogoURL());

			// The URL fetch runs off the main thread. Looper.prepare gives this thread a message
			// queue, and loop() keeps the thread alive until that looper quits. A company without a
			// logo adds nothing.
			new Thread() {
				public void run() {
					Looper.prepare();
					ImageLoader imageLoader = new ImageLoader();
					// The URL is trimmed for this fetch but not for the on-screen load above.
					Bitmap bitmap = imageLoader.getBitmapFormURL(mApp.companyInfo.getLogoURL().trim());
					if (bitmap != null)
						job_Logos.add(bitmap);
					// Nothing is posted to this looper, so it quits first and loop() returns
					// at once, ending the thread.
					Looper.myLooper().quit();
					Looper.loop();
				}
			}.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.job_info_release_back_liner:
			Job_info_Release.this.finish();
			break;
			
		// Copies every value into jobInfo, mixing typed text, button labels and the user and
		// company data held in mApp, then sends it together with job_Logos.
		case R.id.job_info_release_release:
			jobInfo.setName(name.getText().toString().trim());
			jobInfo.setIndustry(industryButton.getText().toString().trim());
			jobInfo.setScope(scope.getText().toString().trim());
			jobInfo.setCorporation(corporation.getText().toString().trim());
			jobInfo.setPublisherID(mApp.userInfo.getID() + "");
			jobInfo.setUserName(mApp.userInfo.getUserName());
			jobInfo.setPublisherWork(publisherWork.getText().toString().trim());
			jobInfo.setComProfile(comProfile.getText().toString().trim());
			jobInfo.setLinkman(linkman.getText().toString().trim());
			jobInfo.setPhoneNumber(phoneNumber.getText().toString().trim());
			jobInfo.setEmail(email.getText().toString().trim());
			jobInfo.setAddress(address.getText().toString().trim());
			jobInfo.setDescribtion(description.getText().toString().trim());
			jobInfo.setTeam(team.getText().toString().trim());
			jobInfo.setPay(payButton.getText().toString().trim());
			jobInfo.setCity(cityButton.getText().toString().trim());
			jobInfo.setExperience(experienceButton.getText().toString().trim());
			// Education is sent as the label's index in educationOptions: "本科及以上" becomes "5" and
			// "不限" becomes "0", while any text not in the array gives "-1".
			jobInfo.setEducation(Arrays.asList(educationOptions).indexOf(educationButton.getText().toString().trim()) + "");
			jobInfo.setComID(mApp.companyInfo.getId() + "");
			jobInfo.setCompany(mApp.companyInfo.getName());
			jobInfo.setArea(mApp.companyInfo.getArea());
			jobInfo.setNature(natureButton.getText().toString().trim());
			jobInfo.setGuimo(scaleButton.getText().toString().trim());
			// The dialog stays up until onResponse hides it; that method finishes the activity
			// only on code 1, so a failed upload leaves the form filled in for another try.
			showLoadingDialog("正在上传");
			WriteJobRequest writeJobRequest = new WriteJobRequest(jobInfo, job_Logos);
			writeJobRequest.setTAG("WriteJobRequest");
			writeJobRequest.setOnResponseEventListener(Job_info_Release.this);
			startRequest(writeJobRequest);
			break;
			
		// Industry choices come from the server, and their dialog appears only when the reply
		// reaches onResponse.
		case R.id.job_info_release_btn_1:
			GetIndustrylistRequest r = new GetIndustrylistRequest(industrylistInfos);
			r.setTAG("GetIndustrylistRequest");
			r.setOnResponseEventListener(Job_info_Release.this);
			startRequest(r);
			showLoadingDialog("正在获取");
			break;
			
		case R.id.job_info_release_btn_2:
			// Each fixed-option dialog writes the chosen label onto its button, and the release
			// click reads it back from there.
			new AlertDialog.Builder(Job_info_Release.this)
					.setTitle("选择薪资")
					.setItems(payOptions, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 将选择的信息显示在按钮上
							payButton.setText(payOptions[which]);
						}
					}).show();
			break;
			
		// The city comes back in onActivityResult under request code 1000 with result code 1001.
		case R.id.job_info_release_btn_3:
			Intent mIntent = new Intent(Job_info_Release.this,
					Select_CityGroup_View.class);
			startActivityForResult(mIntent, 1000);
			break;
			
		case R.id.job_info_release_btn_4:
			new AlertDialog.Builder(Job_info_Release.this)
					.setTitle("选择工作经验")
					.setItems(experienceOptions,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// 将选择的信息显示在按钮上
									experienceButton
											.setText(experienceOptions[which]);
								}
							}).show();
			break;
		case R.id.job_info_release_btn_5:
			new AlertDialog.Builder(Job_info_Release.this)
					.setTitle("选择学历要求")
					.setItems(educationOptions,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// 将选择的信息显示在按钮上
									educationButton
											.setText(educationOptions[which]);
								}
							}).show();
			break;
		case R.id.job_info_release_btn_6:
			new AlertDialog.Builder(Job_info_Release.this)
			.setTitle("选择职位性质")
			.setItems(natureOptions,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							// 将选择的信息显示在按钮上
							natureButton
									.setText(natureOptions[which]);
						}
					}).show();
			break;
			
		case R.id.job_info_release_btn_7:
			new AlertDialog.Builder(Job_info_Release.this)
			.setTitle("选择企业规模")
			.setItems(scaleOptions,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							// 将选择的信息显示在按钮上
							 scaleButton
									.setText(scaleOptions[which]);
						}
					}).show();
			break;

		case R.id.jobinfo_release_img:
			// Asks any app that offers image content for a pick; the result returns under
			// RESULT_LOAD_IMAGE.
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.setType("image/*");
			startActivityForResult(i, RESULT_LOAD_IMAGE);

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a missing data intent is ignored.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {

			Uri originalUri = data.getData(); // 获得图片的uri

			ContentResolver cr = this.getContentResolver();
			// Starts from a bundled placeholder, so if openInputStream throws
			// FileNotFoundException the placeholder is kept and still added.
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.icon_stub);
			try {
				bitmap = BitmapFactory.decodeStream(cr
						.openInputStream(originalUri));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			bitmap = ImageLoader.YSBitmap(bitmap);

			// Inserts before the last element. For example, [A, L] becomes [A, B, L], so the
			// element that was last stays last. An empty list gets it as its only element.
			job_Logos.add(Math.max(job_Logos.size() - 1, 0), bitmap);
		} else if (requestCode == 1000 && resultCode == 1001) {
			// Reads the extra under the key "City" through toString, so Select_CityGroup_View must
			// store it under that key.
			String City = (data.getSerializableExtra("City").toString());
			cityButton.setText(City);
		}
	}

	@Override
	public void onResponse(BaseRequest request) {
		// Every reply hides the loading dialog and shows the server's message before the tag
		// decides what else happens.
		HideLoadingDialog();
		Toast.makeText(Job_info_Release.this, request.getMsg_string(),
				Toast.LENGTH_SHORT).show();
		switch (request.getTAG()) {
		case "GetIndustrylistRequest":
			// Only code 1 opens the picker; the array is built in list order, so dialog position
			// which maps to the same element of industrylistInfos.
			if (request.getCode() == 1){
				String[] industryOptions = new String[industrylistInfos.size()];
				for (int i = 0; i < industrylistInfos.size(); i++) {
					industryOptions[i] = industrylistInfos.get(i)
							.getIndustry();
				}
				// 弹出行业选项列表
				new AlertDialog.Builder(Job_info_Release.this)
						.setTitle("选择所属行业")
						.setItems(industryOptions,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// 将选择的信息显示在按钮上
										industryButton
												.setText(industrylistInfos.get(
														which).getIndustry());
									}
								}).show();
			}
			
			break;
			
		case "WriteJobRequest":
			// Code 1 closes the form; any other code leaves it open with the entered values.
			if (request.getCode() == 1) {
				finish();
			}
			break;
		default:
			break;
		}
	}
}
