/*
 * Drives the login screen: a button login, or an automatic re-login when a saved flag is on, sends
 * a LoginRequest, and a successful server reply starts the ConnectManager service, which reports
 * the chat login result back through isLoingSuccess. Only that second callback stores the user,
 * sets the auto-login flag and swaps the personal_frag container to the fragment for the user's
 * type; a failed server reply clears the flag. The result callback is registered in onCreateView.
 * Typing a user name reloads the cached card image for that name.
 */
package com.gr.word.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.chat.ConnectManager;
import com.gr.word.net.entity.UserInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.LoginRequest;
import com.gr.word.ui.Registered_View;

import java.io.File;

public class Login_Fragment extends BaseFragment implements View.OnClickListener,
		BaseRequest.OnResponseEventListener, ConnectManager.OnisLoingSuccess, TextWatcher {
	public static String TAG = "Login_Fragment";
	private ImageView login_img;
	private EditText login_user, login_pass;
	private Button login_btn, login_registered, login_forget_password;
	/**
	 * Holds the last LoginRequest started, from either the button or the automatic re-login; each
	 * path builds a new one.
	 */
	private LoginRequest request;
	/**
	 * The account from the last successful server reply; isLoingSuccess saves this object, so
	 * onResponse must set it before the chat service answers.
	 */
	private UserInfo userInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login_view, container, false);
		// The automatic re-login starts before any view is looked up, and runs on every view
		// creation while the saved flag is true.
		if (mApp.getisCarryOnLogin()) {
			CarryOnLogin();
		}
		login_img = (ImageView) view.findViewById(R.id.login_img);
		login_user = (EditText) view.findViewById(R.id.login_user);
		login_pass = (EditText) view.findViewById(R.id.login_pass);
		login_btn = (Button) view.findViewById(R.id.login_btn);
		login_registered = (Button) view.findViewById(R.id.login_registered);
		login_forget_password = (Button) view
				.findViewById(R.id.login_forget_password);
		// Registered here so the chat service's login result can come back to this fragment's
		// isLoingSuccess.
		ConnectManager.setOnisLoingSuccess(this);
		login_user.addTextChangedListener(this);
		return view;
	}

	// logs in again with the saved account
	private void CarryOnLogin() {
		// Uses the stored account as it is; unlike the button path, no loading dialog is shown.
		UserInfo user = mApp.getUserInfo();
		request = new LoginRequest(user);
		request.setOnResponseEventListener(this);
		startRequest(request);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the fragment is shown again with a user already logged in, the personal area is
		// rebuilt for that user's type.
		if (hidden == false) {
			if (mApp.userInfo != null) {
				LoginPersonal(mApp.userInfo);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		login_registered.setOnClickListener(this);
		login_forget_password.setOnClickListener(this);
		login_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_registered:
			Intent registered = new Intent(getActivity(), Registered_View.class);
			registered.setAction("registered");
			startActivity(registered);
			break;

		case R.id.login_forget_password:
			Intent forget_password = new Intent(getActivity(),
					Registered_View.class);
			forget_password.setAction("forget_password");
			startActivity(forget_password);
			break;

		case R.id.login_btn:
			String userName = login_user.getText().toString().trim();
			String password = login_pass.getText().toString().trim();
			// Both fields are trimmed first, so input of only spaces counts as empty and shows the
			// toast instead of sending a request.
			if ((!userName.isEmpty()) && (!password.isEmpty())) {
				userInfo = new UserInfo();
				userInfo.setUserName(userName);
				userInfo.setPassword(password);
				request = new LoginRequest(userInfo);
				request.setOnResponseEventListener(this);
				startRequest(request);
				showLoadingDialog(getString(R.string.is_login));
			} else {
				Toast.makeText(getActivity(),
						getString(R.string.fill_in_completely),
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Order matters: a logged-in user fills both fields, then a non-empty saved user name
		// overwrites the name field; with no logged-in user and saved name "abc", the name field
		// shows "abc" and the password field is not touched.
		if (mApp.userInfo != null) {
			login_user.setText(mApp.userInfo.getUserName());
			login_pass.setText(mApp.userInfo.getPassword());
		}
		if (!mApp.getUserInfo().getUserName().isEmpty()) {
			login_user.setText(mApp.getUserInfo().getUserName());
		}
		// Runs after the name is filled so the image matches it; setText also fires onTextChanged,
		// which loads it as well.
		LoadingCardImg();
	}

	@Override
	public void onResponse(BaseRequest request) {
		// Any code other than 1 counts as failure: the dialog closes and the saved auto-login
		// flag, which onCreateView checks, is set false.
		if (request.getCode() != 1) {
			HideLoadingDialog();
			mApp.savaisCarryOnLogin(false);
			Toast.makeText(getActivity(),
					getString(R.string.login_failure), Toast.LENGTH_SHORT)
					.show();
		} else {
			// Takes the account from the request rather than the text fields, so the automatic
			// re-login follows the same path.
			userInfo = ((LoginRequest) request).userInfo;
			// the chat service finishes the login and reports back via isLoingSuccess
			try {
				Intent intent = new Intent(getActivity(),
						ConnectManager.class);
				intent.putExtra("ACTION", ConnectManager.ACTION_LOGIN);
				intent.putExtra("UserName", userInfo.getUserName());
				intent.putExtra("Password", userInfo.getPassword());
				getActivity().startService(intent);
			} catch (Exception e) {
			}
		}
	}

	private void LoginPersonal(UserInfo userInfo) {
		// Any exception, such as the one equals throws when getType returns null, is caught below
		// and ignored, leaving the screen unchanged.
		try {
			// Types "1", "2", "5" and "9" each get their own fragment in personal_frag; any other
			// type leaves the container as it is, but the title is still set below.
			if (userInfo.getType().equals("1")) {
				getFragmentManager()
						.beginTransaction()
						.replace(R.id.personal_frag, new Personal_Type_01())
						.commit();
			} else if (userInfo.getType().equals("2")) {
				getFragmentManager()
						.beginTransaction()
						.replace(R.id.personal_frag, new Personal_Type_02())
						.commit();
			} else if (userInfo.getType().equals("5")) {
				getFragmentManager()
						.beginTransaction()
						.replace(R.id.personal_frag, new Personal_Type_05())
						.commit();
			} else if (userInfo.getType().equals("9")) {
				getFragmentManager()
						.beginTransaction()
						.replace(R.id.personal_frag, new Personal_Type_09())
						.commit();
			}
			// The title is updated only when a Personal_Fragment is found under its tag.
			Personal_Fragment personal = (Personal_Fragment) getFragmentManager()
					.findFragmentByTag(Personal_Fragment.TAG);
			if (personal != null) {
				personal.setTitle(userInfo.getType());
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void isLoingSuccess(boolean isLoingSuccess) {
		HideLoadingDialog();
		// On a failed chat login only the dialog is closed; the flag and stored user stay as they
		// were.
		if (isLoingSuccess == true) {
			// Both the saved copy and mApp.userInfo are set, so onStart and onHiddenChanged find
			// the user later.
			mApp.savaUserInfo(userInfo);
			mApp.savaisCarryOnLogin(true);
			mApp.userInfo = userInfo;
			LoginPersonal(userInfo);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every change to the user field re-reads the image file for the new trimmed name.
		LoadingCardImg();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	// shows the cached card image of the entered user, or the stub icon
	private void LoadingCardImg() {
		try {
			// The path is the app files dir plus /vCardImg/ plus the trimmed name plus .png; name
			// " bob " gives .../vCardImg/bob.png. Any exception is swallowed and leaves the image
			// as it was.
			File file = new File(getActivity().getFilesDir()
					.getAbsolutePath()
					+ "/vCardImg/"
					+ login_user.getText().toString().trim() + ".png");
			if (file.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				login_img.setImageBitmap(bitmap);
			} else {
				login_img.setImageResource(R.drawable.icon_stub);
			}
		} catch (Exception e) {
		}
	}

}
