/*
 * Lists ConnectManager.presences and refreshes the list while the screen is visible. The adapter
 * wraps that shared list directly, so a refresh is just notifyDataSetChanged. It runs on every
 * resume, to catch changes made while paused, and again for each "add_firend" broadcast.
 */
package com.gr.word.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gr.shoe.R;
import com.gr.word.chat.ConnectManager;
import com.gr.word.ui.adapter.Add_Friend_Requests_Adapter;

/**
 * 好友申请: lists the pending requests; a new request refreshes the list.
 */
public class Add_Friend_Requests extends BaseActivity implements View.OnClickListener {
	private LinearLayout add_friend_requests_back_liner;
	private ListView add_friend_requests_list;
	private Add_Friend_Requests_Adapter adapter;
	private MyReceiver receiver = new MyReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_friend_requests);
		add_friend_requests_back_liner = (LinearLayout) findViewById(R.id.add_friend_requests_back_liner);
		add_friend_requests_list = (ListView) findViewById(R.id.add_friend_requests_list);
		add_friend_requests_back_liner.setOnClickListener(this);
		adapter = new Add_Friend_Requests_Adapter(this, ConnectManager.presences);
		add_friend_requests_list.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so broadcasts sent while the screen is
		// hidden are not received; the action has to match the sender's string exactly.
		registerReceiver(receiver, new IntentFilter("add_firend"));
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		// Only the back bar is given this listener, so any click leaves the screen.
		finish();
	}

	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			adapter.notifyDataSetChanged();
		}
	}
}
