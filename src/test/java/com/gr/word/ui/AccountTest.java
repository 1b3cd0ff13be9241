/*
 * Drives the account screens end to end. It covers the splash countdown, registration and password
 * reset through an SMS code, each user type's personal menu with logout, and a saved login that
 * resumes at the next start. The helpers are called in a fixed order. openRegistration opens the
 * registration screen from a login-tab button. verify then requests a code, reads it back with
 * smsCode and enters it to reach Set_Pass_View. canChat confirms that the chat server accepts the
 * new credentials.
 */
package com.gr.word.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.TestSupport;
import com.gr.word.app.AppConfig;
import com.gr.word.chat.ConnectManager;
import com.gr.word.ui.fragment.Personal_Type_01;
import com.gr.word.ui.fragment.Personal_Type_02;
import com.gr.word.ui.fragment.Personal_Type_05;
import com.gr.word.ui.fragment.Personal_Type_09;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import cn.smssdk.SMSSDK;

public class AccountTest extends TestSupport {
	@After
	public void dropSmsHandlers() {
		// Unregisters every SMS event handler that the screens registered, so none of them carries
		// into the next test.
		SMSSDK.unregisterAllEventHandler();
	}

	@Test
	public void splashCountsDownAndCanBeSkipped() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		WelCome_View splash = started(main, WelCome_View.class);
		TextView count = splash.findViewById(R.id.welcome_tv);
		// The label starts at 5秒, must step to 4秒, and then the splash closes by itself.
		assertEquals("5秒", count.getText().toString());
		waitUntil("the count", () -> count.getText().toString().equals("4秒"));
		waitUntil("the splash to close", splash::isFinishing);
		// A second splash checks that the skip button finishes it at once.
		WelCome_View skipped = Robolectric.buildActivity(WelCome_View.class).setup().get();
		click(skipped, R.id.welcome_btn);
		assertTrue(skipped.isFinishing());
	}

	@Test
	public void aClosedSplashCountsNoFurther() throws Exception {
		ActivityController<WelCome_View> splash = Robolectric.buildActivity(WelCome_View.class).setup();
		click(splash.get(), R.id.welcome_btn);
		// After destroy, a 2.5 second wait plus idling must leave the label at 5秒, so no countdown
		// step may run on a closed screen.
		splash.pause().stop().destroy();
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("5秒", ((TextView) splash.get().findViewById(R.id.welcome_tv)).getText().toString());
	}

	@Test
	public void registersWithSmsCodeAndLogsIn() throws Exception {
		String phone = newPhone();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Set_Pass_View setPass = verify(openRegistration(main, R.id.login_registered), phone);
		click(setPass, R.id.set_pass_btn_type);
		// Item 2 of the type dialog picks the account type whose personal screen is titled 物流中心,
		// which is checked after login.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		type(setPass, R.id.set_pass_pass, "reg456");
		type(setPass, R.id.set_pass_pass_2, "reg456");
		click(setPass, R.id.set_pass_btn);
		waitUntil("the registration", setPass::isFinishing);
		// The chat account may lag behind the finished screen, so the test polls the chat server
		// for it.
		waitUntil("the chat account", () -> canChat(phone, "reg456"));
		main.mTabHost.setCurrentTab(5);
		type(main, R.id.login_user, phone);
		type(main, R.id.login_pass, "reg456");
		click(main, R.id.login_btn);
		waitUntil("the login", () -> main.findViewById(R.id.login_btn) == null);
		assertEquals("物流中心", ((TextView) main.findViewById(R.id.personal_title)).getText().toString());
	}

	@Test
	public void forgottenPasswordIsChangedOnTheBackendAndInChat() throws Exception {
		String phone = newUser("1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Registered_View registered = openRegistration(main, R.id.login_forget_password);
		assertEquals("忘记密码", ((TextView) registered.findViewById(R.id.registered_title)).getText().toString());
		Set_Pass_View setPass = verify(registered, phone);
		// The password reset screen hides the type button; only registration asks for a type.
		assertEquals(View.GONE, setPass.findViewById(R.id.set_pass_btn_type).getVisibility());
		type(setPass, R.id.set_pass_pass, "new789");
		type(setPass, R.id.set_pass_pass_2, "new789");
		click(setPass, R.id.set_pass_btn);
		waitUntil("the reset", setPass::isFinishing);
		// The new password must reach the chat server as well as the backend.
		waitUntil("the chat password", () -> canChat(phone, "new789"));
		type(main, R.id.login_user, phone);
		type(main, R.id.login_pass, "new789");
		click(main, R.id.login_btn);
		waitUntil("the login", () -> main.findViewById(R.id.login_btn) == null);
		assertEquals("个人中心", ((TextView) main.findViewById(R.id.personal_title)).getText().toString());
	}

	@Test
	public void eachTypeGetsItsMenuAndLogsOut() throws Exception {
		// The four arrays are parallel: index i pairs a user type with its expected menu fragment,
		// profile button and logout button.
		String[] types = { "1", "2", "5", "9" };
		Class<?>[] menus = { Personal_Type_01.class, Personal_Type_02.class, Personal_Type_05.class, Personal_Type_09.class };
		int[] profiles = { R.id.personal01_profile, R.id.view9_11, R.id.personal05_profile, R.id.view9_11 };
		int[] logouts = { R.id.personal01_logout, R.id.personl1_02_l8, R.id.personal05_logout, R.id.personl1_01_l11 };
		for (int i = 0; i < types.length; i++) {
			MainActivity main = login(newUser(types[i]));
			assertEquals(menus[i], main.getFragmentManager().findFragmentById(R.id.personal_frag).getClass());
			click(main, profiles[i]);
			started(main, Personal_Info.class);
			click(main, logouts[i]);
			// Any service intent that the logout started is delivered here, before the state
			// checks.
			handOnServices();
			assertTrue(main.findViewById(R.id.login_btn).isShown());
			assertEquals(null, app().userInfo);
			assertFalse(app().getisCarryOnLogin());
			// Logout must clear the user, turn off carry-on login and drop the chat connection.
			assertFalse(ConnectManager.xmppConnection.isConnected());
		}
	}

	@Test
	public void savedLoginCarriesOnAtTheNextStart() throws Exception {
		String phone = newUser("2");
		login(phone);
		// Clearing the connection and the user mimics a fresh start, while the saved login data
		// stays in place.
		ConnectManager.xmppConnection.disconnect();
		ConnectManager.xmppConnection = null;
		app().userInfo = null;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The new MainActivity must log in by itself and show the type-2 menu.
		waitUntil("the saved login", () -> main.getFragmentManager().findFragmentById(R.id.personal_frag) instanceof Personal_Type_02);
		assertEquals(phone, app().userInfo.getUserName());
		assertTrue(ConnectManager.xmppConnection.isAuthenticated());
	}

	@Test
	public void registrationChecksItsInput() throws Exception {
		String taken = newUser("1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Registered_View registered = openRegistration(main, R.id.login_registered);
		click(registered, R.id.registered_next);
		// This toast is checked without waiting, so the empty form must be refused on the spot.
		assertEquals("请填写完整信息", lastToast());
		String phone = newPhone();
		type(registered, R.id.registered_phone, phone);
		click(registered, R.id.registered_get_code);
		// The "x" prefix makes the entered code wrong, while the real code stays in the log for
		// the later verify.
		type(registered, R.id.registered_code, "x" + smsCode(phone));
		click(registered, R.id.registered_next);
		waitUntil("the wrong code", () -> "验证码错误".equals(lastToast()));
		type(registered, R.id.registered_phone, taken);
		click(registered, R.id.registered_next);
		waitUntil("the taken phone", () -> "用户已存在".equals(lastToast()));
		// verify retypes the fresh phone, so the same screen now passes and moves on.
		Set_Pass_View setPass = verify(registered, phone);
		type(setPass, R.id.set_pass_pass, "a1");
		type(setPass, R.id.set_pass_pass_2, "a2");
		click(setPass, R.id.set_pass_btn);
		// The missing type is caught before the passwords are compared.
		assertEquals("请选择用户类型", lastToast());
		click(setPass, R.id.set_pass_btn_type);
		// With a type picked, the next check catches the mismatched a1 and a2.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		click(setPass, R.id.set_pass_btn);
		assertEquals("两次输入的密码不一致", lastToast());
		assertFalse(setPass.isFinishing());
	}

	static Registered_View openRegistration(MainActivity main, int button) {
		main.mTabHost.setCurrentTab(5);
		// Idling lets the tab switch finish, so the button exists before the click.
		shadowOf(Looper.getMainLooper()).idle();
		click(main, button);
		return started(main, Registered_View.class);
	}

	static Set_Pass_View verify(Registered_View registered, String phone) {
		type(registered, R.id.registered_phone, phone);
		click(registered, R.id.registered_get_code);
		type(registered, R.id.registered_code, smsCode(phone));
		click(registered, R.id.registered_next);
		// This toast marks that the code was accepted and Set_Pass_View is being started.
		waitUntil("the code check", () -> "验证成功".equals(lastToast()));
		return started(registered, Set_Pass_View.class);
	}

	static String smsCode(String phone) {
		String code = null;
		// The last log line under the SMS tag that mentions the phone wins, so a resent code
		// replaces an older one. The code is the text after that line's final space. The method
		// returns null if no line mentions the phone.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SMSSDK.TAG)) {
			if (item.msg.contains(phone)) {
				code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
			}
		}
		return code;
	}

	static boolean canChat(String user, String password) {
		XMPPConnection chat = new XMPPConnection(new ConnectionConfiguration(AppConfig.CHAT_ADDRESS, AppConfig.CHAT_PORT));
		try {
			chat.connect();
			// Any failure to connect or log in gives false, so this can serve as a polling
			// condition.
			chat.login(user, password);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			// Disconnects on every path, so polling leaves no connection open.
			chat.disconnect();
		}
	}
}
