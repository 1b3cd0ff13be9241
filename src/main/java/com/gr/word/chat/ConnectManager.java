/*
 * Runs the app's XMPP chat as an Android Service that owns the one shared Smack connection and the
 * in-memory chat state: conversation order, messages per peer, pending friend requests and a
 * nickname cache. All of it is kept in static fields so other screens can read it directly. Work
 * arrives as an "ACTION" extra in onStartCommand. Login, registration and password change each
 * build a fresh connection through setConnectConfig and then connect on a background thread,
 * reporting back through the static mHandler. After login, incoming chat messages and presence
 * packets are posted to the main thread, merged into the shared lists by addMessages or addFirend,
 * saved through the DB entities and announced by ordered broadcasts; MyReceiver turns message
 * broadcasts into notifications.
 */
package com.gr.word.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;

import com.gr.shoe.R;
import com.gr.word.app.AppConfig;
import com.gr.word.app.ClientApp;
import com.gr.word.chat.bean.ChatMessageInfo;
import com.gr.word.chat.bean.PresenceInfo;
import com.gr.word.chat.db.DB_MessagesList_Entity;
import com.gr.word.chat.db.DB_Messages_Entity;
import com.gr.word.locate.LocateService;
import com.gr.word.tool.ImageLoader;
import com.gr.word.tool.StringTool;
import com.gr.word.ui.Chat_Window_View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.packet.VCard;

/**
 * onBind returns null, so the service can only be driven by start intents; friend, message and
 * delete commands first call ReLogin to restore a session.
 */
public class ConnectManager extends Service {

	/**
	 * These values are matched against the "ACTION" string extra in onStartCommand; any other
	 * value, or a missing extra, falls through with nothing done.
	 */
	public static String ACTION_LOGIN = "ACTION_LOGIN";
	public static String ACTION_REGISTERED = "ACTION_REGISTERED";
	public static String ACTION_CHANGEPASS = "ACTION_CHANGEPASS";
	public static String ACTION_ADDFRIEND = "ACTION_ADDFRIEND";
	public static String ACTION_ADDMESSAGE = "ACTION_ADDMESSAGE";
	public static String ACTION_DELETEMESSAGE = "ACTION_DELETEMESSAGE";
	public static String ACTION_UNLOGIN = "ACTION_UNLOGIN";
	public static String ACTION_SAVAVCARDIMG = "ACTION_SAVAVCARDIMG";
	public static String ACTION_SETREAD = "ACTION_SETREAD";

	/**
	 * Replaced on each setConnectConfig call, so code that captured an earlier reference keeps
	 * using that earlier object; Login_Chat depends on this by copying the connection into a
	 * local.
	 */
	public static ChatManager chatManager;
	public static ConnectionConfiguration connConfig;
	public static XMPPConnection xmppConnection;

	public static Roster roster;

	/**
	 * Filled only by getNickName and only with non-empty nicknames, so a failed or empty lookup is
	 * retried on the next call.
	 */
	public static Map<String, String> NickNames = new HashMap<String, String>();
	/**
	 * Conversation keys, most recent first, each a bare JID or the addFlag marker; addMessages and
	 * addFirend move an existing entry to the front instead of adding it again, which keeps
	 * entries unique.
	 */
	public static List<String> messages_list = new ArrayList<String>();
	/**
	 * Maps a peer key to its messages in arrival order; the keys are the same strings as the
	 * messages_list entries other than addFlag.
	 */
	public static Map<String, List<ChatMessageInfo>> messages = new HashMap<String, List<ChatMessageInfo>>();
	/**
	 * Pending subscribe requests, newest first, with at most one entry per sender address.
	 */
	public static List<PresenceInfo> presences = new ArrayList<PresenceInfo>();
	public static List<PresenceInfo> presences_old = new ArrayList<PresenceInfo>();

	public static ImageLoader mImageLoader = new ImageLoader();

	public DB_MessagesList_Entity messagesList_Entity;
	public DB_Messages_Entity messages_Entity;
	/**
	 * Placeholder entry in messages_list that stands for the friend-request row; it is found with
	 * equals, like any peer key.
	 */
	public static String addFlag = "@addf@";
	/** 最近一次登录的线程 **/
	private static Thread loginThread;

