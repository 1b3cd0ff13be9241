/*
 * Drives the app's logistics screens end to end under Robolectric, against the server at
 * AppConfig.HOST_URL and its XMPP chat service. Each test seeds rows through raw POSTs, drives
 * activities through the shared helpers, then checks both the screens and what the server returns.
 * The helpers turn list taps, pull-to-refresh, swipe menus and chat friendships into single calls,
 * and idle the main looper after a tap so that posted work runs before the next step. Each area
 * embeds a value from newPhone behind a per-test prefix, and the exact list counts asserted assume
 * that no other rows share that area. The tracking field links the two map tests to the @After
 * hook, which needs the screen those tests opened.
 */
package com.gr.word.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.gr.shoe.R;
import com.gr.word.TestSupport;
import com.gr.word.app.AppConfig;
import com.gr.word.app.ClientApp;
import com.gr.word.chat.bean.ChatMessageInfo;
import com.gr.word.chat.db.DB_Coordinate_Entity;
import com.gr.word.net.entity.ExpCarInfo;
import com.gr.word.net.entity.ExpJobInfo;
import com.gr.word.net.entity.ExpSendInfo;
import com.gr.word.request.WriteCompanyRequest;
import com.gr.word.tool.NetUtil;
import com.gr.word.tool.StringTool;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.RosterPacket;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogisticsTest extends TestSupport {
	/**
	 * Set only by the two map tests. JUnit builds a new instance for each test, so in the other
	 * tests it stays null and the hook does nothing.
	 */
	private RealTime_Tracking tracking;

	/** The map screen's 60 s refresh timers outlive the test: their messages are dropped. */
	@After
	public void stopTracking() {
		// Later sends through mHandler reach a plain main-looper Handler, whose default
		// handleMessage does nothing, so refresh ticks after the test no longer touch the screen.
		if (tracking != null) {
			tracking.mHandler = new Handler(Looper.getMainLooper());
		}
	}

	/**
	 * The body is an already form-encoded string and the reply must be a JSON object. A reply with
	 * no "data" key becomes an empty array, so a caller's getJSONObject(0) then throws
	 * JSONException instead of returning a row.
	 */
	static JSONArray post(String path, String body) throws Exception {
		JSONObject answer = new JSONObject(NetUtil.sendByPost(AppConfig.HOST_URL + path, body));
		return answer.has("data") ? answer.getJSONArray("data") : new JSONArray();
	}

	/**
	 * all is the container of form rows and row is an index into it. Child 1 of that row is the
	 * TextView returned, and tests either read it or type into it; row 0 is the first field.
	 */
	static TextView row(Activity activity, int all, int row) {
		return (TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(all)).getChildAt(row)).getChildAt(1);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Matches shipments by getName, jobs by getCName and any other item by toString. Null items
	 * are skipped, and -1 means no match, which the waitUntil conditions test with >= 0 or < 0.
	 */
	static int rowOf(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item != null && (item instanceof ExpSendInfo ? ((ExpSendInfo) item).getName()
					: item instanceof ExpJobInfo ? ((ExpJobInfo) item).getCName() : item.toString()).equals(name)) {
				return i;
			}
		}
		return -1;
	}

	static void tap(ListView list, int position) {
		// Clicks with a null view, passing the position as the id too. The idle that follows runs
		// the posted work, so the next step can see any activity the click started.
		list.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list's pull-to-refresh callback, as the widget calls it at the end of a pull. */
	static void refresh(Activity activity, int id) throws Exception {
		// mListener is private in SwipeRefreshLayout, so it is read by reflection. If the field
		// name differs, getDeclaredField throws NoSuchFieldException; calling onRefresh directly
		// skips both the gesture and the spinner.
		java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(id))).onRefresh();
	}

	/** Swipes the row left and taps the first button of its menu. */
	static void swipeAndTapMenu(ListView list, int position) {
		// getChildAt only indexes rows that are laid out, so the row is scrolled into view first
		// and its child index is offset by getFirstVisiblePosition.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// The press starts 10 px inside the right edge, halfway down the row. The move and the
		// release land 200 px further left, at t, t+10 and t+20 ms.
		float y = (row.getTop() + row.getBottom()) / 2f, x = list.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], i == 0 ? x : x - 200, y, 0));
		}
		((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MainActivity meMenu(String phone, int rowId) {
		// Waits for the menu row to exist before clicking, because it may appear only after login
		// returns.
		MainActivity main = login(phone);
		waitUntil("the menu", () -> main.findViewById(rowId) != null);
		click(main, rowId);
		return main;
	}

	static XMPPConnection chat(String phone) throws Exception {
		// Opens a separate Smack session as the given user with the shared PASSWORD, apart from
		// the app's own.
		XMPPConnection connection = new XMPPConnection(
				new ConnectionConfiguration(AppConfig.CHAT_ADDRESS, AppConfig.CHAT_PORT));
		connection.connect();
		connection.login(phone, PASSWORD);
		// accept_all makes this roster accept incoming subscription requests, which enterprise
		// relies on to end with a mutual friendship.
		connection.getRoster().setSubscriptionMode(Roster.SubscriptionMode.accept_all);
		return connection;
	}

	/** An enterprise account with its company in the given area, and a friend on chat. */
	static String enterprise(String area, String friend) throws Exception {
		String phone = newUser("2");
		WriteCompanyRequest company = new WriteCompanyRequest(null);
		company.setName("co" + phone);
		company.setUserName(phone);
		company.setArea(area);
		// The company is sent as a multipart upload named "co" plus the phone, placed in the given
		// area, so logistics lists filtered by that area include its shipments.
		NetUtil.sendFileAndParameter(AppConfig.HOST_URL + "/write_company.php", company.onGetParameterInfo(),
				company.onGetFilesInfo());
		// A null friend skips chat entirely. Otherwise each side adds the other under "Friends",
		// and the wait ends once a's entry for b reaches type both, meaning subscribed in each
		// direction. Both sessions close before returning.
		if (friend != null) {
			String jidA = phone + "@" + AppConfig.CHAT_HOST, jidB = friend + "@" + AppConfig.CHAT_HOST;
			XMPPConnection a = chat(phone), b = chat(friend);
			a.getRoster().createEntry(jidB, jidB, new String[] { "Friends" });
			b.getRoster().createEntry(jidA, jidA, new String[] { "Friends" });
			waitUntil("friends", () -> a.getRoster().getEntry(jidB) != null
					&& a.getRoster().getEntry(jidB).getType() == RosterPacket.ItemType.both);
			a.disconnect();
			b.disconnect();
		}
		return phone;
	}

	/**
	 * Seeds a fresh area; ClientApp.setArea runs before MainActivity is built, so its lists load
	 * that area.
	 */
	@Test
	public void aCarrierTakesAShipmentOnTheLogisticsTab() throws Exception {
		String area = "E1-" + newPhone();
		ClientApp.setArea(area);
		// i runs from 0 to 10 inclusive, giving 11 shipments. The list counts 11 after its first
		// load and 12 after position 10 is tapped, so the second load adds a row.
		for (int i = 0; i <= 10; i++) {
			post("/write_expsend.php", "Name=goods" + i + "&Mode=van&Area=" + area + "&BuyerUserName=b1");
		}
		post("/write_expcar.php", "CarNum=car-" + area + "&Mode=truck&Area=" + area);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.mTabHost.setCurrentTab(3);
		ListView list = main.findViewById(R.id.logistics_info_list);
		waitUntil("page 1", () -> list.getCount() == 11);
		tap(list, 10);
		waitUntil("page 2", () -> list.getCount() == 12);
		// Row 0 is goods10, so the newest shipment comes first. Tapping take without a login only
		// shows the please_login toast.
		tap(list, 0);
		Logistics_Info info = started(main, Logistics_Info.class);
		assertEquals("goods10 van", row(info, R.id.logistics_info_all, 0).getText() + " "
				+ row(info, R.id.logistics_info_all, 1).getText());
		click(info, R.id.logistics_info_ok);
		assertEquals(info.getString(R.string.please_login), lastToast());

		// A carrier account takes the same shipment. The dialog's name and phone become the job's
		// EName and ENum, BuyerUserName is copied from the shipment, and State becomes 1.
		String carrier = newUser("5");
		main = login(carrier);
		main.mTabHost.setCurrentTab(3);
		ListView shipments = main.findViewById(R.id.logistics_info_list);
		waitUntil("page 1", () -> shipments.getCount() == 11);
		tap(shipments, 0);
		info = started(main, Logistics_Info.class);
		click(info, R.id.logistics_info_ok);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) dialog.findViewById(R.id.set_name)).setText("Li");
		((TextView) dialog.findViewById(R.id.set_ph)).setText("555");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("the order taken", () -> "操作成功".equals(lastToast()));
		JSONObject job = post("/get_expjob.php", "UserName=" + carrier).getJSONObject(0);
		assertEquals("goods10 Li 555 b1 1", job.getString("CName") + " " + job.getString("EName") + " "
				+ job.getString("ENum") + " " + job.getString("BuyerUserName") + " " + job.getString("State"));

		// goods11 is posted without a Mode. After the pull refresh it is row 0, which pushes
		// goods10 to row 1, and goods10's detail now shows the taken label.
		post("/write_expsend.php", "Name=goods11&Area=" + area);
		refresh(main, R.id.logistics_info_swipeRefreshLayout);
		waitUntil("the new shipment", () -> rowOf(shipments, "goods11") == 0);
		tap(shipments, 1);
		assertEquals("已接单", text(started(main, Logistics_Info.class), R.id.logistics_info_ok));

		// The second radio switches the tab to vehicles. The vehicle is found with rowOf rather
		// than at a fixed position.
		click(main, R.id.logistics_rad_2);
		ListView cars = main.findViewById(R.id.logisticscar_info_list);
		waitUntil("the vehicle", () -> rowOf(cars, "car-" + area) >= 0);
		tap(cars, rowOf(cars, "car-" + area));
		LogisticsCar_Info car = started(main, LogisticsCar_Info.class);
		assertEquals("car-" + area + " truck", row(car, R.id.logisticscar_info_all, 0).getText() + " "
				+ row(car, R.id.logisticscar_info_all, 1).getText());
	}

	/**
	 * The shipment is removed on the server after its detail screen opened, so confirming the take
	 * must fail and leave the button on its take label.
	 */
	@Test
	public void takingAShipmentWithdrawnMeanwhileFails() throws Exception {
		String area = "E9-" + newPhone();
		ClientApp.setArea(area);
		post("/write_expsend.php", "Name=gone&Area=" + area);
		MainActivity main = login(newUser("5"));
		main.mTabHost.setCurrentTab(3);
		ListView shipments = main.findViewById(R.id.logistics_info_list);
		waitUntil("the shipment", () -> rowOf(shipments, "gone") == 0);
		tap(shipments, 0);
		Logistics_Info info = started(main, Logistics_Info.class);
		post("/remove_fromwho.php", "Who=expsend&ID=" + ((ExpSendInfo) shipments.getItemAtPosition(0)).getID());
		click(info, R.id.logistics_info_ok);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The success and failure toasts both start with "操作", so the wait ends on either answer
		// and the assert then tells which one came.
		waitUntil("both answers", () -> String.valueOf(lastToast()).startsWith("操作"));
		assertEquals("操作失败", lastToast());
		assertEquals("接单", text(info, R.id.logistics_info_ok));
	}

	/**
	 * One seeded shipment makes getCount 2, so this list also counts one row beyond its items. The
	 * same screen must open from the Me menu row and from the button on tab 2.
	 */
	@Test
	public void theDeliveryListOpensFromTheHubAndTheLogisticsMenu() throws Exception {
		String area = "E2-" + newPhone();
		ClientApp.setArea(area);
		post("/write_expsend.php", "Name=parcel&Area=" + area);
		MainActivity main = meMenu(newUser("5"), R.id.personal05_delivery);
		Delivery_List_View delivery = started(main, Delivery_List_View.class);
		ListView list = delivery.findViewById(R.id.logistics_info_list);
		waitUntil("the shipment", () -> list.getCount() == 2);
		tap(list, 0);
		assertEquals("parcel", row(started(delivery, Logistics_Info.class), R.id.logistics_info_all, 0).getText());
		main.mTabHost.setCurrentTab(2);
		click(main, R.id.enter_btn_04);
		started(main, Delivery_List_View.class);
	}

	@Test
	public void anEnterprisePublishesAndManagesItsShipments() throws Exception {
		String area = "E3-" + newPhone(), buyer = newUser("1");
		ClientApp.setArea(area);
		String boss = enterprise(area, buyer);
		MainActivity main = login(boss);
		// companyInfo's id reads -1 until the company loads after login; the shipment screens
		// below send it as ComID.
		waitUntil("the company", () -> app().companyInfo.getId() != -1);
		click(main, R.id.personl1_02_l6);
		ExpSend_Select_View menu = started(main, ExpSend_Select_View.class);
		click(menu, R.id.expsend_select_list_01);
		ExpSend_Release_View release = started(menu, ExpSend_Release_View.class);
		row(release, R.id.expsend_release_all, 0).setText("shoes");
		row(release, R.id.expsend_release_all, 3).setText("pallet");
		// Releasing with no addressee only shows the toast. Item 0 of the addressee dialog is the
		// buyer, the boss's only chat friend, as the edit screen later shows.
		click(release, R.id.expsend_release);
		assertEquals("收件人不能为空!", lastToast());
		click(release, R.id.expsend_addressee);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		click(release, R.id.expsend_release);
		waitUntil("the release", release::isFinishing);

		click(menu, R.id.expsend_select_list_02);
		ExpSend_List_View mine = started(menu, ExpSend_List_View.class);
		ListView list = mine.findViewById(R.id.expsend_list_list);
		waitUntil("my shipment", () -> list.getCount() == 2);
		// A job written directly against the shipment's ID supplies the taker, Li with 555, which
		// the edit screen shows in its taker line.
		post("/write_expjob.php", "CID=" + ((ExpSendInfo) list.getItemAtPosition(0)).getID() + "&EName=Li&ENum=555");
		tap(list, 0);
		ExpSend_Info_View edit = started(mine, ExpSend_Info_View.class);
		assertEquals("shoes pallet " + buyer, row(edit, R.id.expsend_info_all, 0).getText() + " "
				+ row(edit, R.id.expsend_info_all, 3).getText() + " " + text(edit, R.id.expsend_info_addressee));
		waitUntil("the taker", () -> text(edit, R.id.expsnd_info_job_tv).equals("接单方名字:Li\n接单方联系电话:555"));
		// Counting toasts first makes the wait need a new toast. Otherwise an earlier toast with
		// the same success text would end it at once.
		int toasts = ShadowToast.shownToastCount();
		click(edit, R.id.expsend_info_overhead);
		waitUntil("moved to top", () -> ShadowToast.shownToastCount() > toasts && "操作成功".equals(lastToast()));
		// Switching the shipment to unlisted is what leaves State 0 in the saved record checked
		// below.
		click(edit, R.id.expsend_info_showorhide);
		waitUntil("unlisted", () -> text(edit, R.id.expsend_info_showorhide).equals("点击上架"));
		row(edit, R.id.expsend_info_all, 0).setText("boots");
		click(edit, R.id.expsend_info_addressee);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		click(edit, R.id.expsend_info_ok);
		waitUntil("the edit", edit::isFinishing);
		refresh(mine, R.id.expsend_list_swipeRefreshLayout);
		waitUntil("the edited row", () -> rowOf(list, "boots") == 0);
		JSONObject saved = post("/get_myexpsend.php", "ComID=" + app().companyInfo.getId()).getJSONObject(0);
		assertEquals("boots pallet 0 " + buyer + " " + area, saved.getString("Name") + " " + saved.getString("Mode") + " "
				+ saved.getString("State") + " " + saved.getString("BuyerUserName") + " " + saved.getString("Area"));

		// The tab shows only "listed", since boots is unlisted, so one shipment gives the count of
		// 2 seen earlier. An enterprise account trying to take it gets the toast for non-logistics
		// users.
		post("/write_expsend.php", "Name=listed&Area=" + area);
		main.mTabHost.setCurrentTab(3);
		ListView shipments = main.findViewById(R.id.logistics_info_list);
		refresh(main, R.id.logistics_info_swipeRefreshLayout);
		waitUntil("only the listed shipment on the tab", () -> shipments.getCount() == 2 && rowOf(shipments, "listed") == 0);
		tap(shipments, 0);
		click(started(main, Logistics_Info.class), R.id.logistics_info_ok);
		assertEquals("物流用户才能使用", lastToast());

		// list is still the enterprise's own list. Swiping row 0 deletes boots both on screen and
		// on the server.
		swipeAndTapMenu(list, 0);
		waitUntil("the delete", () -> list.getCount() == 1);
		assertEquals(0, post("/get_myexpsend.php", "ComID=" + app().companyInfo.getId()).length());
	}

	@Test
	public void aCarrierPublishesAndManagesVehicleOffers() throws Exception {
		String car = "car" + newPhone();
		MainActivity main = meMenu(newUser("5"), R.id.personl1_05_expcar);
		ExpCar_Select_View menu = started(main, ExpCar_Select_View.class);
		click(menu, R.id.expsend_select_list_01);
		ExpCar_Release_View release = started(menu, ExpCar_Release_View.class);
		// The four values fill rows 0 to 3 in order, and the edit screen must show them back
		// unchanged. Row 2 is then edited, and row 3 comes back as Quality.
		String[] values = { car, "9m", "van", "5t" };
		for (int i = 0; i < values.length; i++) {
			row(release, R.id.expcar_release_all, i).setText(values[i]);
		}
		click(release, R.id.expcar_release);
		waitUntil("the release", release::isFinishing);

		click(menu, R.id.expsend_select_list_02);
		ExpCar_List_View offers = started(menu, ExpCar_List_View.class);
		ListView list = offers.findViewById(R.id.expcar_list_list);
		waitUntil("my offer", () -> rowOf(list, car) >= 0);
		tap(list, rowOf(list, car));
		ExpCar_Edit_View edit = started(offers, ExpCar_Edit_View.class);
		for (int i = 0; i < values.length; i++) {
			assertEquals(values[i], row(edit, R.id.expcar_edit_all, i).getText().toString());
		}
		int toasts = ShadowToast.shownToastCount();
		click(edit, R.id.expcar_edit_overhead);
		waitUntil("moved to top", () -> ShadowToast.shownToastCount() > toasts && "操作成功".equals(lastToast()));
		click(edit, R.id.expcar_edit_showorhide);
		waitUntil("unlisted", () -> text(edit, R.id.expcar_edit_showorhide).equals("点击上架"));
		row(edit, R.id.expcar_edit_all, 2).setText("lorry");
		click(edit, R.id.expcar_edit);
		waitUntil("the edit", edit::isFinishing);
		refresh(offers, R.id.expcar_list_swipeRefreshLayout);
		// The unlisted offer stays in the carrier's own list with State 0, so the wait checks both
		// that its row exists and its state.
		waitUntil("the unlisted offer", () -> rowOf(list, car) >= 0
				&& ((ExpCarInfo) list.getItemAtPosition(rowOf(list, car))).getState().equals("0"));
		ExpCarInfo saved = (ExpCarInfo) list.getItemAtPosition(rowOf(list, car));
		assertEquals("lorry 5t", saved.getMode() + " " + saved.getQuality());

		swipeAndTapMenu(list, rowOf(list, car));
		waitUntil("the delete", () -> rowOf(list, car) < 0);
	}

	/**
	 * pause, stop, restart, start and resume reuse one activity instance, so text typed into row 0
	 * must survive the restart path. An empty ExpCarInfo extra is enough to set the screen up.
	 */
	@Test
	public void vehicleOfferEditsStayWhenTheScreenComesBack() {
		ActivityController<ExpCar_Edit_View> screen = Robolectric.buildActivity(ExpCar_Edit_View.class,
				new Intent(app(), ExpCar_Edit_View.class).putExtra("ExpCarInfo", new ExpCarInfo())).setup();
		row(screen.get(), R.id.expcar_edit_all, 0).setText("edited");
		screen.pause().stop().restart().start().resume();
		assertEquals("edited", row(screen.get(), R.id.expcar_edit_all, 0).getText().toString());
	}

	@Test
	public void aCarrierAdvancesAndCancelsDeliveryJobsWhileItsPositionIsUploaded() throws Exception {
		String carrier = newUser("5");
		post("/write_expjob.php", "CName=first&UserName=" + carrier);
		post("/write_expjob.php", "CName=second&UserName=" + carrier);
		LocationManager locations = (LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
		// The fix is simulated before login, so a position exists when the job screen starts
		// uploading it.
		shadowOf(locations).simulateLocation(place(30.25, 120.15));
		MainActivity main = meMenu(carrier, R.id.personal05_expjob);
		// position is polled because the upload happens in the background; the second fix must
		// then replace the first on the server.
		waitUntil("the position uploaded", () -> position(carrier).equals("30.25 120.15"));
		shadowOf(locations).simulateLocation(place(30.3, 120.2));
		waitUntil("the new position uploaded", () -> position(carrier).equals("30.3 120.2"));

		ExpJob_List_View jobs = started(main, ExpJob_List_View.class);
		ListView list = jobs.findViewById(R.id.expjob_list_list);
		waitUntil("my jobs", () -> list.getCount() == 2);
		// tapped by name, as the list order is not assumed here.
		tap(list, rowOf(list, "second"));
		ExpJob_Info_View info = started(jobs, ExpJob_Info_View.class);
		assertEquals("开始配送", text(info, R.id.expjob_info_showorhide));
		click(info, R.id.expjob_info_showorhide);
		waitUntil("under way", () -> text(info, R.id.expjob_info_showorhide).equals("确认送达"));

		// Index 0 is "second", the job just started (State 2), and deleting it is refused with the
		// toast. "first" is not started, so it is cancelled and stays on the server at index 1
		// with State 0.
		assertEquals("2", post("/get_expjob.php", "UserName=" + carrier).getJSONObject(0).getString("State"));
		swipeAndTapMenu(list, rowOf(list, "second"));
		assertEquals("无法删除", lastToast());
		swipeAndTapMenu(list, rowOf(list, "first"));
		waitUntil("the cancel", () -> list.getCount() == 1);
		assertEquals("0", post("/get_expjob.php", "UserName=" + carrier).getJSONObject(1).getString("State"));
	}

	static Location place(double latitude, double longitude) {
		// A GPS-provider fix stamped with the current wall-clock time.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	static String position(String carrier) {
		// Any failure, including an empty job list where getJSONObject(0) throws, yields "" so
		// waitUntil keeps polling instead of failing.
		try {
			JSONObject job = post("/get_expjob.php", "UserName=" + carrier).getJSONObject(0);
			return job.getString("Latitude") + " " + job.getString("Longitude");
		} catch (Exception e) {
			return "";
		}
	}

	@Test
	public void anEnterpriseSendsTheJobCardToItsBuyer() throws Exception {
		String area = "E5-" + newPhone(), buyer = newUser("1"), other = newUser("1");
		// The boss has no chat friend here; the card's receiver comes from the job's
		// BuyerUserName.
		String boss = enterprise(area, null);
		post("/write_expjob.php", "CName=kept&CUserName=" + boss + "&BuyerUserName=" + buyer);
		post("/write_expjob.php", "CName=dropped&CUserName=" + boss + "&BuyerUserName=" + other);
		// A CopyOnWriteArrayList is used because the packet listener runs on the connection's
		// threads while the test thread polls the list.
		List<Message> received = new CopyOnWriteArrayList<>();
		XMPPConnection buyerChat = chat(buyer);
		buyerChat.addPacketListener(packet -> received.add((Message) packet), new PacketTypeFilter(Message.class));

		MainActivity main = login(boss);
		waitUntil("the company", () -> app().companyInfo.getId() != -1);
		click(main, R.id.personl1_02_l6);
		ExpSend_Select_View menu = started(main, ExpSend_Select_View.class);
		click(menu, R.id.expsend_select_list_03);
		ExpJob_List_View jobs = started(menu, ExpJob_List_View.class);
		ListView list = jobs.findViewById(R.id.expjob_list_list);
		waitUntil("the jobs", () -> list.getCount() == 2);
		// Cancelling "dropped" leaves "kept" alone at row 0, and its send button must be visible.
		swipeAndTapMenu(list, rowOf(list, "dropped"));
		waitUntil("the cancel", () -> list.getCount() == 1);
		tap(list, 0);
		ExpJob_Info_View info = started(jobs, ExpJob_Info_View.class);
		assertEquals(View.VISIBLE, info.findViewById(R.id.expjob_info_send).getVisibility());
		click(info, R.id.expjob_info_send);
		waitUntil("the card", () -> !received.isEmpty());
		String body = received.get(0).getBody();
		buyerChat.disconnect();
		// The body is the EXPMESSAGE prefix followed by base64-encoded JSON of the job, and
		// decoding the rest yields CName "kept".
		assertTrue(body.startsWith(ChatMessageInfo.EXPMESSAGE));
		assertEquals("kept", new JSONObject(StringTool.base64_str_decode(
				body.substring(ChatMessageInfo.EXPMESSAGE.length()))).getString("CName"));
	}

	/** The buyer's one delivery, whose carrier last stood at 30.0, 120.0, tapped in the buyer's delivery list. */
	private Ps_List trackedDelivery(String buyer, String carrier) throws Exception {
		// The carrier is only a phone number, not a registered user; its position is written
		// straight through update_expjoblc. The final tap starts the tracking screen, which
		// callers take from the started intent.
		post("/write_expjob.php", "CName=tracked&UserName=" + carrier + "&BuyerUserName=" + buyer);
		post("/update_expjoblc.php", "UserName=" + carrier + "&Latitude=30.0&Longitude=120.0");
		MainActivity main = meMenu(buyer, R.id.personl1_ps);
		Ps_List deliveries = started(main, Ps_List.class);
		ListView list = deliveries.findViewById(R.id.ps_list_list);
		waitUntil("my delivery", () -> list.getCount() == 1);
		tap(list, 0);
		return deliveries;
	}

	@Test
	public void theBuyerFollowsTheRouteFromTheCarriersLastPosition() throws Exception {
		String buyer = newUser("2"), carrier = newPhone();
		Ps_List deliveries = trackedDelivery(buyer, carrier);
		tracking = started(deliveries, RealTime_Tracking.class);
		// Before an end point is chosen, the route reads 0.0 km and 0 seconds.
		waitUntil("the route", () -> text(tracking, R.id.realtime_tr_tv).equals("剩余路程0.0Km 大约需要0秒"));

		click(tracking, R.id.realtime_tr_flag);
		MapView map = tracking.findViewById(R.id.bmapView);
		// The click lies 0.1 degree of latitude due north of the carrier. On a 6371 km sphere that
		// is about 6371 × π/180 × 0.1 ≈ 11.119 km, the distance shown.
		map.getMap().getOnMapClickListener().onMapClick(new LatLng(30.1, 120.0));
		waitUntil("the route to the end point", () -> text(tracking, R.id.realtime_tr_tv).equals("剩余路程11.119Km 大约需要16分钟"));
		assertEquals(3, map.getMap().getOverlays().size());
		String id = ((ExpJobInfo) ((ListView) deliveries.findViewById(R.id.ps_list_list)).getItemAtPosition(0)).getID();
		// The chosen end point is stored locally, keyed by buyer and job ID.
		assertEquals("30.1", new DB_Coordinate_Entity(tracking).getCoordinate(buyer, id).getLatitude());

		// The carrier moves to 30.05, halving the gap: 0.05 degree is about 5.56 km once the
		// refresh button reloads its position.
		post("/update_expjoblc.php", "UserName=" + carrier + "&Latitude=30.05&Longitude=120.0");
		click(tracking, R.id.realtime_tr_ref);
		waitUntil("the refreshed route", () -> text(tracking, R.id.realtime_tr_tv).equals("剩余路程5.56Km 大约需要8分钟"));
	}

	@Test
	public void theRouteRefreshesEachMinuteInOneChainThatEndsWithTheScreen() throws Exception {
		String buyer = newUser("2"), carrier = newPhone();
		Ps_List deliveries = trackedDelivery(buyer, carrier);
		ActivityController<RealTime_Tracking> screen = Robolectric.buildActivity(RealTime_Tracking.class,
				shadowOf(deliveries).getNextStartedActivity()).setup();
		tracking = screen.get();
		waitUntil("the route", () -> text(tracking, R.id.realtime_tr_tv).equals("剩余路程0.0Km 大约需要0秒"));
		click(tracking, R.id.realtime_tr_flag);
		MapView map = tracking.findViewById(R.id.bmapView);
		map.getMap().getOnMapClickListener().onMapClick(new LatLng(30.1, 120.0));
		waitUntil("the route to the end point", () -> text(tracking, R.id.realtime_tr_tv).equals("剩余路程11.119Km 大约需要16分钟"));
		// No thread may have a RealTime_Tracking frame on its stack, so the one-minute wait must
		// be a delayed main-looper message rather than a sleeping thread.
		assertFalse("a thread waits to refresh", Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.anyMatch(frame -> frame.getClassName().startsWith(RealTime_Tracking.class.getName())));

		post("/update_expjoblc.php", "UserName=" + carrier + "&Latitude=30.05&Longitude=120.0");
		// idleFor advances the paused looper's clock by 60 s, which fires the pending refresh;
		// that refresh picks up the carrier's move to 30.05.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		waitUntil("the refresh a minute later", () -> text(tracking, R.id.realtime_tr_tv).equals("剩余路程5.56Km 大约需要8分钟"));

		click(tracking, R.id.realtime_tr_back_liner);
		screen.pause().stop().destroy();
		// After destroy, 61 s of looper time lets any pending refresh come due. The real
		// one-second sleep gives background work time to post before the last idle, and the map
		// must then hold no overlays.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, map.getMap().getOverlays().size());
	}
}
