/*
 * Shows the chat conversation list and drives the XMPP chat actions from it. The list views
 * ConnectManager's static messages_list, and taps, swipe-deletes and the add-friend dialog all
 * become intents with an ACTION extra sent to the ConnectManager service. Refreshes from resume,
 * showing, a broadcast or a completed reconnect go through mHandler with arg1 1, which redraws the
 * list and the activity's unread count on the main thread. The reconnect wait in ReLogin runs on a
 * new thread and posts back through the same handler.
 */
package com.gr.word.ui.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.gr.shoe.R;
import com.gr.word.app.AppConfig;
import com.gr.word.app.ClientApp;
import com.gr.word.chat.ConnectManager;
import com.gr.word.tool.DensityUtil;
import com.gr.word.tool.StringTool;
import com.gr.word.ui.Add_Friend_Requests;
import com.gr.word.ui.Chat_Window_View;
import com.gr.word.ui.Friend_List_View;
import com.gr.word.ui.MainActivity;
import com.gr.word.ui.adapter.Chat_List_Adapter;

import org.jivesoftware.smack.SmackConfiguration;

public class Chat_Fragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener {
	public static String TAG="Chat_Fragment";
	private SwipeMenuListView main_friend_list;
	private ImageView main_friend_list_img,main_add_friend;
	private Chat_List_Adapter adapter;
	/**
	 * One receiver instance, registered in onResume and unregistered in onPause; the two calls
	 * must stay paired, since unregistering a receiver that is not registered throws.
	 */
	private MyReceiver receiver=new MyReceiver();
	/**
	 * Created on the main thread, so handleMessage runs there. Background threads post here to
	 * touch views. arg1 1 refreshes the list and unread count. arg1 2 opens the chat with the
	 * contact in obj. Once the fragment is detached, messages are dropped.
	 */
	Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(getActivity()==null) return;
			if(msg.arg1==1){
				adapter.notifyDataSetChanged();
				// The host activity must be a MainActivity for this cast to succeed.
				MainActivity mainActivity=(MainActivity) getActivity();
				mainActivity.RefReadNum();
			}else if(msg.arg1==2){
				String user=(String) msg.obj;
				Intent intent=new Intent(getActivity(),Chat_Window_View.class);
				// The contact was read at the tap, since the list can change during the background
				// ReLogin.
				intent.putExtra("Name", ConnectManager.getNickName(user));
				intent.putExtra("User", StringTool.removeFlag(user));
				startActivity(intent);
			}
			
		}
		
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.chat_fragment, container,false);
		main_friend_list=(SwipeMenuListView) view.findViewById(R.id.main_friend_list);
		main_friend_list_img=(ImageView) view.findViewById(R.id.main_friend_list_img);
		main_add_friend = (ImageView) view.findViewById(R.id.main_add_friend);
		main_friend_list_img.setOnClickListener(this);
		main_add_friend.setOnClickListener(this);
		// The adapter is handed ConnectManager's messages_list, and the click handlers below read
		// that same list by position, so a row's position maps straight to its entry.
		adapter=new Chat_List_Adapter(getActivity(),ConnectManager.messages_list,ConnectManager.mImageLoader);
		main_friend_list.setAdapter(adapter);
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			
			@Override
			public void create(SwipeMenu menu) {
				// A single delete item, 90 dp converted to pixels for the screen's density, so its
				// menu click index is 0.
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getActivity());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(235,
						79, 56)));
				deleteItem.setWidth(DensityUtil.dip2px(getActivity(), 90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		main_friend_list.setMenuCreator(creator);
		main_friend_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				if(index==0){
					// Deletion is asked of the ConnectManager service with the swiped list entry
					// as Name; the list itself is not changed here.
					Intent intent=new Intent(getActivity(), ConnectManager.class);
					intent.putExtra("ACTION", ConnectManager.ACTION_DELETEMESSAGE);
					intent.putExtra("Name", ConnectManager.messages_list.get(position));
					getActivity().startService(intent);
				}
				
			}
		});
		main_friend_list.setOnItemClickListener(this);
		
		return view;
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
        if(!hidden){
        	// An immediate refresh happens only when already connected; the background ReLogin
        	// below runs on every show and may post another refresh once it sees the connection
        	// up.
        	if(ConnectManager.xmppConnection!=null&&ConnectManager.xmppConnection.isConnected()){
        		Message message=new Message();
				message.arg1=1;
				mHandler.sendMessage(message);
        	}
			
        }
        if(!hidden){
        	new Thread(){
        		public void run() {
        			ReLogin();
        		};
        	}.start();
        }
		
	}
	@Override
	public void onResume() {
		super.onResume();
		IntentFilter intentFilter=new IntentFilter();
		// Both actions lead to the same refresh. Priority 4 ranks this receiver among others for
		// ordered broadcasts.
		intentFilter.addAction("com.example.broadcast");
		intentFilter.addAction("add_firend");
		intentFilter.setPriority(4);
		getActivity().registerReceiver(receiver, intentFilter);
		// Redraws on each resume, whether or not a broadcast arrived.
		Message message=new Message();
		message.arg1=1;
		mHandler.sendMessage(message);
	}
	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(receiver);
	}
	public class MyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			Message message=new Message();
			message.arg1=1;
			mHandler.sendMessage(message);
			// For an ordered broadcast, this stops it reaching receivers of lower priority.
			abortBroadcast();
		}
		
	}
	public void LoginRefresh(boolean isLogin){
	}
	@Override
	public void onClick(View v) {
		// Both buttons need a connection object that is connected; either failure shows the same
		// please-log-in toast.
		if(ConnectManager.xmppConnection==null){
			Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();	
			return ;
		}else if(!ConnectManager.xmppConnection.isConnected()){
			Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
			return ;
		}
		switch(v.getId()){
		case R.id.main_friend_list_img:
			startActivity(new Intent(getActivity(), Friend_List_View.class));
			break;
		case R.id.main_add_friend:
			final EditText editText=new EditText(getActivity());
			new AlertDialog.Builder(getActivity()).setTitle("添加好友").setView(editText)
			.setPositiveButton("添加", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Input is trimmed first, so spaces alone count as empty. A name such as alice
					// is sent as alice@ followed by AppConfig.CHAT_HOST.
					String User=editText.getText().toString().trim();
					if(User.isEmpty()){
						Toast.makeText(getActivity(), "内容不能为空!", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent=new Intent(getActivity(), ConnectManager.class);
						intent.putExtra("ACTION", ConnectManager.ACTION_ADDFRIEND);
						intent.putExtra("Name", User+"@"+AppConfig.CHAT_HOST);
						getActivity().startService(intent);
					}
				}
			}).setNegativeButton("取消", null).show();
			break;
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		// adapter is null until onCreateView has run; this path redraws directly rather than
		// through mHandler.
		if(adapter!=null){
			adapter.notifyDataSetChanged();
			MainActivity mainActivity=(MainActivity) getActivity();
			mainActivity.RefReadNum();
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// The entry is read at tap time on the main thread. The entry equal to
		// ConnectManager.addFlag opens friend requests instead of a chat.
		final String user=ConnectManager.messages_list.get(position);
		if(!user.equals(ConnectManager.addFlag)){
			// ReLogin can block for up to the reply timeout, so it runs off the main thread; the
			// chat opens afterwards whether or not the connection came up.
			new Thread(){
				public void run() {
					ReLogin();
					Message msg=new Message();
					msg.arg1=2;
					msg.obj=user;
					mHandler.sendMessage(msg);
				};
			}.start();
		}else{
			startActivity(new Intent(getActivity(), Add_Friend_Requests.class));
		}
		
	}
	
	/**
	 * Restores the saved user if continued login is on. It starts a login through the service when
	 * there is no connection or it is down. If a connection object exists, it posts a refresh once
	 * that connection is up, waiting for at most Smack's reply timeout.
	 */
	private void ReLogin(){
		// Runs on a background thread. A saved user is loaded only when none is in memory and
		// continued login is enabled.
		ClientApp mapp=(ClientApp) getActivity().getApplicationContext();
    	if(mapp.userInfo==null){
    		if(mapp.getisCarryOnLogin()){
    			mapp.userInfo=mapp.getUserInfo();
    		}	
    	}
    	// With no connection object, only a login is started; the wait below runs only if the
    	// object exists by the time it is checked.
    	if(ConnectManager.xmppConnection==null){
    		if(mapp.userInfo!=null){
    			Intent intent=new Intent(getActivity(), ConnectManager.class);
        		intent.putExtra("ACTION", ConnectManager.ACTION_LOGIN);
        		intent.putExtra("UserName", mapp.userInfo.getUserName());
        		intent.putExtra("Password", mapp.userInfo.getPassword());
        		getActivity().startService(intent);
    		}
    	}
    	if(ConnectManager.xmppConnection!=null){
    		if(!ConnectManager.xmppConnection.isConnected()){
    			if(mapp.userInfo!=null){
        			Intent intent=new Intent(getActivity(), ConnectManager.class);
            		intent.putExtra("ACTION", ConnectManager.ACTION_LOGIN);
            		intent.putExtra("UserName", mapp.userInfo.getUserName());
            		intent.putExtra("Password", mapp.userInfo.getPassword());
            		getActivity().startService(intent);
        		}
    		}
    		// Waits until the connection is up, then refreshes the list; stops waiting when it stays down
    		long end=System.currentTimeMillis()+SmackConfiguration.getPacketReplyTimeout();
    		// With a timeout of 5000 ms, for example, this checks about 50 times at 100 ms steps,
    		// posting one refresh and stopping at the first connected check.
    		while(System.currentTimeMillis()<end){
    			if(ConnectManager.xmppConnection.isConnected()){
    				Message message=new Message();
    				message.arg1=1;
    				mHandler.sendMessage(message);
    				break;
    			}
    			SystemClock.sleep(100);
    		}
    	}
	}
}
