/*
 * Edits an existing job posting received in the Intent under "TheJobInfo". onCreate locates the
 * inputs by their position inside job_info_release_all, and the first onStart fills them from the
 * posting and starts loading the company logo. Choice fields are set through list dialogs, a city
 * picker activity or a server-fetched industry list, and picking an image replaces the logo. The
 * release button copies every input back into the posting and sends an UpdateJobRequest, and two
 * other buttons send date and visibility-state requests. Every response returns to onResponse,
 * which switches on the tag that onClick set on the request.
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
import com.gr.word.request.ChangeDateRequest;
import com.gr.word.request.ChangeStateRequest;
import com.gr.word.request.GetIndustrylistRequest;
import com.gr.word.request.UpdateJobRequest;
import com.gr.word.tool.ImageLoader;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Job_Info_Edit extends BaseActivity implements View.OnClickListener,BaseRequest.OnResponseEventListener{
	/**
	 * Posting being edited. The release button mutates it in place before sending it.
	 */
	private TheJobInfo jobInfo;
	/**
	 * Visibility state parsed from the posting in onCreate. The toggle flips it with 1-state, so
	 * it alternates only when it starts as 0 or 1: 1 becomes 0 and 0 becomes 1.
	 */
	private int state=1;

	private Button industryButton;
	private Button payButton;
	private Button cityButton;
	private Button experienceButton;
	private Button educationButton;
	private Button natureButton;
	private Button guimoButton;

	private LinearLayout jobinfo_edit_back_liner;
	private Button jobinfo_edit_release;
	private Button jobinfo_edit_overhead;
	private Button jobinfo_edit_showorhide;
	private ImageView jobinfo_release_img;

	private EditText nameEdit;
	private EditText describtionEdit;
	private EditText teamEdit;
	private EditText scopeEdit;
	private EditText corporationEdit;
	private EditText publisherWorkEdit;
	private EditText comProfileEdit;
	private EditText linkmanEdit;
	private EditText phoneNumberEdit;
	private EditText emailEdit;
	private EditText addressEdit;

	/**
	 * Logo bitmap sent with the update. It is set either by the background download in onStart or
	 * by an image picked in onActivityResult, and it stays null until one of them has run.
	 */
	private Bitmap job_Logo;
	/**
	 * Request code for the image picker. The city picker uses 1000, and onActivityResult tells the
	 * two results apart by these codes.
	 */
	private int RESULT_LOAD_IMAGE=1;

	/**
	 * Passed into GetIndustrylistRequest and read back in onResponse after a successful reply, so
	 * the dialog there indexes this same list.
	 */
	private List<IndustrylistInfo> industrylistInfos=new ArrayList<IndustrylistInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_info_edit);
		jobInfo=(TheJobInfo) getIntent().getSerializableExtra("TheJobInfo");
		// The state arrives as a string and must hold a plain integer for parseInt.
		state=Integer.parseInt((jobInfo.getState()));

		jobinfo_edit_back_liner=(LinearLayout) findViewById(R.id.jobinfo_edit_back_liner);
		jobinfo_edit_release=(Button) findViewById(R.id.jobinfo_edit_release);
		jobinfo_edit_overhead=(Button) findViewById(R.id.jobinfo_edit_overhead);
		jobinfo_edit_showorhide=(Button) findViewById(R.id.jobinfo_edit_showorhide);
		jobinfo_release_img=(ImageView) findViewById(R.id.jobinfo_release_img);

		// Rows use the same layout as the view screen: child index 1 of each row is the input, and
		// rows start at index 2. Rows 3 and 14-19 hold Buttons that open pickers, and the rest
		// hold EditTexts.
		LinearLayout all=(LinearLayout) findViewById(R.id.job_info_release_all);
		nameEdit=(EditText)((LinearLayout)all.getChildAt(2)).getChildAt(1);
		industryButton=(Button)((LinearLayout)all.getChildAt(3)).getChildAt(1);
		scopeEdit=(EditText)((LinearLayout)all.getChildAt(4)).getChildAt(1);
		corporationEdit=(EditText)((LinearLayout)all.getChildAt(5)).getChildAt(1);
		publisherWorkEdit=(EditText)((LinearLayout)all.getChildAt(6)).getChildAt(1);
		comProfileEdit=(EditText)((LinearLayout)all.getChildAt(7)).getChildAt(1);
		linkmanEdit=(EditText)((LinearLayout)all.getChildAt(8)).getChildAt(1);
		phoneNumberEdit=(EditText)((LinearLayout)all.getChildAt(9)).getChildAt(1);
		emailEdit=(EditText)((LinearLayout)all.getChildAt(10)).getChildAt(1);
		addressEdit=(EditText)((LinearLayout)all.getChildAt(11)).getChildAt(1);
		describtionEdit=(EditText)((LinearLayout)all.getChildAt(12)).getChildAt(1);
		teamEdit=(EditText)((LinearLayout)all.getChildAt(13)).getChildAt(1);
		payButton=(Button)((LinearLayout)all.getChildAt(14)).getChildAt(1);
		cityButton=(Button)((LinearLayout)all.getChildAt(15)).getChildAt(1);
		experienceButton=(Button)((LinearLayout)all.getChildAt(16)).getChildAt(1);
		educationButton=(Button)((LinearLayout)all.getChildAt(17)).getChildAt(1);
		natureButton=(Button)((LinearLayout)all.getChildAt(18)).getChildAt(1);
		guimoButton=(Button)((LinearLayout)all.getChildAt(19)).getChildAt(1);

		jobinfo_release_img.setOnClickListener(this);
		jobinfo_edit_back_liner.setOnClickListener(this);
		jobinfo_edit_release.setOnClickListener(this);
		jobinfo_edit_overhead.setOnClickListener(this);
		jobinfo_edit_showorhide.setOnClickListener(this);
		industryButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		cityButton.setOnClickListener(this);
		experienceButton.setOnClickListener(this);
		educationButton.setOnClickListener(this);

		natureButton.setOnClickListener(this);
		guimoButton.setOnClickListener(this);
	}

	/**
	 * Order matters here. The posting stores the position of the chosen label, which release
	 * computes with indexOf, and onStart maps the stored position back to a label.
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
	/**
	 * This table and the tables below store the chosen label text itself, not an index.
	 */
	private String[] experienceOptions={
			"不限",
			"1年以内",
			"1-3年",
			"3-5年",
			"5年以上"
	};
	private String[] payOptions={
			"1K以下",
			"1K-3K",
			"3K-5K",
			"5K-8K",
			"8K-10K",
			"10K-15K",
			"15K-30K",
			"30K以上",
			"面议"
	};
	private String[] natureOptions={
			"不限",
			"全职",
			"兼职",
	};
	private String[] guimoOptions={
			"0-20人",
			"20-99人",
			"100-499人",
			"500-999人",
			"1000-9999人",
			"10000人以上",
	};

	/**
	 * Shared by the on-screen logo load and the background bitmap download in onStart.
	 */
	ImageLoader mImageLoader=new ImageLoader();
	@Override
	protected void onStart() {
		super.onStart();
		if(isFirstOnStart){
			isFirstOnStart = false;
			if(jobInfo!=null){
				nameEdit.setText(jobInfo.getName());
				industryButton.setText(jobInfo.getIndustry());
				scopeEdit.setText(jobInfo.getScope());
				corporationEdit.setText(jobInfo.getCorporation());
				publisherWorkEdit.setText(jobInfo.getPublisherWork());
				comProfileEdit.setText(jobInfo.getComProfile());
				linkmanEdit.setText(jobInfo.getLinkman());
				phoneNumberEdit.setText(jobInfo.getPhoneNumber());
				emailEdit.setText(jobInfo.getEmail());
				addressEdit.setText(jobInfo.getAddress());
				describtionEdit.setText(jobInfo.getDescribtion());
				teamEdit.setText(jobInfo.getTeam());
				payButton.setText(jobInfo.getPay());
				// City is filled from the posting only while the button text is still blank, so a
				// city that is already set is kept.
				if(cityButton.getText().toString().trim().isEmpty()){
					cityButton.setText(jobInfo.getCity());
				}
				experienceButton.setText(jobInfo.getExperience());
				educationButton.setText(educationOptions[Integer.parseInt(jobInfo.getEducation())]);
				natureButton.setText(jobInfo.getNature());
				guimoButton.setText(jobInfo.getGuimo());

				// The posting's logo URL is replaced by the current company's logo URL before
				// anything is shown or downloaded. An empty URL skips both the display and the
				// download.
				jobInfo.setLogoURL(mApp.companyInfo.getLogoURL());
				if(!jobInfo.getLogoURL().isEmpty()){
					jobinfo_release_img.setTag(jobInfo.getLogoURL().trim());
					mImageLoader.showImageByAsynctask(jobinfo_release_img,jobInfo.getLogoURL().trim());
					// Downloads the same logo off the main thread into job_Logo, so a logo is
					// still sent with the update when the user never picks a new image.
					new Thread(){
						public void run() {
							job_Logo=mImageLoader.getBitmapFormURL(jobInfo.getLogoURL().trim());
						};
					}.start();
				}
			}

			// 初始化状态
			if(state==1){
				// One label is used for state 1 and the other for any other value. onResponse
				// repeats this choice after a successful toggle.
				jobinfo_edit_showorhide.setText("点击下架");
			}else {
				jobinfo_edit_showorhide.setText("点击上架");
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jobinfo_edit_back_liner:
			finish();
			break;
		case R.id.jobinfo_edit_release:
			// Every input is read back trimmed. The publisher, company id, company name and area
			// come from the app's current user and company, not from the form.
			jobInfo.setName(nameEdit.getText().toString().trim());
			jobInfo.setIndustry(industryButton.getText().toString().trim());
			jobInfo.setScope(scopeEdit.getText().toString().trim());
			jobInfo.setCorporation(corporationEdit.getText().toString().trim());
			jobInfo.setPublisherID(mApp.userInfo.getID()+"");
			jobInfo.setUserName(mApp.userInfo.getUserName());

			jobInfo.setPublisherWork(publisherWorkEdit.getText().toString().trim());
			jobInfo.setComProfile(comProfileEdit.getText().toString().trim());
			jobInfo.setLinkman(linkmanEdit.getText().toString().trim());
			jobInfo.setPhoneNumber(phoneNumberEdit.getText().toString().trim());
			jobInfo.setEmail(emailEdit.getText().toString().trim());
			jobInfo.setAddress(addressEdit.getText().toString().trim());
			jobInfo.setDescribtion(describtionEdit.getText().toString().trim());
			jobInfo.setTeam(teamEdit.getText().toString().trim());
			jobInfo.setPay(payButton.getText().toString().trim());
			jobInfo.setCity(cityButton.getText().toString().trim());
			jobInfo.setExperience(experienceButton.getText().toString().trim());
			// Stores the label's position as a string, so the sixth label gives "5". Text that is
			// not in the table gives "-1".
			jobInfo.setEducation(Arrays.asList(educationOptions).indexOf(educationButton.getText().toString().trim())+"");

			jobInfo.setComID(mApp.companyInfo.getId()+"");
			jobInfo.setCompany(mApp.companyInfo.getName());
			jobInfo.setArea(mApp.companyInfo.getArea());

			jobInfo.setNature(natureButton.getText().toString().trim());
			jobInfo.setGuimo(guimoButton.getText().toString().trim());

			showLoadingDialog("正在修改");
			// job_Logo is passed both to the constructor and through setJob_Logo. It is null when
			// no logo has been downloaded or picked.
			UpdateJobRequest request=new UpdateJobRequest(jobInfo, job_Logo);
			request.setTAG("UpdateJobRequest");
			request.setJob_Logo(job_Logo);
			request.setOnResponseEventListener(this);
			startRequest(request);
			break;

		case R.id.jobinfo_release_img:
			// Opens a picker for any image type. The chosen image comes back in onActivityResult
			// under RESULT_LOAD_IMAGE.
			Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
			openAlbumIntent.setType("image/*");
			startActivityForResult(openAlbumIntent, RESULT_LOAD_IMAGE);

			break;

		// The industry list is fetched from the server on every tap, and the choice dialog is
		// built only when the response arrives.
		case R.id.job_info_release_btn_1:
			GetIndustrylistRequest industryRequest=new GetIndustrylistRequest(industrylistInfos);
			industryRequest.setTAG("GetIndustrylistRequest");
			industryRequest.setOnResponseEventListener(this);
			startRequest(industryRequest);

			showLoadingDialog("正在获取");
			break;
		case R.id.job_info_release_btn_2:
			AlertDialog.Builder payBuilder =new AlertDialog.Builder(this);
			payBuilder.setTitle("选择薪资").setItems(payOptions, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					payButton.setText(payOptions[which]);
				}
			});
			payBuilder.show();
			break;
		case R.id.job_info_release_btn_3:
			// The city is chosen in a separate activity, which reports back with result code 1001.
			Intent intent=new Intent(this, Change_City.class);
			startActivityForResult(intent, 1000);
			break;
		case R.id.job_info_release_btn_4:
			AlertDialog.Builder experienceBuilder =new AlertDialog.Builder(this);
			experienceBuilder.setTitle("选择工作经验").setItems(experienceOptions, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					experienceButton.setText(experienceOptions[which]);
				}
			});
			experienceBuilder.show();
			break;
		case R.id.job_info_release_btn_5:
			AlertDialog.Builder eduBuilder =new AlertDialog.Builder(this);
			eduBuilder.setTitle("选择学历要求").setItems(educationOptions, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					educationButton.setText(educationOptions[which]);
				}
			});
			eduBuilder.show();
			break;

		case R.id.job_info_release_btn_6:
			AlertDialog.Builder natureBuilder =new AlertDialog.Builder(this);
			natureBuilder.setTitle("选择职位性质").setItems(natureOptions, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					natureButton.setText(natureOptions[which]);
				}
			});
			natureBuilder.show();
			break;

		case R.id.job_info_release_btn_7:
			AlertDialog.Builder guimoBuilder =new AlertDialog.Builder(this);
			guimoBuilder.setTitle("选择企业规模").setItems(guimoOptions, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					guimoButton.setText(guimoOptions[which]);
				}
			});
			guimoBuilder.show();
			break;

		case R.id.jobinfo_edit_overhead:
			showLoadingDialog();
			// Sends the posting id with the type "job". The response only produces the toast.
			ChangeDateRequest dateRequest=new ChangeDateRequest(jobInfo.getId()+"", "job");
			dateRequest.setTAG("ChangeDateRequest");
			dateRequest.setOnResponseEventListener(this);
			startRequest(dateRequest);
			break;

		case R.id.jobinfo_edit_showorhide:
			showLoadingDialog();
			// state is flipped before the request is sent. The button label changes only in
			// onResponse, and only when the server reports success.
			state=1-state;
			ChangeStateRequest stateRequest=new ChangeStateRequest(jobInfo.getId()+"", state+"" , "job");
			stateRequest.setTAG("ChangeStateRequest");
			stateRequest.setOnResponseEventListener(this);
			startRequest(stateRequest);
			break;

		default:
			break;
		}
	}

	@Override
	public void onResponse(BaseRequest request) {
		HideLoadingDialog();
		Toast.makeText(this, request.getMsg_string(), Toast.LENGTH_SHORT).show();
		// Switches on the tag each request was given in onClick. The toast above is shown for
		// every tag.
		switch (request.getTAG()) {
		case "UpdateJobRequest":
			break;

		case "GetIndustrylistRequest":
			// Code 1 counts as success. The names array follows list order, so the dialog's which
			// indexes the same entry of industrylistInfos; for example, which 2 takes the third
			// entry's industry.
			if(request.getCode()==1){
				String[] industryNames=new String[industrylistInfos.size()];
				for (int i = 0; i < industrylistInfos.size(); i++) {
					industryNames[i]=industrylistInfos.get(i).getIndustry();
				}
				AlertDialog.Builder industryBuilder =new AlertDialog.Builder(this);
				industryBuilder.setTitle("选择所属行业").setItems(industryNames, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						industryButton.setText(industrylistInfos.get(which).getIndustry());
					}
				});
				industryBuilder.show();
			}
			break;

		case "ChangeDateRequest":
			break;

		case "ChangeStateRequest":
			if(request.getCode()==1){
				if(state==1){
					jobinfo_edit_showorhide.setText("点击下架");
				}else {
					jobinfo_edit_showorhide.setText("点击上架");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The bitmap starts as the bundled stub drawable, so one exists if the stream cannot be
		// opened. It is then passed through ImageLoader.YSBitmap, shown, and kept in job_Logo for
		// the next update.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
			Uri uri=data.getData();
			ContentResolver cr = this.getContentResolver();
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_stub);
			try {
				bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			bitmap=ImageLoader.YSBitmap(bitmap);
			jobinfo_release_img.setImageBitmap(bitmap);
			job_Logo=bitmap;
		}else if (requestCode == 1000 && resultCode == 1001){
			String City=data.getSerializableExtra("City").toString();
			cityButton.setText(City);
		}

	}

}
