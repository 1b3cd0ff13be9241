/*
 * Shows one job posting received as a TheJobInfo extra and lets the user go back, open the resume
 * list to apply, dial the contact after a confirmation dialog, or open a chat with the poster.
 * onCreate reads the extra and builds the chat account name before it binds the views, then
 * dataLoadingCon copies the job fields into the text views and starts the logo load. The chat
 * button calls ReLogin on a worker thread, then posts a message to mHandler, which starts the chat
 * screen on the main thread using the shared Username field.
 */
package com.gr.word.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.app.AppConfig;
import com.gr.word.chat.ConnectManager;
import com.gr.word.net.entity.TheJobInfo;
import com.gr.word.tool.ImageLoader;

public class SendCV2_View extends BaseActivity implements View.OnClickListener {
	private LinearLayout sendcv_view_back_liner;// 返回按钮
	private TextView sendcv_job;// 工作
	private TextView sendcv_date;// 时间
	private TextView sendcv_qian;// 薪水
	private TextView sendcv_weizhi;// 位置
	private TextView sendcv_jinyan;// 经验
	private TextView sendcv_xueli;// 学历
	private TextView sendcv_job_title;// 公司名
	private TextView sendcv_job_txt;// 公司简介
	/**
	 * The initial object is replaced in onCreate by the Intent extra.
	 */
	private TheJobInfo jobInfo = new TheJobInfo();// 工作信息对象
	private ImageLoader mImageLoader;// 图片加载
	private TextView sendcv_team_info;// 团队信息
	private TextView sendcv_linkman;// 联系人 点击直接打电话
	private TextView sendcv_company;// 工作单位名称
	private TextView sendcv_address;// 工作单位地址
	private TextView sendcv_other;// 备注
	private ImageView sendcv_job_img;// logo展示
	private TextView sendcv_state;// 职业描述
	private Button sendcv_send;// 投递简历
	private Button sendcv_call;// 即时聊天
	/**
	 * Built in onCreate as the poster's user name, "@" and AppConfig.CHAT_HOST, for example "abc@"
	 * plus the host; mHandler reads it later when opening the chat window.
	 */
	private String Username = "";// 发布者的聊天账号
	/**
	 * Indexed by the job's education value parsed as an integer: "3" selects the fourth entry,
	 * while a non-numeric value or anything outside 0 to 6 ends in the catch in dataLoadingCon.
	 */
	private String[] educationLevels = { "不限", "小学及以上", "初中及以上", "高中及以上",
			"大专及以上", "本科及以上", "硕士及以上" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendcv_view);
		// Precondition: the launching Intent must carry a TheJobInfo under this key, because the
		// next line reads from it directly.
		jobInfo = (TheJobInfo) getIntent().getSerializableExtra("TheJobInfo");
		Username = jobInfo.getUserName() + "@" + AppConfig.CHAT_HOST;
		mImageLoader = new ImageLoader();
		sendcv_view_back_liner = (LinearLayout) findViewById(R.id.sendcv_view_back_liner);
		sendcv_send = (Button) findViewById(R.id.sendcv_send);
		sendcv_job = (TextView) findViewById(R.id.sendcv_job);
		sendcv_date = (TextView) findViewById(R.id.sendcv_date);
		sendcv_qian = (TextView) findViewById(R.id.sendcv_qian);
		sendcv_weizhi = (TextView) findViewById(R.id.sendcv_weizhi);
		sendcv_jinyan = (TextView) findViewById(R.id.sendcv_jinyan);
		sendcv_xueli = (TextView) findViewById(R.id.sendcv_xueli);
		sendcv_job_title = (TextView) findViewById(R.id.sendcv_job_title);
		sendcv_job_txt = (TextView) findViewById(R.id.sendcv_job_txt);
		sendcv_state = (TextView) findViewById(R.id.sendcv_state);
		sendcv_team_info = (TextView) findViewById(R.id.sendcv_team_info);
		sendcv_linkman = (TextView) findViewById(R.id.sendcv_linkman);
		sendcv_company = (TextView) findViewById(R.id.sendcv_company);
		sendcv_address = (TextView) findViewById(R.id.sendcv_address);
		sendcv_other = (TextView) findViewById(R.id.sendcv_other);
		sendcv_call = (Button) findViewById(R.id.sendcv_call);

		sendcv_job_img = (ImageView) findViewById(R.id.sendcv_job_img);
		sendcv_send.setVisibility(View.VISIBLE);

