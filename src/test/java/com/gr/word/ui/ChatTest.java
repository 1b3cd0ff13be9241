/*
 * Exercises chat against the running chat server. The app is logged in as one account, and the
 * other accounts are plain Smack connections made by device(). Message bodies start with a kind
 * prefix (text, image or audio) followed by Base64 content. The helpers find rows by polling a
 * ListView's laid-out children, swipe rows with raw touch events, return results from picker and
 * camera screens, and draw QR codes into camera frames. Watched lists record which threads write
 * to them. Every device connection is closed after each test.
 */
package com.gr.word.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.gr.shoe.R;
import com.gr.word.TestSupport;
import com.gr.word.app.AppConfig;
import com.gr.word.chat.ConnectManager;
import com.gr.word.tool.StringTool;
import com.gr.word.ui.fragment.Chat_Fragment;
import com.gr.word.zxing.android.CaptureActivity;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smackx.packet.VCard;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class ChatTest extends TestSupport {
	/**
	 * Holds the connections opened by device(), which closeDevices disconnects after every test.
	 */
	private final List<XMPPConnection> devices = new ArrayList<>();

	@After
	public void closeDevices() {
		for (XMPPConnection c : devices) {
			c.disconnect();
		}
	}

	/** The other account on a second device: a plain Smack client. */
	private XMPPConnection device(String phone, Roster.SubscriptionMode mode) throws Exception {
		// Logs in with the shared test password that newUser gives every account.
		XMPPConnection c = new XMPPConnection(new ConnectionConfiguration(AppConfig.CHAT_ADDRESS, AppConfig.CHAT_PORT));
		c.connect();
		c.login(phone, PASSWORD);
		// manual leaves incoming subscription requests for the test to see and answer, while
		// accept_all approves them automatically.
		c.getRoster().setSubscriptionMode(mode);
		devices.add(c);
		return c;
	}

	private static String jid(String phone) {
		// Builds a bare JID: phone P gives P@ followed by AppConfig.CHAT_HOST.
		return phone + "@" + AppConfig.CHAT_HOST;
	}

	private static void send(XMPPConnection from, String to, String body) {
		// The body must already carry the app's prefix, for example "text" followed by Base64.
		Message m = new Message(jid(to), Message.Type.chat);
		m.setBody(body);
		from.sendPacket(m);
	}

	private static PacketCollector subscribes(XMPPConnection c) {
		// Collects only subscribe presences, that is, friend requests arriving at c.
		return c.createPacketCollector(p -> p instanceof Presence && ((Presence) p).getType() == Presence.Type.subscribe);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Packet> T next(PacketCollector c, String what) {
		// Polls the collector while running the main looper, so the app keeps working meanwhile.
		// The result is cast unchecked to whatever packet type the caller expects.
		Packet[] got = new Packet[1];
		waitUntil(what, () -> (got[0] = c.pollResult()) != null);
		return (T) got[0];
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The laid-out row of the list whose view passes the test. */
	private static View row(ListView list, Predicate<View> test) {
		// Each poll rescans every laid-out child and keeps the last match. A row that is not laid
		// out is never found, so the list must be on screen.
		View[] hit = new View[1];
		waitUntil("a row", () -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				if (test.test(list.getChildAt(i))) {
					hit[0] = list.getChildAt(i);
				}
			}
			return hit[0] != null;
		});
		return hit[0];
	}

	/** The chat row showing the given content beside the given side's avatar. */
	private static View shown(ListView list, int content, int avatar) {
		// Both the content view and the given side's avatar must be visible. In these tests img2
		// marks the user's own messages and img1 marks received ones.
		return row(list, v -> v.findViewById(content).getVisibility() == View.VISIBLE
				&& v.findViewById(avatar).getVisibility() == View.VISIBLE);
	}

	private static View rowWith(ListView list, int id, String value) {
		return row(list, v -> value.equals(text(v, id)));
	}

	/** Swipes the row left and taps the first button of its menu, as a user deletes. */
	private static void swipeAndTap(ListView list, View row) {
		// The drag runs from 80% to 20% of the list width at the row's vertical middle; on a list
		// 1000 px wide, that is 800 to 200.
		float x = list.getWidth() * 0.8f, y = row.getTop() + row.getHeight() / 2f, to = list.getWidth() * 0.2f;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, y, 0));
		((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(ListView list, View row) {
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity that `from` starts (perhaps from a background thread), created and shown. */
	private static <T extends Activity> T opens(Activity from, Class<T> type) {
		waitUntil(type.getSimpleName(), () -> {
			// Peeks, so the matching intent stays queued for started(). Any intents ahead of it
			// that do not match are dropped. Polling gives intents sent from background threads
			// time to arrive.
			Intent i = shadowOf(from).peekNextStartedActivity();
			while (i != null && !i.getComponent().getClassName().equals(type.getName())) {
				shadowOf(from).getNextStartedActivity();
				i = shadowOf(from).peekNextStartedActivity();
			}
			return i != null;
		});
		return started(from, type);
	}

	private static TextView chatBadge(MainActivity main) {
		// The badge sits in the indicator view of the tab spec tagged Chat_Fragment.TAG.
		return shadowOf(shadowOf(main.mTabHost).getSpecByTag(Chat_Fragment.TAG)).getIndicatorAsView()
				.findViewById(R.id.main_tab_badge);
	}

	private static void answerDialog(String input) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(input);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static byte[] png() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A blank 16x16 picture: a valid PNG that holds no code.
		Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Hands the picked image back to the screen, as a gallery app would, answering for its DATA column. */
	private static void pick(Activity screen, String path) {
		// The URI only has to be distinct for each path; the cursor below answers every query made
		// on it.
		Uri uri = Uri.parse("content://gallery/images/" + path.hashCode());
		// Every column index is 0 and every string is the path, so whatever column the screen asks
		// for, it gets the file path.
		shadowOf(screen.getContentResolver()).setCursor(uri, new BaseCursor() {
			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public int getColumnIndex(String column) {
				return 0;
			}

			@Override
			public String getString(int column) {
				return path;
			}

			@Override
			public void close() {
			}
		});
		// Answers the picker intent that the screen just started, returning the URI as a gallery
		// would.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(uri));
	}

	/** A list that notes the threads that change it. */
	private static class Watched<T> extends ArrayList<T> {
		/**
		 * A concurrent set, because writers may be on any thread. The tests compare it with the
		 * name of the test thread alone.
		 */
		final Set<String> writers = ConcurrentHashMap.newKeySet();

		@Override
		public boolean add(T item) {
			writers.add(Thread.currentThread().getName());
			return super.add(item);
		}

		@Override
		public void add(int index, T item) {
			writers.add(Thread.currentThread().getName());
			super.add(index, item);
		}

		@Override
		public void clear() {
			writers.add(Thread.currentThread().getName());
			super.clear();
		}
	}

	/** A camera preview frame (NV21) that shows the text's code in black on white. */
	private static byte[] frame(String text, Camera.Size size) throws Exception {
		// Encoding at the full preview size makes the code fill the frame pixel for pixel.
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
		// NV21 layout: a luminance plane of width*height bytes followed by half as many chroma
		// bytes. For example, 640x480 gives 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int i = 0; i < frame.length; i++) {
			// Luminance is 0 on dark modules and 255 on light ones, with byte i at column i %
			// width and row i / width. Every chroma byte is set to 128.
			frame[i] = (byte) (i >= size.width * size.height ? 128 : qr.get(i % size.width, i / size.width) ? 0 : 255);
		}
		return frame;
	}

	private static void chooseAddWay(Friend_List_View friends, int which) {
		// Item 0 adds by account, item 1 by scan and item 2 by QR image, as the test below uses
		// them.
		click(friends, R.id.friend_list_add_friend);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void conversationListCountsUnreadOpensRequestsAndDeletesBySwipe() throws Exception {
		String a = newUser("1"), b = newUser("1");
		MainActivity main = login(a);
		XMPPConnection other = device(b, Roster.SubscriptionMode.manual);
		main.mTabHost.setCurrentTab(4);
		ListView list = main.findViewById(R.id.main_friend_list);
		// The body is "text" plus Base64 of the words, and the row must show the words decoded.
		send(other, a, "text" + StringTool.base64_str_encode("hello A"));
		View chat = rowWith(list, R.id.chat_item_con, "hello A");
		assertEquals(b, text(chat, R.id.chat_item_name));
		// One unread message sets both the row count and the tab badge to 1.
		assertEquals("1", text(chat, R.id.chat_list_read_num));
		assertEquals("1", chatBadge(main).getText().toString());

		// B asking to add A shows up as a separate requests row, which lifts the badge total to 2.
		other.getRoster().createEntry(jid(a), jid(a), new String[] { "Friends" });
		View requests = rowWith(list, R.id.chat_item_name, "添加好友申请");
		assertEquals("1", text(requests, R.id.chat_list_read_num));
		assertEquals("2", chatBadge(main).getText().toString());
		tap(list, requests);
		opens(main, Add_Friend_Requests.class);

		swipeAndTap(list, rowWith(list, R.id.chat_item_con, "hello A"));
		// Deleting the message row leaves only the requests row, and the badge falls back to that
		// row's 1.
		waitUntil("the deletion", () -> list.getCount() == 1);
		assertEquals("1", chatBadge(main).getText().toString());
	}

	@Test
	public void requestsAreAcceptedOrRejectedAndFriendsAddedByAccount() throws Exception {
		String a = newUser("1"), b = newUser("1"), c = newUser("1");
		MainActivity main = login(a);
		XMPPConnection deviceB = device(b, Roster.SubscriptionMode.manual);
		XMPPConnection deviceC = device(c, Roster.SubscriptionMode.manual);
		main.mTabHost.setCurrentTab(4);
		PacketCollector toB = subscribes(deviceB);
		click(main, R.id.main_add_friend);
		answerDialog(b);
		// The request that reaches B must come from A's bare JID once StringTool.removeFlag has
		// been applied.
		assertEquals(jid(a), StringTool.removeFlag(next(toB, "A's request to B").getFrom()));

		// Opened before the requests are sent, so the presence that later answers B is not missed.
		PacketCollector answersToB = deviceB.createPacketCollector(new PacketTypeFilter(Presence.class));
		// Both B and C now ask A, so the requests screen holds two rows.
		deviceB.getRoster().createEntry(jid(a), jid(a), new String[] { "Friends" });
		deviceC.getRoster().createEntry(jid(a), jid(a), new String[] { "Friends" });
		ListView list = main.findViewById(R.id.main_friend_list);
		tap(list, rowWith(list, R.id.chat_item_name, "添加好友申请"));
		Add_Friend_Requests screen = opens(main, Add_Friend_Requests.class);
		ListView requests = screen.findViewById(R.id.add_friend_requests_list);
		// Tapping ty on C's row must end with C holding a subscription to A (type to).
		rowWith(requests, R.id.add_friend_item_tv, "申请人:" + c).findViewById(R.id.add_friend_item_ty).performClick();
		waitUntil("C to see A as a friend", () -> {
			RosterEntry entry = deviceC.getRoster().getEntry(jid(a));
			return entry != null && entry.getType() == RosterPacket.ItemType.to;
		});
		// Tapping jj on B's row must send B an unsubscribed presence.
		rowWith(requests, R.id.add_friend_item_tv, "申请人:" + b).findViewById(R.id.add_friend_item_jj).performClick();
		waitUntil("B to be refused", () -> {
			Packet p = answersToB.pollResult();
			return p != null && ((Presence) p).getType() == Presence.Type.unsubscribed;
		});
		// Both rows leave the list once answered, and B ends with no subscription either way.
		assertEquals(0, requests.getCount());
		assertEquals(RosterPacket.ItemType.none, deviceB.getRoster().getEntry(jid(a)).getType());
	}

	@Test
	public void friendListAddsByAccountByScanAndByQrImage() throws Exception {
		String a = newUser("1"), b = newUser("1");
		MainActivity main = login(a);
		PacketCollector toB = subscribes(device(b, Roster.SubscriptionMode.manual));
		main.mTabHost.setCurrentTab(4);
		click(main, R.id.main_friend_list_img);
		Friend_List_View friends = started(main, Friend_List_View.class);

		chooseAddWay(friends, 0);
		// A blank entry is refused with a toast before anything is sent.
		answerDialog(" ");
		assertEquals("内容不能为空!", lastToast());
		chooseAddWay(friends, 0);
		answerDialog(b);
		assertEquals(jid(a), StringTool.removeFlag(next(toB, "the request by account").getFrom()));

		chooseAddWay(friends, 1);
		// Kept so it can later be answered with the capture screen's result.
		Intent scan = shadowOf(friends).peekNextStartedActivity();
		CaptureActivity capture = started(friends, CaptureActivity.class);
		// The activity's private camera field gives the preview size that the frames must match.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// legible tries new phones until the drawn frame decodes with the same reader settings
		// CaptureActivity uses; only then is the account created.
		String c = newUser("1", legible(phone -> {
			byte[] frame = frame(phone, size);
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
					frame, size.width, size.height, 0, 0, size.width, size.height, false)))) != null;
		}));
		PacketCollector toC = subscribes(device(c, Roster.SubscriptionMode.manual));
		// Feeding the frame through the camera callback runs CaptureActivity's own decode path.
		shadowOf(camera).invokePreviewCallback(frame(c, size));
		assertTrue(capture.isFinishing());
		// Passes the capture result back to the friend list, as the system would when the capture
		// screen finishes.
		shadowOf(friends).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		assertEquals(jid(a), StringTool.removeFlag(next(toC, "the request by scan").getFrom()));

		File image = new File(friends.getCacheDir(), "qr.png");
		// The phone is chosen so that the PNG CodeCreator draws for it reads back. The file is
		// then picked as a gallery image.
		String d = newUser("1", legible(phone -> drawnCodeReads(phone, image)));
		PacketCollector toD = subscribes(device(d, Roster.SubscriptionMode.manual));
		chooseAddWay(friends, 2);
		pick(friends, image.getPath());
		assertEquals(jid(a), StringTool.removeFlag(next(toD, "the request by QR image").getFrom()));
		// Overwriting the file with a blank PNG means the next pick finds no code, which must
		// produce the format toast.
		Files.write(image.toPath(), png());
		chooseAddWay(friends, 2);
		pick(friends, image.getPath());
		assertEquals("图片格式有误", lastToast());
	}

	@Test
	public void friendListShowsOnlineStateOpensChatAndDeletesBySwipe() throws Exception {
		String a = newUser("1"), b = newUser("1");
		MainActivity main = login(a);
		// accept_all lets B approve A's request without the test answering it.
		XMPPConnection other = device(b, Roster.SubscriptionMode.accept_all);
		main.mTabHost.setCurrentTab(4);
		click(main, R.id.main_add_friend);
		answerDialog(b);
		click(main, R.id.main_friend_list_img);
		ActivityController<Friend_List_View> opening = Robolectric.buildActivity(Friend_List_View.class,
				shadowOf(main).getNextStartedActivity());
		// Set before setup, so every write to the screen's entry list is recorded.
		Watched<RosterEntry> shown = new Watched<>();
		ReflectionHelpers.setField(opening.get(), "RosterEntrys", shown);
		Friend_List_View friends = opening.setup().get();
		ListView list = friends.findViewById(R.id.friend_list_list);
		row(list, v -> b.equals(text(v, R.id.chat_item_name)) && "在线".equals(text(v, R.id.chat_item_con)));
		other.disconnect();
		// After B disconnects, the same row must switch from 在线 to 离线.
		rowWith(list, R.id.chat_item_con, "离线");
		// B logs back in, so the tapped row is online again.
		XMPPConnection back = device(b, Roster.SubscriptionMode.accept_all);
		tap(list, rowWith(list, R.id.chat_item_con, "在线"));
		Chat_Window_View window = opens(friends, Chat_Window_View.class);
		// The window is opened with B's JID as its User extra.
		assertEquals(jid(b), window.getIntent().getStringExtra("User"));

		swipeAndTap(list, rowWith(list, R.id.chat_item_name, b));
		// Deleting the friend on A's side must also end B's subscription to A.
		waitUntil("B to lose A", () -> back.getRoster().getEntry(jid(a)) == null
				|| back.getRoster().getEntry(jid(a)).getType() == RosterPacket.ItemType.none);
		waitUntil("the friend to go", () -> list.getCount() == 0);
		// Every write to the shown entries came from the test's main thread.
		assertEquals(Collections.singleton(Thread.currentThread().getName()), shown.writers);
	}

	@Test
	public void chatWindowSendsAndReceivesTextImageAndVoice() throws Exception {
		String a = newUser("1"), b = newUser("1");
		MainActivity main = login(a);
		XMPPConnection other = device(b, Roster.SubscriptionMode.manual);
		PacketCollector inbox = other.createPacketCollector(new PacketTypeFilter(Message.class));
		main.mTabHost.setCurrentTab(4);
		send(other, a, "text" + StringTool.base64_str_encode("hi A"));
		ListView conversations = main.findViewById(R.id.main_friend_list);
		tap(conversations, rowWith(conversations, R.id.chat_item_con, "hi A"));
		Chat_Window_View window = opens(main, Chat_Window_View.class);
		ListView list = window.findViewById(R.id.chat_window_list);
		rowWith(list, R.id.chat_window_item_txt, "hi A");

		EditText edit = window.findViewById(R.id.chat_window_edit);
		// An empty field only produces a toast.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals("发送内容不能为空!", lastToast());
		edit.setText("hello B");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
		// On the wire the body is "text" plus Base64 of the typed words.
		assertEquals("text" + StringTool.base64_str_encode("hello B"), ((Message) next(inbox, "the text")).getBody());
		rowWith(list, R.id.chat_window_item_txt, "hello B");

		click(window, R.id.chat_window_img);
		Uri uri = Uri.parse("content://media/external/images/media/1");
		// The content resolver serves the PNG bytes for the picked URI.
		shadowOf(window.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png()));
		shadowOf(window).receiveResult(shadowOf(window).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(uri));
		String image = ((Message) next(inbox, "the image")).getBody();
		// An image body is the prefix "image" followed by Base64 of bytes that must not be empty.
		assertTrue(image.startsWith("image") && StringTool.base64_byte_decode(image.substring(5)).length > 0);
		shown(list, R.id.chat_window_item_img3, R.id.chat_window_item_img2);

		click(window, R.id.chat_window_voice);
		View hold = window.findViewById(R.id.chat_window_iv);
		// Pressing the hold area starts a recording into a recaudio_ file. The loop below looks
		// for it in the audio folder and in the cache.
		hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		File recording = null;
		for (File dir : new File[] { new File(window.getFilesDir(), "audio"), window.getCacheDir() }) {
			File[] files = dir.listFiles((d, name) -> name.startsWith("recaudio_"));
			if (files != null && files.length > 0) {
				recording = files[0];
			}
		}
		assertNotNull(recording);
		// Fixed bytes are written over the recording, so the voice that is sent can be compared
		// byte for byte.
		byte[] sound = { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' ' };
		Files.write(recording.toPath(), sound);
		// Releasing 900 ms later ends the recording and sends it.
		hold.dispatchTouchEvent(MotionEvent.obtain(0, 900, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
		String voice = ((Message) next(inbox, "the voice")).getBody();
		assertTrue(voice.startsWith("audio"));
		// The body is "audio", then a duration ending in 秒, then Base64 of the file. Decoding what
		// follows 秒 must give back the same bytes.
		assertArrayEquals(sound, StringTool.base64_byte_decode(voice.substring(voice.indexOf("秒") + 1)));
		shown(list, R.id.voice_linear, R.id.chat_window_item_img2);

		send(other, a, "image" + StringTool.base64_byte_encode(png()));
		// An incoming voice body "audio1.5秒..." must show its duration label, 1.5秒.
		send(other, a, "audio1.5秒" + StringTool.base64_byte_encode(sound));
		rowWith(list, R.id.voice_tv, "1.5秒");
		View in = shown(list, R.id.chat_window_item_img3, R.id.chat_window_item_img1);
		// The received image row, on the img1 side, must hold a drawable loaded from the bytes.
		assertNotNull(((android.widget.ImageView) in.findViewById(R.id.chat_window_item_img3)).getDrawable());
	}

	@Test
	public void systemMessagesNotificationAndHistoryAfterNewLogin() throws Exception {
		String a = newUser("1"), b = newUser("1");
		MainActivity main = login(a);
		XMPPConnection other = device(b, Roster.SubscriptionMode.manual);
		main.mTabHost.setCurrentTab(4);
		ListView list = main.findViewById(R.id.main_friend_list);
		// prosodyctl shell posts a chat message from the server host itself to A. The app must
		// list that message under 系统提示.
		Process shell = new ProcessBuilder("prosodyctl", "--config", new File("stubs/prosody/prosody.cfg.lua").getAbsolutePath(),
				"shell", ">prosody.core_post_stanza(prosody.hosts['" + AppConfig.CHAT_HOST + "'], require'util.stanza'.message({from='"
						+ AppConfig.CHAT_HOST + "', to='" + jid(a) + "', type='chat'}, 'maintenance tonight'))")
				.inheritIO().start();
		assertEquals(0, shell.waitFor());
		assertEquals("系统提示", text(rowWith(list, R.id.chat_item_con, "maintenance tonight"), R.id.chat_item_name));

		// While the main screen is paused, incoming messages must become notifications.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		send(other, a, "text" + StringTool.base64_str_encode("are you there"));
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// Waits for exactly one notification whose ticker is the decoded text.
		waitUntil("the notification", () -> shadowOf(manager).getAllNotifications().size() == 1
				&& "are you there".equals(shadowOf(manager).getAllNotifications().get(0).tickerText.toString()));
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// The notification's saved intent must open the chat window for B.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Chat_Window_View.class.getName(), open.getComponent().getClassName());
		assertEquals(jid(b), open.getStringExtra("User"));
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);

		main.mTabHost.setCurrentTab(5);
		click(main, R.id.personal01_logout);
		// Logout empties the conversation list. It is then swapped for a Watched list, so that
		// writes during the history reload are traced.
		waitUntil("the logout", () -> ConnectManager.messages_list.isEmpty());
		Watched<String> conversations = new Watched<>();
		ConnectManager.messages_list = conversations;
		main = login(a);
		main.mTabHost.setCurrentTab(4);
		ListView again = main.findViewById(R.id.main_friend_list);
		rowWith(again, R.id.chat_item_name, "系统提示");
		tap(again, rowWith(again, R.id.chat_item_con, "are you there"));
		Chat_Window_View window = opens(main, Chat_Window_View.class);
		rowWith(window.findViewById(R.id.chat_window_list), R.id.chat_window_item_txt, "are you there");
		// History returns after the new login, and every write to the list came from the test
		// thread.
		assertEquals(Collections.singleton(Thread.currentThread().getName()), conversations.writers);
	}

	@Test
	public void friendListShowsEachFriendOnceSearchesPastNamelessOnesAndLetsGoOfTheRoster() throws Exception {
		String a = newUser("1"), b = newUser("1"), c = newUser("1");
		device(b, Roster.SubscriptionMode.accept_all);
		device(c, Roster.SubscriptionMode.accept_all);
		Roster own = device(a, Roster.SubscriptionMode.manual).getRoster();
		// B is added with no name and no groups, C with a name and two groups; each must still
		// appear once.
		own.createEntry(jid(b), null, null);
		own.createEntry(jid(c), jid(c), new String[] { "Friends", "Work" });
		// The app logs in only after A is subscribed to both friends (type to).
		waitUntil("both friends", () -> own.getEntry(jid(b)) != null && own.getEntry(jid(b)).getType() == RosterPacket.ItemType.to
				&& own.getEntry(jid(c)) != null && own.getEntry(jid(c)).getType() == RosterPacket.ItemType.to);
		MainActivity main = login(a);
		waitUntil("the roster", () -> ConnectManager.roster != null && ConnectManager.roster.getEntry(jid(c)) != null);
		main.mTabHost.setCurrentTab(4);
		click(main, R.id.main_friend_list_img);
		ActivityController<Friend_List_View> opened = Robolectric.buildActivity(Friend_List_View.class,
				shadowOf(main).getNextStartedActivity()).setup();
		ListView list = opened.get().findViewById(R.id.friend_list_list);
		Set<String> users = new HashSet<>();
		waitUntil("the friends", () -> list.getCount() >= 2);
		for (int i = 0; i < list.getCount(); i++) {
			users.add(((RosterEntry) list.getItemAtPosition(i)).getUser());
		}
		// Exactly two rows, one per friend, even though C is in two groups.
		assertEquals(2, list.getCount());
		assertEquals(new HashSet<>(Arrays.asList(jid(b), jid(c))), users);

		// Typing C's phone filters the list down to C alone, past nameless B.
		type(opened.get(), R.id.friend_list_edit, c);
		assertEquals(1, list.getCount());
		assertEquals(jid(c), ((RosterEntry) list.getItemAtPosition(0)).getUser());
		opened.pause().stop().destroy();
		List<?> listeners = ReflectionHelpers.getField(ConnectManager.roster, "rosterListeners");
		// After destroy, the screen must be gone from the roster's listener list, which is read
		// from Smack's private field.
		assertTrue(!listeners.contains(opened.get()));
	}

	@Test
	public void chatWindowRowNamesOnlyItsOwnSender() throws Exception {
		String a = newUser("1"), b = newUser("1");
		XMPPConnection other = device(b, Roster.SubscriptionMode.manual);
		VCard card = new VCard();
		// B's vCard nickname, Bee, must label B's messages in A's chat window.
		card.setNickName("Bee");
		card.save(other);
		MainActivity main = login(a);
		main.mTabHost.setCurrentTab(4);
		send(other, a, "text" + StringTool.base64_str_encode("from B"));
		ListView conversations = main.findViewById(R.id.main_friend_list);
		tap(conversations, rowWith(conversations, R.id.chat_item_con, "from B"));
		Chat_Window_View window = opens(main, Chat_Window_View.class);
		EditText edit = window.findViewById(R.id.chat_window_edit);
		edit.setText("from A");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
		ListView list = window.findViewById(R.id.chat_window_list);
		View fromB = rowWith(list, R.id.chat_window_item_txt, "from B");
		assertEquals("Bee", text(fromB, R.id.chat_window_item_xx2));
		int mine = list.getPositionForView(rowWith(list, R.id.chat_window_item_txt, "from A"));
		// The list hands a scrolled-off row back to the adapter for another message.
		View recycled = list.getAdapter().getView(mine, fromB, list);
		// Reusing B's row view for A's message must clear the nickname rather than keep Bee.
		assertEquals("", text(recycled, R.id.chat_window_item_xx2));
	}

	private static Notification notified(NotificationManager manager, String body) {
		Notification[] hit = new Notification[1];
		// Scans every notification for one whose ticker matches. String.valueOf turns a null
		// ticker into "null" instead of throwing.
		waitUntil("the notification of " + body, () -> {
			for (Notification n : shadowOf(manager).getAllNotifications()) {
				if (body.equals(String.valueOf(n.tickerText))) {
					hit[0] = n;
				}
			}
			return hit[0] != null;
		});
		return hit[0];
	}

	@Test
	public void aNotificationOpensTheChatOfItsOwnSender() throws Exception {
		String a = newUser("1"), b = newUser("1"), c = newUser("1");
		MainActivity main = login(a);
		XMPPConnection deviceB = device(b, Roster.SubscriptionMode.manual);
		XMPPConnection deviceC = device(c, Roster.SubscriptionMode.manual);
		// With A paused, the messages from B and from C both become notifications.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		send(deviceB, a, "text" + StringTool.base64_str_encode("from B"));
		notified(manager, "from B");
		send(deviceC, a, "text" + StringTool.base64_str_encode("from C"));
		Intent open = shadowOf(notified(manager, "from C").contentIntent).getSavedIntent();
		// C's notification must open C's chat even though B's arrived first.
		assertEquals(jid(c), open.getStringExtra("User"));
	}

	@Test
	public void theTappedChatOpensAfterAListChangeOrADropAndNothingRunsAfterLeaving() throws Exception {
		String a = newUser("1"), b = newUser("1"), c = newUser("1");
		MainActivity main = login(a);
		XMPPConnection deviceB = device(b, Roster.SubscriptionMode.accept_all);
		XMPPConnection deviceC = device(c, Roster.SubscriptionMode.manual);
		main.mTabHost.setCurrentTab(4);
		ListView list = main.findViewById(R.id.main_friend_list);
		send(deviceB, a, "text" + StringTool.base64_str_encode("from B"));
		rowWith(list, R.id.chat_item_con, "from B");
		send(deviceC, a, "text" + StringTool.base64_str_encode("from C"));
		View fromC = rowWith(list, R.id.chat_item_con, "from C"), fromB = rowWith(list, R.id.chat_item_con, "from B");
		// C's row, on top, is deleted (the service does it later) and B's, below it, tapped.
		swipeAndTap(list, fromC);
		// Tapped before the deletion reaches the list, so the position may be stale; the window
		// must still open for B.
		list.performItemClick(fromB, list.getPositionForView(fromB), 0);
		assertEquals(jid(b), opens(main, Chat_Window_View.class).getIntent().getStringExtra("User"));

		click(main, R.id.main_add_friend);
		answerDialog(b);
		click(main, R.id.main_friend_list_img);
		Friend_List_View friends = started(main, Friend_List_View.class);
		ListView friendList = friends.findViewById(R.id.friend_list_list);
		View friendB = rowWith(friendList, R.id.chat_item_name, b);
		// Binds a socket to get a free port and closes it again, so connecting on CHAT_PORT now
		// fails.
		int port = AppConfig.CHAT_PORT;
		try (ServerSocket closed = new ServerSocket(0)) {
			AppConfig.CHAT_PORT = closed.getLocalPort();
		}
		// With the connection down and no server within reach, tapping a friend or a conversation
		// must still open B's chat.
		ConnectManager.xmppConnection.disconnect();
		try {
			tap(friendList, friendB);
			assertEquals(jid(b), opens(friends, Chat_Window_View.class).getIntent().getStringExtra("User"));
			tap(list, rowWith(list, R.id.chat_item_con, "from B"));
			assertEquals(jid(b), opens(main, Chat_Window_View.class).getIntent().getStringExtra("User"));
			// Delivers any service requests while the port is still dead.
			handOnServices();
		} finally {
			// Restored in finally, so the later steps and tests reach the server again.
			AppConfig.CHAT_PORT = port;
		}
		PacketCollector toC = subscribes(deviceC);
		chooseAddWay(friends, 0);
		answerDialog(c);
		// Back on the real port, a request by account reaches C again.
		assertEquals(jid(a), StringTool.removeFlag(next(toC, "the request once back").getFrom()));

		// The chat tab is shown while the connection is down; the screen goes before it comes back.
		main.mTabHost.setCurrentTab(0);
		ConnectManager.xmppConnection.disconnect();
		main.mTabHost.setCurrentTab(4);
		shadowOf(Looper.getMainLooper()).idle();
		android.app.Fragment chats = main.getFragmentManager().findFragmentByTag(Chat_Fragment.TAG);
		// The chat fragment's handler is read so that its message with what 0 can be watched after
		// the activity is gone.
		Handler refresh = ReflectionHelpers.getField(chats, "mHandler");
		// Busy-waits without idling the looper, so the started service stays queued until after
		// the activity is destroyed.
		while (shadowOf(app()).peekNextStartedService() == null) {
			Thread.sleep(10);
		}
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
		// Destroy must leave the fragment with no activity.
		assertNull(chats.getActivity());
		// Hands on services without idling the main looper, for up to 20 seconds, until a message
		// with what 0 is queued.
		for (long end = System.currentTimeMillis() + 20000; !refresh.hasMessages(0) && System.currentTimeMillis() < end;) {
			handOnServices();
			Thread.sleep(10);
		}
		assertTrue(refresh.hasMessages(0));
		// Idling now runs that queued message on the detached fragment; the test fails if it
		// throws.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
