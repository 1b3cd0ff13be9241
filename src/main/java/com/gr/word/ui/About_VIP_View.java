/*
 * Screen that shows the user's membership end date and lets them buy a term. onStart reads the end
 * date from the shared user info in mApp. The term dialog stores the chosen month count in num,
 * and the submit button sends it with the user name through startRequest. onResponse shows the
 * server's message and, on success, saves the new end date and closes the screen.
 */
package com.gr.word.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.request.AboutVIPRequest;
import com.gr.word.request.BaseRequest;

public class About_VIP_View extends BaseActivity implements View.OnClickListener, BaseRequest.OnResponseEventListener{

	// 返回按钮
	private LinearLayout about_vip_back_liner;
	// 用户信息
	private TextView about_vip_tv;
	// 选择期限
	private Button about_vip_xzqx;
	// 确认开通
	private Button about_vip_tj;
	// 月数
	private int num = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_vip_view);
		about_vip_back_liner = (LinearLayout) findViewById(R.id.about_vip_back_liner);
		about_vip_tv = (TextView) findViewById(R.id.about_vip_tv);
		about_vip_xzqx = (Button) findViewById(R.id.about_vip_xzqx);
		about_vip_tj = (Button) findViewById(R.id.about_vip_tj);
		
		about_vip_back_liner.setOnClickListener(this);
		about_vip_xzqx.setOnClickListener(this);
		about_vip_tj.setOnClickListener(this);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// This runs after BaseActivity.onStart has set mApp, and again each time the screen
		// returns to view. An empty end date is read as "not a member".
		if (mApp.userInfo.getPEndTime().isEmpty())
			about_vip_tv.setText("您还不是会员!");
		else
			about_vip_tv.setText("会员到期日期:" + mApp.userInfo.getPEndTime());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_vip_back_liner:
			finish();
			break;
			
		case R.id.about_vip_xzqx:
			
			{
			final String[] itmes = new String[]{"一个月","三个月","一年"};//定义字符串数组
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("选择期限");//创建AlertDialog.Builder对象
			// nums lines up index by index with itmes, so picking the second entry (which = 1)
			// sets num to 3 months.
			final int[] nums = new int[]{1,3,12};
			builder.setItems(itmes, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					num = nums[which];
					about_vip_xzqx.setText(itmes[which]);
				}
			}).setNegativeButton("取消",null).show();
			
			}
			break;
			
		case R.id.about_vip_tj:
			// Stops a submit made before any term was chosen.
			if (num == 0) {
				Toast.makeText(this, "请先选择期限!", Toast.LENGTH_SHORT).show();
				return;
			}
			showLoadingDialog("正在开通");
			{
				// The month count goes out as a decimal string, for example 12 becomes "12".
				AboutVIPRequest request = new AboutVIPRequest(mApp.userInfo.getUserName(),num + "");
				request.setOnResponseEventListener(this);
				startRequest(request);
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onResponse(BaseRequest request) {
		// The loading dialog and message are shown for every response. Only code 1 stores the
		// returned end date and closes the screen; any other code keeps the screen open for
		// another try.
		HideLoadingDialog();
		Toast.makeText(this, request.getMsg_string(), Toast.LENGTH_SHORT).show();
		if (request.getCode() == 1) {
			AboutVIPRequest t_req = (AboutVIPRequest)request;
			mApp.userInfo.setPEndTime(t_req.getPEndTime());
			finish();
		}
	}

}
