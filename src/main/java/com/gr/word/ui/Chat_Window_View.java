/*
 * Chat screen with one peer, whose account comes from the "User" extra and whose history is
 * ConnectManager.messages.get(User), shown through Chat_Window_Adapter. Text, picked images and
 * recorded audio are each sent through a Smack Chat as a ChatMessageInfo type prefix followed by a
 * base64 payload. Each send then also passes a matching ChatMessageInfo to the ConnectManager
 * service with ACTION_ADDMESSAGE. Refreshes all go through the handler's arg1 == 1 case, which
 * asks the service for ACTION_SETREAD, creates the adapter if it is still missing, and redraws.
 * That case is posted from onStart, after a text send, and by MyReceiver while the screen is
 * resumed.
 */
package com.gr.word.ui;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.chat.ConnectManager;
import com.gr.word.chat.bean.ChatMessageInfo;
import com.gr.word.tool.AudioTool_Media;
import com.gr.word.tool.ImageLoader;
import com.gr.word.tool.StringTool;
import com.gr.word.ui.adapter.Chat_Window_Adapter;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPException;
import org.json.JSONObject;

/**
 * 聊天
 * 
 * 
 */
public class Chat_Window_View extends ChatBaseActivity implements
		View.OnClickListener, TextView.OnEditorActionListener, View.OnTouchListener,
		AudioTool_Media.OnRecordingAudioOKListener, AdapterView.OnItemClickListener {

	private TextView chat_window_title;
	private LinearLayout chat_window_back_liner;
	private ImageView chat_window_voice, chat_window_img, chat_window_iv;
	private EditText chat_window_edit;
	private ListView chat_window_list;
	private ImageView chat_win_voice_win;

	private String User = "";
	private String Name = "";
	/**
	 * Created once with the activity; it is registered in onResume and unregistered in onPause, so
	 * it only receives while the screen is in the foreground.
	 */
	private MyReceiver myReceiver = new MyReceiver();
	private Chat_Window_Adapter adapter;

	/**
	 * Cached lazily by the image and audio paths. The text path calls createChat on every send
	 * instead.
	 */
	private Chat chat = null;
	/**
	 * True while the hold-to-record button replaces the text field; flipped by the
	 * chat_window_voice button.
	 */
	private boolean isAudio = false;

	private AudioTool_Media audio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_window_view);

		// 获得聊天窗口的标题（对方名字）
		Name = getIntent().getStringExtra("Name");

		// 获得发送消息的用户的账号ID
		User = getIntent().getStringExtra("User");
 
		audio = new AudioTool_Media(this);

		// 得到标题控件
		chat_window_title = (TextView) findViewById(R.id.chat_window_title);
		chat_window_back_liner = (LinearLayout) findViewById(R.id.chat_window_back_liner);
		chat_window_voice = (ImageView) findViewById(R.id.chat_window_voice);
		chat_window_img = (ImageView) findViewById(R.id.chat_window_img);
		chat_window_iv = (ImageView) findViewById(R.id.chat_window_iv);
		chat_window_edit = (EditText) findViewById(R.id.chat_window_edit);
		chat_window_list = (ListView) findViewById(R.id.chat_window_list);
		chat_win_voice_win = (ImageView) findViewById(R.id.chat_win_voice_win);

		chat_window_back_liner.setOnClickListener(this);
		chat_window_voice.setOnClickListener(this);
		chat_window_img.setOnClickListener(this);
		chat_window_edit.setOnEditorActionListener(this);
		chat_window_iv.setOnTouchListener(this);
		audio.setOnRecordingAudioOK(this);

		// The adapter is only built when a history list already exists for this peer; otherwise
		// the handler builds it on a later refresh.
		if (ConnectManager.messages.get(User) != null) {
			adapter = new Chat_Window_Adapter(Chat_Window_View.this,
					ConnectManager.messages.get(User),
					ConnectManager.mImageLoader);
			chat_window_list.setAdapter(adapter);
		}
		chat_window_list.setOnItemClickListener(this);
		// 显示出名字
		chat_window_title.setText(Name);
		// Clears this peer's notification and marks its messages via ACTION_SETREAD as soon as the
		// window opens.
		ConnectManager.NotificationRemove(this,
				StringTool.removeFlag(User));
		Intent intent = new Intent(Chat_Window_View.this,
				ConnectManager.class);
		intent.putExtra("ACTION", ConnectManager.ACTION_SETREAD);
		intent.putExtra("from", User);
		startService(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		/* 判断用户的登录是否成功，否则就退出 */
		if (ConnectManager.xmppConnection == null) {
			finish();
		} else if (!ConnectManager.xmppConnection.isConnected()) {
			finish();
		}
		Message msg = new Message();
		msg.arg1 = 1;
		// The 500 ms delay gives the service time to act before the list is refreshed and
		// scrolled.
		handler.sendMessageDelayed(msg,500);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Must stay paired with the registration in onResume; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(myReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.broadcast");
		// Priority 5 together with abortBroadcast in MyReceiver means an ordered broadcast with
		// this action stops here instead of reaching lower-priority receivers.
		intentFilter.setPriority(5);
		registerReceiver(myReceiver, intentFilter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.chat_window_back_liner:
			finish();
			break;
		// 切换语音/文字输入
		case R.id.chat_window_voice:
			if (isAudio) {
				isAudio = false;
				chat_window_edit.setVisibility(View.VISIBLE);
				chat_window_iv.setVisibility(View.GONE);
				chat_window_voice.setImageBitmap(BitmapFactory
						.decodeResource(getResources(), R.drawable.add_voice));
			} else {
				isAudio = true;
				chat_window_edit.setVisibility(View.GONE);
				chat_window_iv.setVisibility(View.VISIBLE);
				chat_window_voice.setImageBitmap(BitmapFactory
						.decodeResource(getResources(), R.drawable.keyboard));
			}
			break;

		case R.id.chat_window_img:
			Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
			openAlbumIntent.setType("image/*");
			// Request code 1000 is the value onActivityResult checks for the picked image.
			startActivityForResult(openAlbumIntent, 1000);
			Intent i = new Intent(this, ConnectManager.class);
			// Starts the ConnectManager service with no ACTION extra.
			startService(i);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		 boolean result = false;
		 if (actionId == EditorInfo.IME_ACTION_SEND
		 || null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			 final String msg = chat_window_edit.getText().toString().trim();
			 if (msg.isEmpty()) {
			 Toast.makeText(this, "发送内容不能为空!", Toast.LENGTH_SHORT).show();
			 } else {
				 // Runs off the UI thread because ReLogin can sleep for up to Smack's reply
				 // timeout while it waits for the connection.
				 new Thread() {
					 public void run() {
						 try {
							 ReLogin();
							 ConnectManager.xmppConnection
							 .getChatManager()
							 .createChat(User, null)
							 .sendMessage(
							 ChatMessageInfo.TEXT
							 + StringTool
							 .base64_str_encode(msg));
							 // Builds a local copy with the same prefixed body, so the service can
							 // store the sent message alongside received ones.
							 ChatMessageInfo message = new ChatMessageInfo();
							 message.setBody(ChatMessageInfo.TEXT
							 + StringTool.base64_str_encode(msg));
							 message.setFrom(ConnectManager.xmppConnection
							 .getUser());
							 message.setTo(User);
							 Intent intent = new Intent(
							 Chat_Window_View.this,
							 ConnectManager.class);
							 intent.putExtra("ACTION",
							 ConnectManager.ACTION_ADDMESSAGE);
							 intent.putExtra("ChatMessageInfo", message);
							 startService(intent);
							 Message msg = new Message();
							 msg.arg1 = 1;
							 handler.sendMessage(msg);
						 } catch (Exception e) {
							 e.printStackTrace();
						 }
					 }
				 }.start();
				 // Clearing happens right away on the UI thread; msg was already captured, so the
				 // background send still has the text.
				 chat_window_edit.setText("");
				 // Returning true consumes the action. An empty message returns false after the
				 // toast.
				 result = true;
			 }
		 }
		return result;
	}

	/**
	 * Runs on the thread that created the activity, so background sends post here instead of
	 * touching views themselves.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				Intent intent = new Intent(Chat_Window_View.this,
						ConnectManager.class);
				intent.putExtra("ACTION", ConnectManager.ACTION_SETREAD);
				intent.putExtra("from", User);
				startService(intent);
				// Lazy creation covers a peer that had no history in onCreate but has one after a
				// message arrives or is sent.
				if (adapter == null) {
					if (ConnectManager.messages.get(User) != null) {
						adapter = new Chat_Window_Adapter(Chat_Window_View.this,
								ConnectManager.messages.get(User),
								ConnectManager.mImageLoader);
						chat_window_list.setAdapter(adapter);
					}
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					chat_window_list.setSelection(chat_window_list.getBottom());
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000 && resultCode == RESULT_OK
				&& null != data) {
			// 处理从相册选择的图片
			Uri selectedImage = data.getData();
			ContentResolver cr = getContentResolver();
			// Placeholder bitmap, kept if the picked URI cannot be opened.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_stub);
			try {
				bitmap = BitmapFactory.decodeStream(cr
						.openInputStream(selectedImage));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			bitmap = ImageLoader.YSBitmap_MAX(bitmap);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument 100 has no effect; the bytes are final so
			// the send thread can capture them.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			final byte[] imageBytes = baos.toByteArray();
			// 多线程发送图片
			new Thread() {
				@Override
				public void run() {
					try {
						// ReLogin runs on this thread before xmppConnection is used, because it
						// may wait for a reconnect.
						ReLogin();
						if (chat == null) {
							chat = ConnectManager.xmppConnection
									.getChatManager().createChat(User, null);
						}
						chat.sendMessage(ChatMessageInfo.IMAGE
								+ StringTool.base64_byte_encode(imageBytes));
						ChatMessageInfo message = new ChatMessageInfo();
						message.setBody(ChatMessageInfo.IMAGE
								+ StringTool.base64_byte_encode(imageBytes));
						message.setFrom(ConnectManager.xmppConnection.getUser());
						message.setTo(User);
						Intent intent = new Intent(Chat_Window_View.this,
								ConnectManager.class);
						intent.putExtra("ACTION",
								ConnectManager.ACTION_ADDMESSAGE);
						intent.putExtra("ChatMessageInfo", message);
						startService(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			}.start();
		}
	}

	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Message msg = new Message();
			msg.arg1 = 1;
			handler.sendMessage(msg);
			// abortBroadcast only takes effect for ordered broadcasts; the refresh itself is
			// posted to the handler.
			this.abortBroadcast();
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Recording lasts as long as the button is held: a press starts it and shows the
			// indicator, and a release stops it.
			audio.RecordingAudio(this);
			chat_win_voice_win.setVisibility(View.VISIBLE);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			audio.StopAudio();
			chat_win_voice_win.setVisibility(View.GONE);
		} else {
			// Other touch actions such as moves are not consumed.
			return false;
		}
		return true;
	}

	@Override
	public void RecordingAudioData(final byte[] data, final int time) {
		// A null recording is ignored and nothing is sent.
		if (null != data) {
			try {
				ReLogin();
				if (chat == null) {
					chat = ConnectManager.xmppConnection.getChatManager()
							.createChat(User, null);
				}
				// time is read as tenths of a second; for example, 37 gives 37 / 10 = 3 and 37 %
				// 10 = 7, so "3.7".
				String t = "" + (time / 10) + "." + (time % 10);
				// Body layout: AUDIO prefix, the duration text with the seconds suffix, then the
				// base64 audio bytes.
				chat.sendMessage(ChatMessageInfo.AUDIO + t + "秒"
						+ StringTool.base64_byte_encode(data));
				ChatMessageInfo message = new ChatMessageInfo();
				message.setBody(ChatMessageInfo.AUDIO + t + "秒"
						+ StringTool.base64_byte_encode(data));
				message.setFrom(ConnectManager.xmppConnection.getUser());
				message.setTo(User);
				Intent intent = new Intent(Chat_Window_View.this,
						ConnectManager.class);
				intent.putExtra("ACTION",
						ConnectManager.ACTION_ADDMESSAGE);
				intent.putExtra("ChatMessageInfo", message);
				startService(intent);
			} catch (Exception e) {
				// Any failure, including an unavailable connection, is printed and nothing is sent
				// to the service.
				System.out.println(e.toString());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions map directly to this peer's message list, because the list view has no
		// header or footer.
		if (ConnectManager.messages.get(User).get(position).getType()
				.equals(ChatMessageInfo.EXPMESSAGE)) {
			try {
				String body = ConnectManager.messages.get(User).get(position)
						.getBody();
				// For EXPMESSAGE rows the body is JSON, and its "ID" value is handed to
				// RealTime_Tracking as "id". A parse failure is swallowed and nothing opens.
				JSONObject json = new JSONObject(body);
				String exp_id = json.getString("ID");
				Intent intent = new Intent(Chat_Window_View.this,
						RealTime_Tracking.class);
				intent.putExtra("id", exp_id);
				startActivity(intent);
			} catch (Exception e) {
			}
		}
	}
}
