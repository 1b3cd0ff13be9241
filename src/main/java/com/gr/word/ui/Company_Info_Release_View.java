/*
 * Form for creating or editing a company profile, with a logo picked from the device's content. A
 * CompanyInfo passed under "CompanyInfo" whose id is not -1 turns on edit mode: onStart fills the
 * fields and fetches the existing logo as a bitmap on a background thread. On submit the field
 * values are copied into companyInfo and sent as a WriteCompanyRequest or an UpdateCompanyRequest.
 * The industry list dialog and the city picker fill their two buttons. onResponse dispatches on
 * each request's TAG and, after a successful write or update, returns companyInfo with result code
 * 1001 and closes.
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
import com.gr.word.net.entity.CompanyInfo;
import com.gr.word.net.entity.IndustrylistInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetIndustrylistRequest;
import com.gr.word.request.UpdateCompanyRequest;
import com.gr.word.request.WriteCompanyRequest;
import com.gr.word.tool.ImageLoader;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class Company_Info_Release_View extends BaseActivity implements View.OnClickListener, BaseRequest.OnResponseEventListener{
	private LinearLayout com_info_release_back_liner,cominfo_release_all;
	private LinearLayout hintLayout;
	private ImageLoader mImageLoader;
	private Button com_info_release_release,industryButton,areaButton;
	private ImageView cominfo_release_img;
	/**
	 * Request code for the image picker, compared again in onActivityResult.
	 */
	public static int RESULT_LOAD_IMAGE = 1;
	/**
	 * Logo to upload; it stays null until an image is picked or the existing logo downloads, and a
	 * null logo is not attached to either request.
	 */
	private Bitmap com_Logo = null;
	private CompanyInfo companyInfo = new CompanyInfo();
	private EditText nameEdit,comIdEdit,scopeEdit,corporationEdit,linkmanEdit,phoneEdit,faxEdit,emailEdit,addressEdit;
	private List<IndustrylistInfo> industrylistInfos = new ArrayList<>();
	private boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_info_release);
		try {
			// A failed cast is swallowed here, keeping the default CompanyInfo created in the
			// field initializer.
			companyInfo  = (CompanyInfo) getIntent().getSerializableExtra("CompanyInfo");
		} catch (Exception e) {
		}

		mImageLoader = new ImageLoader();
		com_info_release_back_liner = (LinearLayout) findViewById(R.id.com_info_release_back_liner);
		com_info_release_release = (Button) findViewById(R.id.com_info_release_release);
		cominfo_release_img = (ImageView) findViewById(R.id.cominfo_release_img);
		cominfo_release_all = (LinearLayout) findViewById(R.id.cominfo_release_all);
		// Fields are found by position in cominfo_release_all, not by id. Child 0 is the hint row
		// and rows 2 to 12 each hold their control at child index 1, so reordering the layout rows
		// breaks these casts.
		hintLayout = (LinearLayout) cominfo_release_all.getChildAt(0);
		nameEdit = (EditText) ((LinearLayout) cominfo_release_all.getChildAt(2)).getChildAt(1);
		comIdEdit = (EditText) ((LinearLayout) cominfo_release_all.getChildAt(3)).getChildAt(1);
		industryButton = (Button) ((LinearLayout) cominfo_release_all.getChildAt(4)).getChildAt(1);
		scopeEdit = (EditText) ((LinearLayout) cominfo_release_all.getChildAt(5)).getChildAt(1);
		corporationEdit = (EditText) ((LinearLayout) cominfo_release_all.getChildAt(6)).getChildAt(1);
		linkmanEdit = (EditText) ((LinearLayout) cominfo_release_all.getChildAt(7)).getChildAt(1);
		phoneEdit = (EditText) ((LinearLayout) cominfo_release_all.getChildAt(8)).getChildAt(1);
		faxEdit = (EditText) ((LinearLayout) cominfo_release_all.getChildAt(9)).getChildAt(1);
		emailEdit = (EditText) ((LinearLayout) cominfo_release_all.getChildAt(10)).getChildAt(1);
		addressEdit = (EditText) ((LinearLayout) cominfo_release_all.getChildAt(11)).getChildAt(1);
		areaButton = (Button) ((LinearLayout) cominfo_release_all.getChildAt(12)).getChildAt(1);


		com_info_release_back_liner.setOnClickListener(this);
		com_info_release_release.setOnClickListener(this);
		cominfo_release_img.setOnClickListener(this);
		industryButton.setOnClickListener(this);
		areaButton.setOnClickListener(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(isFirstOnStart){
			isFirstOnStart=false;
			// An id other than -1 marks an existing record: the hint hides, the button reads edit,
			// and submit sends an update.
			if(companyInfo.getId()!=-1){
				hintLayout.setVisibility(View.GONE);
				com_info_release_release.setText(getString(R.string.edit));
				isEdit = true;
				nameEdit.setText(companyInfo.getName());
				comIdEdit.setText(companyInfo.getComID());
				industryButton.setText(companyInfo.getIndustry());
				scopeEdit.setText(companyInfo.getScope());
				corporationEdit.setText(companyInfo.getCorporation());
				linkmanEdit.setText(companyInfo.getLinkman());
				phoneEdit.setText(companyInfo.getPhoneNumber());
				faxEdit.setText(companyInfo.getFax());
				emailEdit.setText(companyInfo.getEmail());
				addressEdit.setText(companyInfo.getAddress());
				areaButton.setText(companyInfo.getArea());
				// The logo is loaded twice: once into the view through the tagged async loader,
				// and once as a raw bitmap into com_Logo, so an edit that keeps the old logo
				// uploads it again.
				if(!companyInfo.getLogoURL().isEmpty()){
					cominfo_release_img.setTag(companyInfo.getLogoURL());
					mImageLoader.showImageByAsynctask(cominfo_release_img,companyInfo.getLogoURL());
					// Until this thread sets com_Logo, a submit sends no logo.
					new Thread(){
						public void run() {
							Looper.prepare();
							com_Logo = new ImageLoader().getBitmapFormURL(companyInfo.getLogoURL());
							// Nothing is posted to this looper, so it quits first and loop() returns
							// at once, ending the thread.
							Looper.myLooper().quit();
							Looper.loop();
						};
					}.start();

				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.com_info_release_back_liner:
			finish();
			break;
		case R.id.com_info_release_release:
			// All eleven fields are trimmed and stored in companyInfo before either request is
			// built, so the instance returned in onResponse carries the submitted values.
			companyInfo.setName(nameEdit.getText().toString().trim());
			companyInfo.setComID(comIdEdit.getText().toString().trim());
			companyInfo.setIndustry(industryButton.getText().toString().trim());
			companyInfo.setScope(scopeEdit.getText().toString().trim());
			companyInfo.setCorporation(corporationEdit.getText().toString().trim());
			companyInfo.setLinkman(linkmanEdit.getText().toString().trim());
			companyInfo.setPhoneNumber(phoneEdit.getText().toString().trim());
			companyInfo.setFax(faxEdit.getText().toString().trim());
			companyInfo.setEmail(emailEdit.getText().toString().trim());
			companyInfo.setAddress(addressEdit.getText().toString().trim());
			companyInfo.setArea(areaButton.getText().toString().trim());
			if(!isEdit){
				showLoadingDialog("正在发布");
				// Each field is also set on the request one by one, along with the user name from
				// mApp. The TAG is the key that onResponse switches on.
				WriteCompanyRequest request = new WriteCompanyRequest(companyInfo);
				request.setName(companyInfo.getName());
				request.setComID(companyInfo.getComID());
				request.setIndustry(companyInfo.getIndustry());
				request.setScope(companyInfo.getScope());
				request.setCorporation(companyInfo.getCorporation());
				request.setLinkman(companyInfo.getLinkman());
				request.setPhoneNumber(companyInfo.getPhoneNumber());
				request.setFax(companyInfo.getFax());
				request.setEmail(companyInfo.getEmail());
				request.setAddress(companyInfo.getAddress());
				request.setArea(companyInfo.getArea());
				if(com_Logo!=null){
					request.setLogo_img(com_Logo);
				}
				request.setUserName(mApp.userInfo.getUserName());
				request.setTAG("WriteCompanyRequest");
				request.setOnResponseEventListener(this);
				startRequest(request);
			}else{
				showLoadingDialog("正在提交");
				// Same fields as a new record, plus the record id sent as a string.
				UpdateCompanyRequest request = new UpdateCompanyRequest(companyInfo);
				request.setID(companyInfo.getId()+ "");
				request.setName(companyInfo.getName());
				request.setComID(companyInfo.getComID());
				request.setIndustry(companyInfo.getIndustry());
				request.setScope(companyInfo.getScope());
				request.setCorporation(companyInfo.getCorporation());
				request.setLinkman(companyInfo.getLinkman());
				request.setPhoneNumber(companyInfo.getPhoneNumber());
				request.setFax(companyInfo.getFax());
				request.setEmail(companyInfo.getEmail());
				request.setAddress(companyInfo.getAddress());
				request.setArea(companyInfo.getArea());
				if(com_Logo!=null){
					request.setLogo_img(com_Logo);
				}
				request.setUserName(mApp.userInfo.getUserName());
				request.setTAG("UpdateCompanyRequest");
				request.setOnResponseEventListener(this);
				startRequest(request);
			}
			break;
		case R.id.cominfo_release_img:
			Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
			openAlbumIntent.setType("image/*");
			startActivityForResult(openAlbumIntent, RESULT_LOAD_IMAGE);
			break;
		case R.id.comin_release_btn_1:
			// The list is fetched into industrylistInfos, and the choice dialog is built only when
			// the response arrives.
			showLoadingDialog("正在获取");
			GetIndustrylistRequest industryRequest = new GetIndustrylistRequest(industrylistInfos);
			industryRequest.setTAG("GetIndustrylistRequest");
			industryRequest.setOnResponseEventListener(this);
			startRequest(industryRequest);
			break;
		case R.id.comin_release_btn_2:
			Intent intent = new Intent(this,Change_City.class);
			// The city picker's answer comes back through onActivityResult as the 1000/1001 pair.
			startActivityForResult(intent, 1000);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			Uri uri = data.getData();
			ContentResolver cr = this.getContentResolver();
			// The placeholder is decoded first, so if the stream cannot be opened the stub image
			// is what gets passed through YSBitmap, stored as the logo and shown.
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_stub);
			try {
				bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			bitmap = ImageLoader.YSBitmap(bitmap);
			com_Logo = bitmap;
			cominfo_release_img.setImageBitmap(bitmap);
		}else if(requestCode == 1000 && resultCode == 1001){
			// The picker returns the city as a serializable extra, turned into text for the
			// button.
			String City = data.getSerializableExtra("City").toString();
			areaButton.setText(City);
		}
	}

	@Override
	public void onResponse(BaseRequest request) {
		HideLoadingDialog();
		// The server message is shown for every response, whether or not it succeeded.
		Toast.makeText(this, request.getMsg_string(), Toast.LENGTH_SHORT).show();
		switch (request.getTAG()) {
		case "GetIndustrylistRequest":
			if(request.getCode()==1){
				// Dialog items are index-aligned with industrylistInfos, so which selects the same
				// entry in the click handler.
				String[] industryNames = new String[industrylistInfos.size()];
				for(int j =0;j<industrylistInfos.size();j++){
					industryNames[j] = industrylistInfos.get(j).getIndustry();
				}
				new AlertDialog.Builder(this).setTitle("选择所属行业")
				.setItems(industryNames, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						industryButton.setText(industrylistInfos.get(which).getIndustry());
					}
				}).show();
			}
			break;
		case "UpdateCompanyRequest":
			if(request.getCode()==1){
				Intent intent = new Intent();
				intent.putExtra("CompanyInfo", companyInfo);
				// Result code 1001 hands the edited companyInfo back to the caller.
				setResult(1001, intent);
				finish();
			}
			break;
		case "WriteCompanyRequest":
			if(request.getCode()==1){
				Intent intent = new Intent();
				// The logo address from the write request is copied into companyInfo, so the
				// caller receives it with the new record.
				companyInfo.setLogoURL(((WriteCompanyRequest) request).logoURL);
				intent.putExtra("CompanyInfo", companyInfo);
				setResult(1001, intent);
				finish();
			}
			break;

		default:
			break;
		}
	}
}
