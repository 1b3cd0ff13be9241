/*
 * Lets the user fill in one of two résumé slots, picked by the launching intent's action string
 * "1" or "2", and choose a photo from the gallery. On the first onStart it draws whatever the app
 * already caches in mApp.cv1 or mApp.cv2, then requests that slot's résumé with the shared cv
 * object. onResponse copies cv into the matching slot and redraws the form through
 * dataLoadControl. Submitting copies every field back into cv and sends it, while the pin and
 * show/hide buttons send separate requests keyed by cv's id. Submit, pin and show/hide each open a
 * loading dialog, and onResponse hides it for every reply.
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
import com.gr.word.net.entity.CVInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.ChangeDateRequest;
import com.gr.word.request.ChangeStateRequest;
import com.gr.word.request.GetMyCVRequest;
import com.gr.word.request.UpdateCVRequest;
import com.gr.word.tool.ImageLoader;

import java.io.FileNotFoundException;

public class Resume_Info_View extends BaseActivity implements View.OnClickListener, BaseRequest.OnResponseEventListener {

	private LinearLayout resume_info_back_liner;
	private LinearLayout resume_con_all;
	private Button resume_info_release;
	private ImageView resume_info_img;
	private EditText nameEdit;
	private EditText phoneNumberEdit;
	private EditText emailEdit;
	private EditText addressEdit;
	private EditText studyEdit;
	private EditText describtionEdit;
	private EditText introduceEdit;
	private EditText ageEdit;
	private EditText nativePlaceEdit;
	private EditText politicalEdit;
	private EditText jobEdit;
	private EditText payEdit;
	private EditText cityEdit;

	private EditText majorEdit;
	private EditText graduationEdit;
	private Button genderButton;
	private Button maritalButton;
	private Button experienceButton;
	private Button educationButton;

	/**
	 * Selects which cached slot (cv1 or cv2) and which server record this screen works on.
	 * onCreate replaces this default with the intent's action, so an intent carrying any other
	 * action, or none, leaves the form unfilled and the replies uncached.
	 */
	private String Action = "1";

	/**
	 * Single CVInfo shared by every request on this screen: the fetch is handed it, submit fills
	 * it from the form, and pin and show/hide read its id, so replacing the object between calls
	 * would make those requests use a different record.
	 */
	private CVInfo cv = new CVInfo();

	/**
	 * Choices for the experience dialog; the tapped index picks the button text directly, so the
	 * order here is the order shown.
	 */
	private String experiences[] = { "1年以内", "1-3年", "3-5年", "5年以上" };

	/**
	 * Choices for the education dialog, indexed the same way as experiences.
	 */
	private String educations[] = { "未受教育", "小学", "初中", "高中", "大专", "本科", "硕士及以上" };
	// 求职状态
	private Button resume_btn_5;

	// 置顶按钮
	private Button resume_info_overhead;

	// 显示简历或隐藏简历
	private Button resume_info_showorhide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resume_info_view);
		// The action string doubles as the slot selector; it is read here but first used in
		// onStart.
		Action = getIntent().getAction();
		resume_info_back_liner = (LinearLayout) findViewById(R.id.resume_info_back_liner);
		resume_con_all = (LinearLayout) findViewById(R.id.resume_con_all);
		resume_info_release = (Button) findViewById(R.id.resume_info_release);
		resume_info_img = (ImageView) findViewById(R.id.resume_info_img);
		// Form rows are found by position inside resume_con_all rather than by id. Each row is a
		// LinearLayout whose second child (index 1) is the input, and rows 1 to 19 are used,
		// skipping index 0. Reordering or inserting rows in the layout changes which view each
		// field gets, or throws ClassCastException at these casts.
		nameEdit = (EditText) ((LinearLayout) resume_con_all.getChildAt(1))
				.getChildAt(1);
		ageEdit = (EditText) ((LinearLayout) resume_con_all.getChildAt(2))
				.getChildAt(1);
		nativePlaceEdit = (EditText) ((LinearLayout) resume_con_all
				.getChildAt(4)).getChildAt(1);
		politicalEdit = (EditText) ((LinearLayout) resume_con_all.getChildAt(6))
				.getChildAt(1);
		jobEdit = (EditText) ((LinearLayout) resume_con_all.getChildAt(7))
				.getChildAt(1);

		payEdit = (EditText) ((LinearLayout) resume_con_all.getChildAt(8))
				.getChildAt(1);
		cityEdit = (EditText) ((LinearLayout) resume_con_all.getChildAt(9))
				.getChildAt(1);

		majorEdit = (EditText) ((LinearLayout) resume_con_all.getChildAt(12))
				.getChildAt(1);
		graduationEdit = (EditText) ((LinearLayout) resume_con_all
				.getChildAt(13)).getChildAt(1);
		phoneNumberEdit = (EditText) ((LinearLayout) resume_con_all
				.getChildAt(14)).getChildAt(1);
		emailEdit = (EditText) ((LinearLayout) resume_con_all.getChildAt(15))
				.getChildAt(1);
		addressEdit = (EditText) ((LinearLayout) resume_con_all.getChildAt(16))
				.getChildAt(1);
		studyEdit = (EditText) ((LinearLayout) resume_con_all.getChildAt(17))
				.getChildAt(1);
		describtionEdit = (EditText) ((LinearLayout) resume_con_all
				.getChildAt(18)).getChildAt(1);
		introduceEdit = (EditText) ((LinearLayout) resume_con_all.getChildAt(19))
				.getChildAt(1);

		// The four choice buttons are also taken by position, yet onClick dispatches them by
		// R.id.resume_btn_1 to resume_btn_4. The layout must therefore give the buttons in rows 3,
		// 5, 10 and 11 those ids, in that order, for the right dialogs to open.
		genderButton = (Button) ((LinearLayout) resume_con_all.getChildAt(3))
				.getChildAt(1);
		maritalButton = (Button) ((LinearLayout) resume_con_all.getChildAt(5))
				.getChildAt(1);

		experienceButton = (Button) ((LinearLayout) resume_con_all.getChildAt(10))
				.getChildAt(1);

		educationButton = (Button) ((LinearLayout) resume_con_all.getChildAt(11))
				.getChildAt(1);

		resume_btn_5 = (Button) findViewById(R.id.resume_btn_5);
		resume_info_overhead = (Button) findViewById(R.id.resume_info_overhead);
		resume_info_showorhide = (Button) findViewById(R.id.resume_info_showorhide);
		// Every clickable view routes to this activity's onClick, which tells them apart by view
		// id.
		resume_info_back_liner.setOnClickListener(this);
		resume_info_release.setOnClickListener(this);
		resume_info_img.setOnClickListener(this);
		genderButton.setOnClickListener(this);
		maritalButton.setOnClickListener(this);
		experienceButton.setOnClickListener(this);
		educationButton.setOnClickListener(this);
		resume_btn_5.setOnClickListener(this);
		resume_info_overhead.setOnClickListener(this);
		resume_info_showorhide.setOnClickListener(this);
	}

	/**
	 * Copies the cached résumé for the current slot into the form, and does nothing when Action is
	 * neither "1" nor "2" or the slot is still null. It runs from onStart with the cached copy and
	 * again from onResponse after a fetch or a show/hide change, so it renders the slot, not cv
	 * directly.
	 */
	private void dataLoadControl() {
		if ("1".equals(Action)) {
			if (mApp.cv1 != null) {
				nameEdit.setText(mApp.cv1.getName());
				ageEdit.setText(mApp.cv1.getAge());
				genderButton.setText(mApp.cv1.getGender());
				nativePlaceEdit.setText(mApp.cv1.getNative());
				maritalButton.setText(mApp.cv1.getMarital());
				politicalEdit.setText(mApp.cv1.getPolitical());
				jobEdit.setText(mApp.cv1.getJob());
				payEdit.setText(mApp.cv1.getPay());
				cityEdit.setText(mApp.cv1.getCity());
				experienceButton.setText(mApp.cv1.getExperience());
				educationButton.setText(mApp.cv1.getEducation());
				majorEdit.setText(mApp.cv1.getMajor());
				graduationEdit.setText(mApp.cv1.getGraduation());
				phoneNumberEdit.setText(mApp.cv1.getPhoneNumber());
				emailEdit.setText(mApp.cv1.getEmail());
				addressEdit.setText(mApp.cv1.getAddress());
				studyEdit.setText(mApp.cv1.getStudy());
				describtionEdit.setText(mApp.cv1.getDescribtion());
				introduceEdit.setText(mApp.cv1.getIntroduce());
				resume_btn_5.setText(mApp.cv1.getJob_State());

				// State "0" labels the toggle 显示简历 and any other value labels it 隐藏简历. onClick
				// reads this label back to decide which state to send, so the two must stay in
				// step.
				if (mApp.cv1.getState().equals("0")) {
					resume_info_showorhide.setText("显示简历");
				} else {
					resume_info_showorhide.setText("隐藏简历");
				}

				// The photo is loaded only for a non-empty URL, and the view's tag is set to the
				// same trimmed URL that is passed to the loader. getImgURL() must not return null
				// here.
				if (!mApp.cv1.getImgURL().isEmpty()) {
					resume_info_img.setTag(mApp.cv1.getImgURL().trim());
					mImageLoader.showImageByAsynctask(resume_info_img, mApp.cv1
							.getImgURL().trim());
				}
			}
		} else if ("2".equals(Action)) {
			// Mirror of the cv1 branch; any change to the field mapping has to be made in both.
			if (mApp.cv2 != null) {
				nameEdit.setText(mApp.cv2.getName());
				ageEdit.setText(mApp.cv2.getAge());
				genderButton.setText(mApp.cv2.getGender());
				nativePlaceEdit.setText(mApp.cv2.getNative());
				maritalButton.setText(mApp.cv2.getMarital());
				politicalEdit.setText(mApp.cv2.getPolitical());
				jobEdit.setText(mApp.cv2.getJob());
				payEdit.setText(mApp.cv2.getPay());
				cityEdit.setText(mApp.cv2.getCity());
				experienceButton.setText(mApp.cv2.getExperience());
				educationButton.setText(mApp.cv2.getEducation());
				majorEdit.setText(mApp.cv2.getMajor());
				graduationEdit.setText(mApp.cv2.getGraduation());
				phoneNumberEdit.setText(mApp.cv2.getPhoneNumber());
				emailEdit.setText(mApp.cv2.getEmail());
				addressEdit.setText(mApp.cv2.getAddress());
				studyEdit.setText(mApp.cv2.getStudy());
				describtionEdit.setText(mApp.cv2.getDescribtion());
				introduceEdit.setText(mApp.cv2.getIntroduce());
				resume_btn_5.setText(mApp.cv2.getJob_State());
				if (mApp.cv2.getState().equals("0")) {
					resume_info_showorhide.setText("显示简历");
				} else {
					resume_info_showorhide.setText("隐藏简历");
				}

				if (!mApp.cv2.getImgURL().isEmpty()) {
					resume_info_img.setTag(mApp.cv2.getImgURL().trim());
					mImageLoader.showImageByAsynctask(resume_info_img, mApp.cv2
							.getImgURL().trim());
				}
			}
		}
	}

	/**
	 * Cleared when the image picker is opened, so the next onStart shows the picked bitmap instead
	 * of refetching and overwriting the form.
	 */
	private boolean isOnStart = true;
	/**
	 * Created on the fetching branch of onStart just before dataLoadControl first runs;
	 * dataLoadControl uses it whenever a slot has an image URL.
	 */
	private ImageLoader mImageLoader;

	@Override
	protected void onStart() {
		super.onStart();
		// Work is done only while the inherited isFirstOnStart flag is set, and the flag is
		// cleared here. With isOnStart false (returning from the picker), only a bitmap already
		// held is shown and isOnStart is restored. Otherwise the cached résumé is drawn at once
		// and a fresh copy is requested for the same slot.
		if (isFirstOnStart) {
			isFirstOnStart = false;
			if (!isOnStart) {
				if (mBitmap != null) {
					resume_info_img.setImageBitmap(mBitmap);
				}
				isOnStart = true;
			} else {
				mImageLoader = new ImageLoader();
				dataLoadControl();
				// The user name is passed as both name arguments, together with the slot.
				GetMyCVRequest request = new GetMyCVRequest(cv,
						mApp.userInfo.getUserName(),
						mApp.userInfo.getUserName(), Action);
				request.setTAG("GetMyCVRequest");
				request.setOnResponseEventListener(this);
				startRequest(request);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.resume_info_back_liner:
			finish();
			break;
		case R.id.resume_info_release:
			InfoRelease();
			break;
		case R.id.resume_info_img:
			// Opens any app that returns an image, and request code 1 is matched in
			// onActivityResult. isOnStart is cleared so that a later onStart shows the image
			// instead of refetching.
			Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
			openAlbumIntent.setType("image/*");
			startActivityForResult(openAlbumIntent, 1);
			isOnStart = false;
			break;
		case R.id.resume_btn_1:
			new AlertDialog.Builder(this).setTitle("选择性别")
					.setItems(new String[] { "男", "女" }, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Index 0 is the first item and any other index gives the second; the
							// marital dialog below uses the same two-way rule.
							genderButton.setText(which == 0 ? "男" : "女");
						}
					}).show();
			break;
		case R.id.resume_btn_2:
			new AlertDialog.Builder(this).setTitle("选择婚姻状况")
					.setItems(new String[] { "未婚", "已婚" }, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							maritalButton.setText(which == 0 ? "未婚" : "已婚");
						}
					}).show();
			break;
		case R.id.resume_btn_3:
			new AlertDialog.Builder(this).setTitle("选择工作经验")
					.setItems(experiences, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The tapped index reads from the same array the dialog was built
							// from, so it is always in range.
							experienceButton.setText(experiences[which]);
						}
					}).show();
			break;
		case R.id.resume_btn_4:
			new AlertDialog.Builder(this).setTitle("选择学历")
					.setItems(educations, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							educationButton.setText(educations[which]);
						}
					}).show();
			break;
		case R.id.resume_btn_5:
			// Built fresh on each click and final so the listener can read it. A choice only
			// changes the button text, which InfoRelease later submits as the job state, and 取消
			// closes the dialog with nothing changed.
			final String[] job_states = { "离职,随时到岗", "在职,暂不考虑", "在职,考虑机会",
					"在职,月内到岗" };
			new AlertDialog.Builder(this).setTitle("求职状态")
					.setItems(job_states, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							resume_btn_5.setText(job_states[which]);
						}
					}).setNegativeButton("取消", null).show();
			break;
		case R.id.resume_info_overhead:
			// Sends cv's current id as text with the "CV" type; until the fetch reply arrives, cv
			// holds whatever id a new CVInfo has.
			showLoadingDialog();
			ChangeDateRequest request = new ChangeDateRequest(cv.getId()+"",
					"CV");
			request.setTAG("ChangeDateRequest");
			request.setOnResponseEventListener(this);
			startRequest(request);
			break;
		case R.id.resume_info_showorhide:
			showLoadingDialog();
			ChangeStateRequest stateRequest;
			// The label decides the target state: 隐藏简历 sends "0" and anything else sends "1". The
			// cached state is flipped only in onResponse, which then relabels the button.
			if (resume_info_showorhide.getText().toString().trim()
					.equals("隐藏简历")) {
				stateRequest = new ChangeStateRequest(cv
						.getId()+"", "0", "CV");
			} else {
				stateRequest = new ChangeStateRequest(cv
						.getId()+"", "1", "CV");
			}
			stateRequest.setTAG("ChangeStateRequest");
			stateRequest.setOnResponseEventListener(this);
			startRequest(stateRequest);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Accepts only the picker's reply, and only when it carries data.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			Uri uri = data.getData();
			ContentResolver cr = this.getContentResolver();
			// Starts from the stub drawable, so a URI that cannot be opened still leaves a bitmap
			// to show and to hand to cv on submit.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_stub);
			try {
				bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// The decoded bitmap passes through ImageLoader.YSBitmap before being kept in mBitmap,
			// which InfoRelease attaches to cv.
			bitmap = ImageLoader.YSBitmap(bitmap);
			mBitmap = bitmap;
			resume_info_img.setImageBitmap(mBitmap);
		}
	}

	/**
	 * Copies every form field, trimmed, into the shared cv. It tags cv with the slot through F_S
	 * and with the user name as both user and nick name, attaches mBitmap (null if no photo was
	 * picked on this screen), and sends it. Empty fields go out as empty strings, since nothing is
	 * validated here.
	 */
	private void InfoRelease() {
		String Name = nameEdit.getText().toString().trim();
		String Age = ageEdit.getText().toString().trim();
		String Gender = genderButton.getText().toString().trim();
		String Native = nativePlaceEdit.getText().toString().trim();
		String Marital = maritalButton.getText().toString().trim();
		String Political = politicalEdit.getText().toString().trim();
		String Job = jobEdit.getText().toString().trim();

		String Pay = payEdit.getText().toString().trim();
		String City = cityEdit.getText().toString().trim();
		String Experience = experienceButton.getText().toString().trim();
		String Education = educationButton.getText().toString().trim();
		String Major = majorEdit.getText().toString().trim();
		String Graduation = graduationEdit.getText().toString().trim();
		String PhoneNumber = phoneNumberEdit.getText().toString().trim();
		String Email = emailEdit.getText().toString().trim();
		String Address = addressEdit.getText().toString().trim();
		String Study = studyEdit.getText().toString().trim();
		String Describtion = describtionEdit.getText().toString().trim();
		String Introduce = introduceEdit.getText().toString().trim();

		String Job_State = resume_btn_5.getText().toString().trim();

		cv.setName(Name);
		cv.setAge(Age);
		cv.setGender(Gender);
		cv.setNative(Native);
		cv.setMarital(Marital);
		cv.setPolitical(Political);
		cv.setJob(Job);
		cv.setPay(Pay);
		cv.setCity(City);
		cv.setExperience(Experience);
		cv.setEducation(Education);
		cv.setMajor(Major);
		cv.setGraduation(Graduation);
		cv.setPhoneNumber(PhoneNumber);
		cv.setEmail(Email);
		cv.setAddress(Address);
		cv.setStudy(Study);
		cv.setDescribtion(Describtion);
		cv.setIntroduce(Introduce);
		cv.setF_S(Action);
		cv.setUserName(mApp.userInfo.getUserName());
		cv.setNickName(mApp.userInfo.getUserName());
		cv.setImg(mBitmap);
		cv.setJob_State(Job_State);
		showLoadingDialog();
		UpdateCVRequest request = new UpdateCVRequest(cv);
		request.setTAG("UpdateCVRequest");
		request.setOnResponseEventListener(this);
		startRequest(request);
	}

	@Override
	public void onResponse(BaseRequest request) {
		// The dialog is hidden before any tag check, so every reply closes it.
		HideLoadingDialog();
		// After a submit, cv holds what was sent, so it becomes the cached copy for the slot.
		if (request.getTAG().equals("UpdateCVRequest")) {
			Toast.makeText(this, request.getMsg_string(), Toast.LENGTH_SHORT)
					.show();
			if ("1".equals(Action)) {
				mApp.cv1 = cv;
			} else if ("2".equals(Action)) {
				mApp.cv2 = cv;
			}
		} else if (request.getTAG().equals("GetMyCVRequest")) {
			// The fetched cv replaces the slot's cache, and the form is redrawn from it.
			if ("1".equals(Action)) {
				mApp.cv1 = cv;
			} else if ("2".equals(Action)) {
				mApp.cv2 = cv;
			}
			dataLoadControl();
		} else if (request.getTAG().equals("ChangeDateRequest")) {
			Toast.makeText(this, request.getMsg_string(), Toast.LENGTH_SHORT)
					.show();
		} else if (request.getTAG().equals("ChangeStateRequest")) {
			Toast.makeText(this, request.getMsg_string(), Toast.LENGTH_SHORT)
					.show();
			// Flips the cached state arithmetically: "1" gives 1 - 1 = 0, stored as "0", and "0"
			// gives "1". The slot must be non-null and its state numeric, or this throws.
			if ("1".equals(Action)) {
				mApp.cv1.setState((1 - Integer.parseInt(mApp.cv1.getState()))
						+ "");
			} else if ("2".equals(Action)) {
				mApp.cv2.setState((1 - Integer.parseInt(mApp.cv2.getState()))
						+ "");
			}
			dataLoadControl();
		}
	}

	/**
	 * Photo chosen in onActivityResult; it stays null until the user picks one.
	 */
	private Bitmap mBitmap = null;
}
