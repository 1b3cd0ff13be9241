package com.gr.word.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import com.gr.word.app.ClientApp;
import com.gr.word.chat.ConnectManager;

import org.jivesoftware.smack.SmackConfiguration;

/**
 * 聊天基本类
 * 
 */
public class ChatBaseActivity extends Activity {
	/**
	 * 保持登录
	 */
	public void ReLogin() {
		// Starts ConnectManager with ACTION_LOGIN when there is no connection or it is
		// disconnected, and only if user info exists. When a connection object exists, this blocks
		// the calling thread until it reports connected, for at most Smack's reply timeout.
		ClientApp mapp = (ClientApp) getApplicationContext();
		// 当ConnectManager的connection为null且用户信息不为空的情况下
		if (null == ConnectManager.xmppConnection && null != mapp.userInfo) {
			Intent intent = new Intent(ChatBaseActivity.this,
					ConnectManager.class);
			intent.putExtra("ACTION", ConnectManager.ACTION_LOGIN);
			intent.putExtra("UserName", mapp.userInfo.getUserName());
			intent.putExtra("Password", mapp.userInfo.getPassword());
			// 启动服务
			startService(intent);
		}

		// 当ConnectManager的connection不为null且用户处于断开状态的情况下
		if (null != ConnectManager.xmppConnection) {
			if (!ConnectManager.xmppConnection.isConnected()
					&& null != mapp.userInfo) {
				Intent intent = new Intent(ChatBaseActivity.this,
						ConnectManager.class);
				intent.putExtra("ACTION", ConnectManager.ACTION_LOGIN);
				intent.putExtra("UserName", mapp.userInfo.getUserName());
				intent.putExtra("Password", mapp.userInfo.getPassword());
				// 启动服务
				startService(intent);
			}

			// 等待直到处于连接状态，连不上（登录失败或没有网络）时不再等
			long end = System.currentTimeMillis() + SmackConfiguration.getPacketReplyTimeout();
			while (!ConnectManager.xmppConnection.isConnected() && System.currentTimeMillis() < end) {
				SystemClock.sleep(100);
			}
		}

	}
}
