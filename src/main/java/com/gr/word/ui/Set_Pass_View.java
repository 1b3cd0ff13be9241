/*
 * Sets a password for a phone number, either to register a new account or, in forget-password
 * mode, to change the password of an existing one. The phone number arrives as the intent's action
 * string, and an "action" extra equal to "forget_password" switches the mode and hides the
 * user-type button. The confirm button checks the inputs and sends a CheckUserRequest. That
 * response either stops with a toast or sends the shared RegisterRequest, whose response starts
 * the ConnectManager service with the account details, records the user in mApp and closes the
 * screen.
 */
package com.gr.word.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.chat.ConnectManager;
import com.gr.word.net.entity.UserInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.CheckUserRequest;
import com.gr.word.request.RegisterRequest;

public class Set_Pass_View extends BaseActivity implements View.OnClickListener, BaseRequest.OnResponseEventListener{
    private LinearLayout set_pass_back_liner ;
    private EditText set_pass_pass,set_pass_pass_2; 
	private String phoneNums = "",pass;
    private Button set_pass_btn,set_pass_btn_type;
    private RegisterRequest registerRequest;
    private boolean forget_password = false;
    /**
     * -1 means no user type has been chosen yet; otherwise it holds the dialog index 0 to 2, which
     * matches the entries of types.
     */
    private int Type = -1;
    private String[] types = new String[]{"普通用户","企业用户","物流用户"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_pass_view);
		phoneNums = getIntent().getAction();
		String action = getIntent().getStringExtra("action");
		if(action != null && action.equals("forget_password")){
			forget_password = true;
		}
		registerRequest = new RegisterRequest();
		set_pass_back_liner = (LinearLayout) findViewById(R.id.set_pass_back_liner);
		set_pass_pass = (EditText) findViewById(R.id.set_pass_pass);
		set_pass_pass_2 = (EditText) findViewById(R.id.set_pass_pass_2);
		set_pass_btn = (Button) findViewById(R.id.set_pass_btn);
		set_pass_btn_type = (Button) findViewById(R.id.set_pass_btn_type);
		set_pass_back_liner.setOnClickListener(this);
		set_pass_btn.setOnClickListener(this);
		set_pass_btn_type.setOnClickListener(this);
		if(forget_password){
			set_pass_btn_type.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.set_pass_back_liner:
				finish();
				break;
			case R.id.set_pass_btn_type:
				new AlertDialog.Builder(this).setTitle("选择用户类型")
									  .setItems(types, new DialogInterface.OnClickListener() {
										  @Override
										  public void onClick(DialogInterface dialog, int which) {
											  Type = which;
											  set_pass_btn_type.setText(types[Type]);
										  }
									  }).show();
				break;
			case R.id.set_pass_btn:
				// Registration needs a chosen type. Forget-password mode skips this check because
				// the type is never sent in that mode.
				if (Type == -1 && !forget_password) {
					Toast.makeText(this, "请选择用户类型", Toast.LENGTH_SHORT).show();
					return;
				}

				pass = set_pass_pass.getText().toString().trim();
				String pass_2 = set_pass_pass_2.getText().toString().trim();
				// Both fields are trimmed first, so input made only of spaces counts as empty.
				if(pass.isEmpty() || pass_2.isEmpty()){
					Toast.makeText(this,getString(R.string.fill_in_completely),Toast.LENGTH_SHORT).show();
				}else{
					if (pass.equals(pass_2)) {
						//发送一个用户判断是否存在的 请求
						CheckUserRequest checkUserRequest = new CheckUserRequest(phoneNums);
						checkUserRequest.setTAG("CheckUserRequest");
						checkUserRequest.setOnResponseEventListener(this);
						startRequest(checkUserRequest);

						// The loading dialog stays up across both requests. It is hidden only when
						// the check stops the flow or when the register response arrives.
						showLoadingDialog();
					}else{
						Toast.makeText(this, getString(R.string.password_not_consistency), Toast.LENGTH_SHORT).show();
					}
				}
				break;
		}
	}

	@Override
	public void onResponse(BaseRequest request) {
		if(request.getTAG().equals("CheckUserRequest")){
			// The two modes read the code in opposite ways. A password change stops on 0 with
			// "用户不存在", and a registration stops on 1 with "用户已存在". Any other code lets the flow go
			// on to the register request.
			if(forget_password){
				if(request.getCode() == 0){
					Toast.makeText(this,"用户不存在", Toast.LENGTH_SHORT).show();
					HideLoadingDialog();
					return;
				}
			}else{
				if(request.getCode() == 1){
					Toast.makeText(this,"用户已存在", Toast.LENGTH_SHORT).show();
					HideLoadingDialog();
					return;
				}
				// Only registration sends the chosen type; in a password change the request keeps
				// whatever type it already had.
				registerRequest.setType(Type);
			}
			// The phone number is used as both the account's user name and its phone number.
			registerRequest.setUserName(phoneNums);
			registerRequest.setPassword(pass);
			registerRequest.setPhoneNumber(phoneNums);
			registerRequest.setOnResponseEventListener(this);
			registerRequest.setTAG("RegisterRequest");
			startRequest(registerRequest);
		}else if(request.getTAG().equals("RegisterRequest")){
			HideLoadingDialog();
			// On success the mode picks the service action. Registration passes the new password,
			// and a change also passes the old password taken from the request.
			if(request.jsonResolve){
				Intent intent = new Intent(Set_Pass_View.this,ConnectManager.class);
				if(!forget_password){
					intent.putExtra("ACTION", ConnectManager.ACTION_REGISTERED);
					intent.putExtra("phoneNums",phoneNums);
					intent.putExtra("pass",pass);
				}else{
					intent.putExtra("ACTION", ConnectManager.ACTION_CHANGEPASS);
					intent.putExtra("phoneNums",phoneNums);
					intent.putExtra("oldpass",((RegisterRequest)request).getOldPass());
					intent.putExtra("pass",pass);
				}
				startService(intent);
				mApp.userInfo = new UserInfo();
				mApp.userInfo.setUserName(phoneNums);
				mApp.userInfo.setPassword(pass);
				finish();
			}else{
				// On failure the screen stays open and any user info held in mApp is cleared.
				mApp.userInfo = null;
			}
		}
	}
}