		sendcv_view_back_liner.setOnClickListener(this);
		sendcv_send.setOnClickListener(this);
		sendcv_call.setOnClickListener(this);
		sendcv_linkman.setOnClickListener(this);

		TextView textview = (TextView) findViewById(R.id.sendcv_textview);
		textview.setText("职业描述");

		// Runs last in onCreate because it writes into every view found above.
		dataLoadingCon();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendcv_view_back_liner:// 返回按钮
			finish();
			break;
		case R.id.sendcv_send:// 投递简历按钮
			// A null userInfo is treated as not logged in: a toast is shown and break skips
			// opening the resume list.
			if (mApp.userInfo == null) {
				Toast.makeText(this, this.getString(R.string.please_login),
						Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent = new Intent(this, Resume_List_View.class);
			// Forwards the job under the same extra key this screen reads.
			intent.putExtra("TheJobInfo", jobInfo);
			startActivity(intent);
			break;
		case R.id.sendcv_linkman:// 联系人直接拨号
			// ACTION_CALL dials as soon as the Intent starts, so this dialog is the only
			// confirmation step; the cancel button just dismisses it.
			new AlertDialog.Builder(this).setTitle("确认拨打")
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_CALL);
							Uri data = Uri.parse("tel:"
									+ jobInfo.getPhoneNumber());
							intent.setData(data);
							startActivity(intent);
						}
					}).setNegativeButton("取消", null).show();

			break;
		case R.id.sendcv_call:// 聊天按钮
			if (mApp.userInfo == null) {
				Toast.makeText(this, this.getString(R.string.please_login),
						Toast.LENGTH_SHORT).show();
				break;
			}
			// ReLogin runs off the main thread, and the chat screen is opened only after it
			// returns, through mHandler.
			new Thread() {
				@Override
				public void run() {
					ReLogin();
					Message msg = new Message();
					// arg1 = 1 is the only value mHandler acts on.
					msg.arg1 = 1;
					mHandler.sendMessage(msg);
				};
			}.start();

			break;

		}
	}

	/**
	 * 主线程消息响应接口
	 */
	Handler mHandler = new Handler() {
		// The Handler is built without a Looper argument, so it is bound to the thread that
		// creates the activity, the main thread. It opens the chat window with the nickname
		// ConnectManager gives for Username as Name and the full account as User.
		public void handleMessage(android.os.Message msg) {
			if (msg.arg1 == 1) {
				Intent intent = new Intent(SendCV2_View.this,
						Chat_Window_View.class);
				intent.putExtra("Name",
						ConnectManager.getNickName(Username));
				intent.putExtra("User", Username);
				startActivity(intent);
			}

		};
	};

	/**
	 * 将传入的工作信息加载到界面
	 */
	private void dataLoadingCon() {
		sendcv_job.setText(jobInfo.getName());
		sendcv_date.setText(jobInfo.getDate());
		sendcv_qian.setText(jobInfo.getPay());
		sendcv_weizhi.setText(jobInfo.getCity());
		sendcv_jinyan.setText(jobInfo.getExperience());
		// Any parse failure or out-of-range index lands in the catch, so the education view shows
		// the unknown label instead of crashing the screen.
		try {
			sendcv_xueli.setText(educationLevels[Integer.parseInt(jobInfo
					.getEducation())]);
		} catch (Exception e) {
			sendcv_xueli.setText("未知");
		}
		sendcv_job_title.setText(jobInfo.getCompany());
		sendcv_job_txt.setText(jobInfo.getComProfile());
		sendcv_team_info.setText(jobInfo.getTeam());
		sendcv_linkman.setText("联系人:" + jobInfo.getLinkman() + "("
				+ jobInfo.getPhoneNumber() + ")");
		sendcv_company.setText("公司名称:" + jobInfo.getCompany());
		sendcv_address.setText("地址:" + jobInfo.getAddress());
		sendcv_state.setText(jobInfo.getDescribtion());
		// For an empty logo URL no load is started, and the image view keeps whatever the layout
		// gives it.
		if (!jobInfo.getLogoURL().isEmpty()) {
			sendcv_job_img.setTag(jobInfo.getLogoURL());
			// The view is tagged with the URL just before the asynchronous load starts.
			mImageLoader.showImageByAsynctask(sendcv_job_img,
					jobInfo.getLogoURL());
		}
	}
}
