package com.gr.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.zxing.ReaderException;
import com.gr.shoe.R;
import com.gr.word.app.AppConfig;
import com.gr.word.app.ClientApp;
import com.gr.word.chat.ConnectManager;
import com.gr.word.tool.CodeCreator;
import com.gr.word.tool.NetUtil;
import com.gr.word.ui.MainActivity;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests that drive the app's screens against the running stand-in backend and prosody
 * (stubs/start-servers.sh). It hands started services on as the system would, and waits for work
 * that background threads give back to the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.OrderedBroadcasts.class)
public abstract class TestSupport {
	public static final String PASSWORD = "pass123";
	private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

	@After
	public void reset() {
		ClientApp.setArea("全部");
		if (ConnectManager.xmppConnection != null) {
			ConnectManager.xmppConnection.disconnect();
			ConnectManager.xmppConnection = null;
		}
		ConnectManager.messages.clear();
		ConnectManager.messages_list.clear();
		ConnectManager.presences.clear();
		ConnectManager.NickNames.clear();
		services.clear();
	}

	/**
	 * Robolectric gives a receiver one pending result at a time, so two ordered broadcasts sent before the main
	 * looper runs (Smack's thread sends presences in bursts at login) fail the second with "Broadcast already
	 * finished"; a device queues them.
	 */
	@Implements(BroadcastReceiver.class)
	public static class OrderedBroadcasts extends ShadowBroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
			try {
				super.onReceive(context, intent, abort);
			} catch (IllegalStateException e) {
				if (!"Broadcast already finished".equals(e.getMessage())) {
					throw e;
				}
			}
		}
	}

	public static ClientApp app() {
		return (ClientApp) RuntimeEnvironment.getApplication();
	}

	public static void waitUntil(String what, BooleanSupplier done) {
		long deadline = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out waiting for " + what);
			}
			handOnServices();
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Gives each started service's intent to its one running instance, created on first use. */
	@SuppressWarnings("unchecked")
	public static void handOnServices() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> service = services.get(name);
			if (service == null) {
				try {
					service = Robolectric.buildService((Class<? extends Service>) Class.forName(name)).create();
				} catch (ClassNotFoundException e) {
					throw new AssertionError(e);
				}
				services.put(name, service);
			}
			service.get().onStartCommand(intent, 0, 1);
		}
	}

	/** The activity that `from` started last, asserted to be `type`, created and shown. */
	public static <T extends Activity> T started(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		while (intent != null && !intent.getComponent().getClassName().equals(type.getName())) {
			intent = shadowOf(from).getNextStartedActivity();
		}
		assertNotNull("no " + type.getSimpleName() + " started", intent);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + id, view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static String newPhone() {
		return "13" + (100000000 + new Random().nextInt(899999999));
	}

	/** Makes an account of the given type on the backend and on the chat server; returns its phone. */
	public static String newUser(String type) throws Exception {
		return newUser(type, newPhone());
	}

	public static String newUser(String type, String phone) throws Exception {
		String answer = NetUtil.sendByPost(AppConfig.HOST_URL + "/register.php", "UserName=" + phone
				+ "&Password=" + PASSWORD + "&PhoneNumber=" + phone + "&Type=" + type);
		assertEquals(answer, 1, new org.json.JSONObject(answer).getInt("code"));
		XMPPConnection chat = new XMPPConnection(
				new ConnectionConfiguration(AppConfig.CHAT_ADDRESS, AppConfig.CHAT_PORT));
		chat.connect();
		chat.getAccountManager().createAccount(phone, PASSWORD);
		chat.disconnect();
		return phone;
	}

	public interface Reads {
		boolean test(String phone) throws Exception;
	}

	/** A new phone whose code reads in the form that the test gives it: zxing misreads about one pixel-exact code in 300. */
	public static String legible(Reads reads) throws Exception {
		for (int i = 0; i < 5; i++) {
			String phone = newPhone();
			try {
				if (reads.test(phone)) {
					return phone;
				}
			} catch (ReaderException e) {
			}
		}
		throw new AssertionError("no code read");
	}

	/** Writes the code that CodeCreator draws for the text into the file; says whether CodeCreator reads it back. */
	public static boolean drawnCodeReads(String text, File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			CodeCreator.createQRCode(text).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return CodeCreator.parseQRcodeBitmap(file.getPath()) != null;
	}

	/** Starts the app and logs in on the "me" tab, as a user does; returns the main screen. */
	public static MainActivity login(String phone) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.mTabHost.setCurrentTab(5);
		shadowOf(Looper.getMainLooper()).idle();
		type(main, R.id.login_user, phone);
		type(main, R.id.login_pass, PASSWORD);
		click(main, R.id.login_btn);
		waitUntil("the login", () -> app().userInfo != null && main.findViewById(R.id.login_btn) == null);
		return main;
	}
}
