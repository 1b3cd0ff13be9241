/*
 * Base for the app's screens. It caches the ClientApp in mApp during onStart and runs each
 * BaseRequest on a new RequestThread with the app's handler. It keeps one reusable loading dialog
 * per screen. ReLogin starts the ConnectManager service with the stored user name and password,
 * then waits until the XMPP connection is up or the Smack reply timeout runs out.
 */
package com.gr.word.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import com.gr.shoe.R;
import com.gr.word.app.ClientApp;
import com.gr.word.chat.ConnectManager;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.RequestThread;
import com.gr.word.ui.control.LoadingDialog;

import org.jivesoftware.smack.SmackConfiguration;

public class BaseActivity extends Activity
{
	/**
	 * Set only in onStart, so it is still null in onCreate; subclasses must call super.onStart
	 * before using it.
	 */
	protected ClientApp mApp;
	private LoadingDialog dialog;
	// 判断第一次加载
	public boolean isFirstOnStart = true;

	@Override
	protected void onStart()
	{
		super.onStart();
		mApp = (ClientApp) getApplication();
	}

	/**
	 * 启动一个RequestThread
	 * 
	 * @param request
	 *            请求对象
	 * @return 返回请求线程对象
	 */
	public RequestThread startRequest(BaseRequest request)
	{
		RequestThread rt = null;
		// A null request starts nothing and returns null. Otherwise each call makes and starts a
		// new thread.
		if (request != null) {
			rt = new RequestThread(this, mApp.getHandler());
			rt.setRequest(request);
			rt.start();
		}
		return rt;
	}

	/**
	 * 显示进度加载框
	 */
	public void showLoadingDialog()
	{
		// The dialog is created on first use and reused afterwards; only its title changes between
		// calls.
		if (dialog == null) {
			dialog = new LoadingDialog(this);
		}
		dialog.title = getString(R.string.uploading);
		dialog.show();
	}
	
	/**
	 * 显示进度加载框
	 */
	public void showLoadingDialog(String title)
	{
		if (dialog == null) {
			dialog = new LoadingDialog(this);
		}
		dialog.title = title;
		dialog.show();
	}

	/**
	 * 隐藏加载框
	 */
	public void HideLoadingDialog()
	{
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * 重新登录xmpp，并等待连接完成
	 */
	public void ReLogin()
	{
		ClientApp mapp = (ClientApp) getApplicationContext();
		// If no user is loaded and automatic login is enabled, the saved user info is restored
		// first.
		if (mapp.userInfo == null && mapp.getisCarryOnLogin()) { // 已经设置默认登录
			mapp.userInfo = mapp.getUserInfo();
		}

		// No connection object exists yet, so a login is started through the service.
		if (ConnectManager.xmppConnection == null && mapp.userInfo != null) {
			Intent login = new Intent(BaseActivity.this,
					ConnectManager.class);
			login.putExtra("ACTION", ConnectManager.ACTION_LOGIN);
			login.putExtra("UserName", mapp.userInfo
					.getUserName());
			login.putExtra("Password", mapp.userInfo
					.getPassword());
			startService(login);
		}

		// 如果xmpp连接失败则重连
		if (ConnectManager.xmppConnection != null) {
			// A connection object exists but is down, so the login is started again.
			if (!ConnectManager.xmppConnection.isConnected() && mapp.userInfo != null) {
				Intent login = new Intent(BaseActivity.this,
						ConnectManager.class);
				login.putExtra("ACTION", ConnectManager.ACTION_LOGIN);
				login.putExtra("UserName", mapp.userInfo
						.getUserName());
				login.putExtra("Password", mapp.userInfo
						.getPassword());
				startService(login);
			}
			// 连不上（登录失败或没有网络）时不再等
			long end = System.currentTimeMillis() + SmackConfiguration.getPacketReplyTimeout();
			while (!ConnectManager.xmppConnection.isConnected() && System.currentTimeMillis() < end) {
				SystemClock.sleep(100);
			}
		}

	}

}