	/**
	 * Only builds objects and does no network I/O; connect() is called later by the worker
	 * threads.
	 */
	public static void setConnectConfig() {
		connConfig = new ConnectionConfiguration(AppConfig.CHAT_ADDRESS, AppConfig.CHAT_PORT);
		xmppConnection = new XMPPConnection(connConfig);
	}

	/**
	 * The constructor returns an object, so the loop body runs at most once; connConfig must
	 * already have been set by setConnectConfig, and the result is left unconnected.
	 */
	public static void Reconnection() {
		while (xmppConnection == null) {
			xmppConnection = new XMPPConnection(connConfig);
		}
	}
	/** 添加好友消息通知 **/
	private PacketListener packetListener = new PacketListener() {
		// Smack calls this on its packet-reading thread; the work is reposted to the main looper.
		public void processPacket(final Packet packet) {
			// The lists it changes are shown by adapters, so it runs on the main thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
			if (packet instanceof org.jivesoftware.smack.packet.Presence) {
				Presence presence = (Presence) packet;
				// The sender is stripped with removeFlag so it compares in the same form as the
				// entries already stored in presences.
				presence.setFrom(StringTool.removeFlag(presence.getFrom()));
				// Only subscribe requests change state; the subscribed and unsubscribe branches
				// are empty, but every presence, including plain availability updates, still
				// reaches the broadcast below.
				if (presence.getType().equals(Presence.Type.subscribe)) {
					// 对方要加你
					boolean flag = true;
					// Linear scan for an earlier request from the same sender; a repeat adds no
					// second entry, but addFirend still moves the marker to the top.
					for (PresenceInfo p : presences) {
						if (p.getPresence().getFrom()
								.equals(presence.getFrom())) {
							flag = false;
						}
					}
					if (flag)
						presences.add(0, new PresenceInfo(presence));
					addFirend();
				} else if (presence.getType().equals(Presence.Type.subscribed)) {
					// 你同意了
				} else if (presence.getType().equals(Presence.Type.unsubscribe)) {
					// 对方要删除你
				}
				// The ordered "add_firend" broadcast is limited to this package and carries no
				// extras, so it only tells listeners to refresh.
				Intent intent = new Intent();
				intent.setAction("add_firend");
				intent.setPackage(getPackageName());
				sendOrderedBroadcast(intent, null);
			}
				}
			});
		}
	};

	/**
	 * Only one listener is held; setOnisLoingSuccess replaces it, and null disables the callback.
	 */
	private static OnisLoingSuccess isLoingSuccess;

	/**
	 * 登录状态监听
	 * 
	 */
	public interface OnisLoingSuccess {
		/**
		 * 是否登录成功</br>
		 * 
		 * @param isLoingSuccess
		 */
		void isLoingSuccess(boolean isLoingSuccess);
	}

	/**
	 * 登录后结果返回。
	 */
	public static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 1 carries the login result as a Boolean in obj; arg1 2 marks the end of
			// registration or a password change.
			if (msg.arg1 == 1) {
				if (null != isLoingSuccess) {
					// 返回是否登陆是成功
					isLoingSuccess.isLoingSuccess((Boolean) msg.obj);
				}
			} else if (msg.arg1 == 2) {
				// Disconnects whichever connection the static field holds when the message is
				// handled, which is the one the registration or password thread used unless
				// setConnectConfig has run again since.
				xmppConnection.disconnect();
			}
		}
	};

	/**
	 * Order matters: connect, login, get the chat manager and roster, register listeners, load
	 * stored chats, save the avatar, start the GPS upload, then report true. Any exception in that
	 * chain reports false, even one thrown after login has already succeeded. loginThread is kept
	 * so ReLogin can join it.
	 */
	private void Login_Chat(final String Username, final String Pass) {
		setConnectConfig();
		final XMPPConnection connection = xmppConnection;
		// 连接服务器，登陆验证
		loginThread = new Thread() {
			public void run() {
				try {
					connection.connect();
					connection.login(Username, Pass);

					chatManager = xmppConnection.getChatManager();
					// 创建一个 Roster类实例;
					roster = xmppConnection.getRoster();
					// Manual mode means incoming subscribe requests are not answered
					// automatically; they arrive as presence packets at packetListener.
					roster.setSubscriptionMode(Roster.SubscriptionMode.manual);

					// 提供回调处理方法
					RegisterMessageListener();
					// 接受好友消息通知

					PacketFilter filter = new AndFilter(
							new PacketTypeFilter(Presence.class));
					// Registered only after login, so presence packets received before this point
					// are not seen.
					xmppConnection.addPacketListener(packetListener, filter);
					// 读取所有数据
					db_loading();
					/** 保存头像 **/
					savaCardImg();
					/** 启动上传GPS服务 **/
					Intent LocateService_Intent = new Intent(ConnectManager.this, LocateService.class);
					LocateService_Intent.putExtra("ACTION", "UPDATE");
					startService(LocateService_Intent);
					Message message = new Message();
					message.arg1 = 1;
					message.obj = true;
					mHandler.sendMessage(message);
				} catch (Exception e) {
					Log.e("Message", "登录XMPP失败");
					Message message = new Message();
					message.arg1 = 1;
					message.obj = false;
					mHandler.sendMessage(message);
				}
			}
		};
		loginThread.start();
	}

	/**
	 * Success and failure both send arg1 2, so the handler cannot tell the outcome apart; either
	 * way it then disconnects.
	 */
	private void Registered(final String Username, final String Pass) {
		setConnectConfig();
		// 连接服务器，注册新用户
		new Thread() {
			public void run() {
				try {
					xmppConnection.connect();
					xmppConnection.getAccountManager().createAccount(Username,
							Pass);
					// 通知创建账号结束
					Message message = new Message();
					message.arg1 = 2;
					mHandler.sendMessage(message);
				} catch (Exception e) {
					Message message = new Message();
					message.arg1 = 2;
					mHandler.sendMessage(message);
				}
			}

		}.start();

	}

	/**
	 * Logs in with the old password before changing to the new one; like Registered, both outcomes
	 * send arg1 2.
	 */
	private void ChangePass(final String Username, final String Pass,
			final String oldPass) {
		setConnectConfig();
		// 连接服务器，修改密码
		new Thread() {
			public void run() {
				try {
					xmppConnection.connect();
					xmppConnection.login(Username, oldPass);
					xmppConnection.getAccountManager().changePassword(Pass);
					// 通知修改密码结束
					Message message = new Message();
					message.arg1 = 2;
					mHandler.sendMessage(message);
				} catch (Exception e) {
					Message message = new Message();
					message.arg1 = 2;
					mHandler.sendMessage(message);
				}
			}
		}.start();

	}

	/**
	 * 添加消息监听
	 */
	private void RegisterMessageListener() {
		// Every chat, created locally or by the peer, gets the message listener, so each incoming
		// chat message passes through processMessage.
		chatManager = xmppConnection.getChatManager();
		chatManager.addChatListener(new ChatManagerListener() {
			@Override
			public void chatCreated(final Chat chat,
					final boolean createdLocally) {
				chat.addMessageListener(new MessageListener() {
					// 接收消息通知
					public void processMessage(Chat chat,
							org.jivesoftware.smack.packet.Message message) {
						// Messages with a null or empty body are ignored, so nothing is stored or
						// broadcast for them.
						if (message.getBody() != null && !message.getBody().isEmpty()) {
							final ChatMessageInfo messageInfo = new ChatMessageInfo(
									message);
							/** 处理系统消息 **/
							if (messageInfo.getFrom().equals(AppConfig.CHAT_HOST)) {
								messageInfo.setTo(StringTool
										.removeFlag(xmppConnection.getUser()));
							}
							// 全部加入，然后按照最后收到消息时间排序。
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								public void run() {
							addMessages(messageInfo, true);

							Intent intent = new Intent();
							intent.setAction("com.example.broadcast");
							intent.setPackage(getPackageName());
							// Carrying the message is what makes MyReceiver show a notification;
							// the refresh-only broadcasts sent from onStartCommand carry none.
							intent.putExtra("ChatMessageInfo", messageInfo);
							sendOrderedBroadcast(intent, null);
								}
							});
						}
					}
				});
			}
		});
	}

	private void addFirend() {
		boolean flag = true;
		int i = 0;
		for (String s : ConnectManager.messages_list) {
			if (s.equals(addFlag)) {
				flag = false;
				break;
			}
			i++;
		}
		if (!flag) {
			String c = ConnectManager.messages_list.get(i);
			for (int j = i; j > 0; j--) {
				ConnectManager.messages_list.set(j,
						ConnectManager.messages_list.get(j - 1));
			}
			ConnectManager.messages_list.set(0, c);
		} else {
			// 在首位插入添加好友标记
			ConnectManager.messages_list.add(0, addFlag);
		}
	}

	/**
	 * Picks the peer key: a message from alice/res to me is filed under alice, and one from me to
	 * bob is filed under bob. It then moves or inserts that key at the front and appends the
	 * message. When isAddDB is true, messagesList_Entity and messages_Entity must already exist;
	 * db_loading creates them.
	 */
	public void addMessages(ChatMessageInfo chatMessageInfo, boolean isAddDB) {
		boolean flag = true;
		int i = 0;
		String from = StringTool.removeFlag(chatMessageInfo.getFrom());
		String to = StringTool.removeFlag(chatMessageInfo.getTo());
		if (from.equals(StringTool.removeFlag(ConnectManager.xmppConnection
				.getUser())))
			from = to;

		for (String s : ConnectManager.messages_list) {
			if (s.equals(from)) {
				// 列表中有了，不让重复添加。
				flag = false;
				break;
			}
			i++;
		}
		// At each step j, slot j takes its left neighbour and that string is saved at position j;
		// entries after i keep their places and are not rewritten.
		if (!flag) {// 如果在指定的效益位置有取到数据那么就把这个数据提到第一个位置也就是上面。如果没有取到数据插入第一个位置。
			String c = ConnectManager.messages_list.get(i);
			for (int j = i; j > 0; j--) {
				ConnectManager.messages_list.set(j,
						ConnectManager.messages_list.get(j - 1));
				// 更新消息列表顺序
				if (isAddDB)
					messagesList_Entity.updateMessagesListPosition(
							StringTool
									.removeFlag(ConnectManager.xmppConnection
											.getUser()),
							ConnectManager.messages_list.get(j - 1), j);
			}
			ConnectManager.messages_list.set(0, c);
			// 更新消息列表顺序
			if (isAddDB)
				messagesList_Entity.updateMessagesListPosition(StringTool
						.removeFlag(ConnectManager.xmppConnection.getUser()),
						c, 0);
		} else {
			// A new peer is stored at position 0; the stored positions of the other rows are not
			// changed here.
			ConnectManager.messages_list.add(0, from);
			// 更新消息列表顺序
			if (isAddDB)
				messagesList_Entity.insertMessagesList(StringTool
						.removeFlag(ConnectManager.xmppConnection.getUser()),
						from, 0);
		}

		// The message list is created on a peer's first message, then extended in arrival order.
		if (ConnectManager.messages.containsKey(from)) {
			ConnectManager.messages.get(from).add(chatMessageInfo);
		} else {
			List<ChatMessageInfo> cs = new ArrayList<ChatMessageInfo>();
			cs.add(chatMessageInfo);
			ConnectManager.messages.put(from, cs);
		}
		// False during db_loading so rows just read from the database are not written back.
		if (isAddDB)
			messages_Entity.insertMessage(StringTool
					.removeFlag(ConnectManager.xmppConnection.getUser()),
					chatMessageInfo);

	}

	public static OnisLoingSuccess getOnisLoingSuccess() {
		return isLoingSuccess;
	}

	public static void setOnisLoingSuccess(
			OnisLoingSuccess onisLoingSuccess) {
		isLoingSuccess = onisLoingSuccess;
	}

	public ConnectManager() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Each service instance creates its entities once. The rebuild clears both maps, then replays
	 * every stored message through addMessages without saving. Each replay moves its key to the
	 * front, so the last conversation replayed ends up first, and the final order depends on the
	 * order getMessagesList returns.
	 */
	private void db_loading() {
		if (messages_Entity == null)
			messages_Entity = new DB_Messages_Entity(this);
		if (messagesList_Entity == null)
			messagesList_Entity = new DB_MessagesList_Entity(this);

		// messages_list is shown by Chat_Fragment's adapter, so it is read and rebuilt on the main
		// thread, where the other changes to it run.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
		/** 读取消息列表 **/
		List<String> messagesList = messagesList_Entity
				.getMessagesList(StringTool.removeFlag(ConnectManager.xmppConnection
						.getUser()));
		// Clearing first stops a second login from duplicating conversations already in memory.
		ConnectManager.messages.clear();
		ConnectManager.messages_list.clear();
		for (String s : messagesList) {
			List<ChatMessageInfo> messageInfos = messages_Entity.getMessagesList(StringTool
					.removeFlag(ConnectManager.xmppConnection.getUser()), s);
			for (ChatMessageInfo messageInfo : messageInfos) {
				addMessages(messageInfo, false);
			}
		}
			}
		});
	}

	/**
	 * Registers MyReceiver at priority 1 for "com.example.broadcast", starts a watcher thread,
	 * then logs in automatically if the app already holds user info.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// 动态的注册一个广播接收者：
		IntentFilter intentFilter = new IntentFilter();
		// 为BroadcastReceiver指定action，使之用于接收同action的广播
		intentFilter.addAction("com.example.broadcast");
		// 设置广播接收者的优先级
		intentFilter.setPriority(1);
		// 动态注册BroadcastReceiver
		MyReceiver receiver = new MyReceiver();
		registerReceiver(receiver, intentFilter);

		final ClientApp mapp = (ClientApp) getApplicationContext();
		// Polls without pausing and only logs when the connection is null or disconnected; it does
		// not reconnect. It starts before Login_Chat below, so on a fresh start it can stop at
		// once.
		new Thread() {
			public void run() {
				while (mapp.userInfo != null) {
					if (ConnectManager.xmppConnection == null) {
						Log.e("xmppConnection", "断了");
						break;
					}
					if (!ConnectManager.xmppConnection.isConnected()) {
						Log.e("xmppConnection", "下了");
						break;
					}
				}
			}
		}.start();
		if (mapp.userInfo != null) {
			Login_Chat(mapp.userInfo.getUserName(), mapp.userInfo.getPassword());
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A null intent, as the system passes on a sticky restart, does nothing here.
		if (intent != null) {
			String Action = intent.getStringExtra("ACTION");
			// A missing action becomes "", so the equals checks below cannot throw and no branch
			// matches.
			if (Action == null)
				Action = "";
			if (Action.equals(ACTION_LOGIN)) {// 如果是登录逻辑
				String UserName = intent.getStringExtra("UserName");
				String Password = intent.getStringExtra("Password");
				Login_Chat(UserName, Password);
			} else if (Action.equals(ACTION_REGISTERED)) {// 如果是注册逻辑
				String phoneNums = intent.getStringExtra("phoneNums");
				String pass = intent.getStringExtra("pass");
				Registered(phoneNums, pass);
			} else if (Action.equals(ACTION_CHANGEPASS)) {// 如果是修改密码逻辑
				String phoneNums = intent.getStringExtra("phoneNums");
				String pass = intent.getStringExtra("pass");
				String oldpass = intent.getStringExtra("oldpass");
				ChangePass(phoneNums, pass, oldpass);
			} else if (Action.equals(ACTION_ADDFRIEND)) {// 如果是添加好友逻辑
				// ReLogin can join the login thread, which blocks this call on the main thread
				// until the connect and login attempt ends.
				if (!ReLogin())// 没有登录上，不处理
					return super.onStartCommand(intent, flags, startId);
				String name = intent.getStringExtra("Name");
				try {
					// The same name is used as the roster JID and as its display name, in the
					// group "Friends".
					roster.createEntry(name, name, new String[] { "Friends" });
				} catch (XMPPException e) {
					e.printStackTrace();
				}
			} else if (Action.equals(ACTION_ADDMESSAGE)) {// 如果是添加消息逻辑
				if (!ReLogin())// 没有登录上，不处理
					return super.onStartCommand(intent, flags, startId);
				ChatMessageInfo messageInfo = (ChatMessageInfo) intent
						.getSerializableExtra("ChatMessageInfo");
				addMessages(messageInfo, true);
				// This broadcast has no ChatMessageInfo extra, so MyReceiver returns early and the
				// list only refreshes.
				Intent bintent = new Intent();
				bintent.setAction("com.example.broadcast");
				bintent.setPackage(getPackageName());
				sendOrderedBroadcast(bintent, null);
			} else if (Action.equals(ACTION_DELETEMESSAGE)) {// 如果是删除消息列表逻辑
				if (!ReLogin())// 没有登录上，不处理
					return super.onStartCommand(intent, flags, startId);
				String name = intent.getStringExtra("Name");
				// Removes the peer from memory and from both tables; List.remove drops the first
				// matching entry, and keys are kept unique.
				messages_list.remove(name);
				messages.remove(name);
				messagesList_Entity.deleteMessagesList(
						StringTool.removeFlag(xmppConnection.getUser()), name);
				// 删除该条所有消息
				messages_Entity.deleteMessagesList(
						StringTool.removeFlag(xmppConnection.getUser()), name);
				Intent bintent = new Intent();
				bintent.setAction("com.example.broadcast");
				bintent.setPackage(getPackageName());
				sendOrderedBroadcast(bintent, null);
			} else if (Action.equals(ACTION_UNLOGIN)) {// 注销和替换
				// Clears only the conversation data; the connection object, presences and
				// NickNames stay as they are.
				if (xmppConnection != null && xmppConnection.isConnected()) {
					xmppConnection.disconnect();
				}
				ConnectManager.messages.clear();
				ConnectManager.messages_list.clear();
			} else  if(Action.equals(ACTION_SAVAVCARDIMG)){
				savaCardImg();
			} else  if(Action.equals(ACTION_SETREAD)){
				// This branch skips ReLogin, so it relies on messages_Entity and xmppConnection
				// having been set by an earlier login.
				String from = intent.getStringExtra("from");
				messages_Entity.setRead(StringTool.removeFlag(xmppConnection.getUser()), from);
				
				// Marks the in-memory copies as read so the UI matches the database without a
				// reload; an unknown key is skipped.
				List<ChatMessageInfo> messageInfos = messages.get(from);
				if (messageInfos != null) {
					for (ChatMessageInfo messageInfo : messageInfos) {
						messageInfo.setRead(true);
					}
				}
				
			} 
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	/**
	 * 显示Notification
	 * 
	 * @param context
	 * @param imgID
	 *            小图标的ID
	 * @param From
	 *            大标题
	 * @param body
	 *            描述信息
	 * @param intent
	 *            点击后要启动的Activity的Intent
	 */
	public static void NotificationShow(Context context, int imgID,
			String From, String body, Intent intent) {
		// 从系统服务中获取通知管理器
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(NOTIFICATION_SERVICE);
		// 创建一个Notification
		Notification n = new Notification(imgID, body,
				System.currentTimeMillis());// 创建一个Notification，在状态条显示图标和文本提示
		// From.hashCode() is used as both the request code and the notification id, so each title
		// has one notification, replaced by later messages; FLAG_UPDATE_CURRENT refreshes its
		// extras. NotificationRemove must get the same string, and titles with equal hashes share
		// one slot.
		PendingIntent pd = PendingIntent.getActivity(context, From.hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT); // 传入Intent包装为PendingIntent，每个通知ID一个，带最新的Intent
		n.setLatestEventInfo(context.getApplicationContext(), From, body, pd); // 设置消息的详细信息，标题，文本，传入PendingIntent
		notificationManager.notify(From.hashCode(), n);// 发送状态条通知，传入ID和Notification实例
		// 震动
		Vibrator vibrator = (Vibrator) context
				.getSystemService(Service.VIBRATOR_SERVICE);
		// Millisecond durations that alternate off and on, starting with off; repeat index -1
		// plays the pattern once.
		long[] pattern = { 100, 400, 100, 400 }; // 停止 开启 停止 开启
		vibrator.vibrate(pattern, -1);
	}

	/**
	 * 删除Notification
	 * 
	 * @param context
	 * @param From
	 *            通知的标题，用于计算通知ID
	 */
	public static void NotificationRemove(Context context, String From) {
		// 从系统服务中获取通知管理器
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(From.hashCode());
	}

	/**
	 * 获取已设置好的Nickname <br />
	 * 不存在该账号时返回空，这时不要使用
	 * 
	 * @param User
	 * @return
	 */
	public static String getNickName(String User) {
		// A cache miss loads the vCard over the network on the calling thread; MyReceiver calls
		// this from onReceive.
		if (NickNames.containsKey(User)) {
			return NickNames.get(User);
		} else {
			VCard vCard = new VCard();
			try {
				// Returns "" without caching while there is no connection or no authenticated
				// session, so later calls retry.
				if (xmppConnection == null)
					return "";
				if (!xmppConnection.isAuthenticated())
					return "";
				vCard.load(xmppConnection, User);
				if (vCard.getNickName() != null
						&& !vCard.getNickName().isEmpty()) {
					NickNames.put(User, vCard.getNickName());
					return vCard.getNickName();
				}
			} catch (XMPPException e) {
				e.printStackTrace();
			}
			return "";
		}
	}
	/**
	 * 获取设置好的Nickname<br />
	 * 不存在该账号时返回空，这时不要使用
	 * @param User
	 * @return
	 */
	public static String getNickNameNotSava(String User){
		// Does the same lookup as getNickName but neither reads nor fills NickNames, so it always
		// fetches the current value.
		VCard vCard = new VCard();
		try {
			if (xmppConnection == null)
				return "";
			if (!xmppConnection.isAuthenticated())
				return "";
			vCard.load(xmppConnection, User);
			if (vCard.getNickName() != null
					&& !vCard.getNickName().isEmpty()) {
				return vCard.getNickName();
			}
		} catch (XMPPException e) {
			e.printStackTrace();
		}
		return "";
	}

	/***
	 * 保存用户头像
	 */
	public void savaCardImg() {
		// Loads our own vCard, decodes the avatar and re-encodes it as PNG into
		// files/vCardImg/<user>.png, overwriting any earlier copy. A missing or undecodable avatar
		// throws and is caught here, so Login_Chat still reports success.
		try {
			VCard vcard = new VCard();
			vcard.load(ConnectManager.xmppConnection, StringTool
					.removeFlag(ConnectManager.xmppConnection.getUser()));
			ByteArrayInputStream bais = new ByteArrayInputStream(
					vcard.getAvatar());
			Bitmap bitmap = BitmapFactory.decodeStream(bais);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] b = baos.toByteArray();
			if (b != null) {
				File file = new File(getApplicationContext().getFilesDir()
						.getAbsolutePath() + "/vCardImg/");
				// 文件夹不存在，自动创建
				file.mkdirs();
				file = new File(getApplicationContext().getFilesDir()
						.getAbsolutePath()
						+ "/vCardImg/"
						+ StringTool.removeAT(ConnectManager.xmppConnection
								.getUser()) + ".png");
				if (!file.exists()) {
					file.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(file, false);
				fos.write(b);
				fos.flush();
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重新登录，尝试自动登录，应对突然销毁重建。
	 * 等到登录结束，返回是否已登录。
	 */
	private boolean ReLogin() {
		// With carry-on login enabled, userInfo is restored from saved data after the process has
		// been rebuilt. A login starts when there is no connection, or one that is not connected;
		// the most recent login thread is then joined. The result is whether the connection ended
		// up authenticated.
		ClientApp mapp = (ClientApp) getApplicationContext();
		if (mapp.userInfo == null && mapp.getisCarryOnLogin()) {
			mapp.userInfo = mapp.getUserInfo();
		}
		if (xmppConnection == null
				&& mapp.userInfo != null)
			Login_Chat(mapp.userInfo.getUserName(), mapp.userInfo
					.getPassword());
		if (xmppConnection != null) {
			if (!xmppConnection.isConnected()
					&& mapp.userInfo != null) {
				Login_Chat(mapp.userInfo.getUserName(), mapp.userInfo
						.getPassword());
			}
			// 等待登录线程结束（登录和读取数据完成，或者失败）
			try {
				if (loginThread != null)
					loginThread.join();
			} catch (InterruptedException e) {
			}
		}
		return xmppConnection != null && xmppConnection.isAuthenticated();
	}

	/**
	 * Only broadcasts carrying a ChatMessageInfo produce a notification. Receivers of the ordered
	 * broadcast with a higher priority than 1 run first and can abort it before this one. The Name
	 * extra looks up the raw sender while the title uses the stripped one, so the two can hit
	 * different cache entries.
	 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ChatMessageInfo messageInfo = (ChatMessageInfo) intent
					.getSerializableExtra("ChatMessageInfo");
			// 刷新列表的广播不带消息，不需要通知
			if (messageInfo == null)
				return;
			Intent i;
			i = new Intent(context, Chat_Window_View.class);
			i.putExtra("Name", ConnectManager.getNickName(messageInfo.getFrom()));
			i.putExtra("User", StringTool.removeFlag(messageInfo.getFrom()));
			NotificationShow(context, R.drawable.ic_launcher,
					ConnectManager.getNickName(StringTool.removeFlag(messageInfo.getFrom())),
					messageInfo.getBody(), i);
		}
	}

}
