/*
 * Robolectric tests for the profile screens: personal details and the avatar, which reach both the
 * backend and the chat vCard, membership, the account QR code, shipping addresses and the chosen
 * city. A picker or child screen is stood in for by building its activity or by handing a result
 * straight back with receiveResult. The nested Documents provider serves a file in the cache as a
 * picker document so that the avatar path can be tested without a media-store row. Backend and
 * chat answers are checked through a login request, a second chat account, or the app's reloaded
 * state.
 */
package com.gr.word.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.TestSupport;
import com.gr.word.app.AppConfig;
import com.gr.word.app.ClientApp;
import com.gr.word.chat.ConnectManager;
import com.gr.word.tool.CodeCreator;
import com.gr.word.tool.NetUtil;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smackx.packet.VCard;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ProfileTest extends TestSupport {
	@Test
	public void personalInfoSavesTheProfileAndTheAvatar() throws Exception {
		String phone = newUser("1");
		MainActivity main = login(phone);
		click(main, R.id.personal01_profile);
		Personal_Info info = started(main, Personal_Info.class);
		// A name of one space must be refused as empty.
		type(info, R.id.personal_info_name, " ");
		click(info, R.id.personal_info_release);
		assertEquals("信息不能为空", lastToast());

		click(info, R.id.personal_info_release_img);
		Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "me.png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		values.put(MediaStore.Images.Media.ORIENTATION, 0);
		// Inserting a media row yields a DATA path; the PNG written there lets the picked Uri
		// resolve to a real 40x40 image.
		Uri uri = info.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Cursor media = info.getContentResolver().query(uri, null, null, null, null);
		media.moveToFirst();
		File file = new File(media.getString(media.getColumnIndex(MediaStore.Images.Media.DATA)));
		media.close();
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(uri));
		waitUntil("the avatar upload", () -> "上传成功".equals(lastToast()));
		// The screen sets result code 1001 once the avatar is uploaded.
		assertEquals(1001, shadowOf(info).getResultCode());

		type(info, R.id.personal_info_name, "小王");
		type(info, R.id.personal_info_email, "w+1@x.cn");
		type(info, R.id.personal_info_qq, "12345");
		int shown = ShadowToast.shownToastCount();
		click(info, R.id.personal_info_release);
		// Two toasts are expected: one for the saved details and one for the chat card.
		waitUntil("the save and the card", () -> ShadowToast.shownToastCount() == shown + 2);
		JSONObject row = new JSONObject(NetUtil.sendByPost(AppConfig.HOST_URL + "/login.php",
				"UserName=" + phone + "&Password=" + PASSWORD)).getJSONArray("data").getJSONObject(0);
		assertEquals("小王 w+1@x.cn 12345", row.getString("NickName") + " " + row.getString("Email") + " " + row.getString("QQ"));

		// A second, newly created user reads the card, so the check goes through the chat server.
		XMPPConnection other = new XMPPConnection(new ConnectionConfiguration(AppConfig.CHAT_ADDRESS, AppConfig.CHAT_PORT));
		other.connect();
		other.login(newUser("1"), PASSWORD);
		VCard card = new VCard();
		card.load(other, phone + "@" + AppConfig.CHAT_HOST);
		other.disconnect();
		assertEquals("小王", card.getNickName());
		Bitmap avatar = BitmapFactory.decodeByteArray(card.getAvatar(), 0, card.getAvatar().length);
		// The avatar width of 40 shows the picked picture itself was stored.
		assertEquals(40, avatar.getWidth());
	}

	@Test
	public void anAvatarFromADocumentPickerIsSavedOffTheMainThread() throws Exception {
		MainActivity main = login(newUser("1"));
		// The interceptor below needs a logged-in chat connection.
		waitUntil("the chat login", () -> ConnectManager.xmppConnection != null && ConnectManager.xmppConnection.isAuthenticated());
		click(main, R.id.personal01_profile);
		Personal_Info info = started(main, Personal_Info.class);
		Set<Thread> senders = ConcurrentHashMap.newKeySet();
		// Records the thread that sends each vCard packet.
		ConnectManager.xmppConnection.addPacketInterceptor(packet -> senders.add(Thread.currentThread()),
				new PacketTypeFilter(VCard.class));
		click(info, R.id.personal_info_release_img);
		Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
		File file = new File(info.getCacheDir(), "me.png");
		try (OutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Robolectric.setupContentProvider(Documents.class, "documents");
		// The Uri's path is the file's absolute path, which Documents.openFile opens directly.
		shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://documents" + file.getPath())));
		waitUntil("the avatar upload", () -> "上传成功".equals(lastToast()));
		// At least one vCard must have been sent, and none from the main thread.
		assertFalse(senders.isEmpty() || senders.contains(Looper.getMainLooper().getThread()));
	}

	/** A picker's documents: a row with the file's name and no orientation column, and the file. */
	public static class Documents extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor row = new MatrixCursor(new String[] { "_display_name" });
			row.addRow(new Object[] { uri.getLastPathSegment() });
			return row;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public boolean onCreate() {
			// Returning true marks the provider as ready for use.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void membershipRequestIsAnsweredUnpaid() throws Exception {
		MainActivity main = login(newUser("1"));
		click(main, R.id.personal01_vip);
		About_VIP_View vip = started(main, About_VIP_View.class);
		assertEquals("您还不是会员!", text(vip, R.id.about_vip_tv));
		click(vip, R.id.about_vip_tj);
		assertEquals("请先选择期限!", lastToast());
		click(vip, R.id.about_vip_xzqx);
		// Item 1 is the second period, shown as "三个月".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("三个月", text(vip, R.id.about_vip_xzqx));
		click(vip, R.id.about_vip_tj);
		// An unpaid request must keep the screen open and leave the end date empty.
		waitUntil("the answer", () -> "支付未完成，会员未开通".equals(lastToast()));
		assertFalse(vip.isFinishing());
		assertEquals("", app().userInfo.getPEndTime());
	}

	@Test
	public void qrCodeHoldsTheAccount() throws Exception {
		String phone = newUser("1", legible(p -> drawnCodeReads(p, File.createTempFile("code", ".png"))));
		MainActivity main = login(phone);
		click(main, R.id.personal01_qr);
		QRCode_View qr = started(main, QRCode_View.class);
		Bitmap shown = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_code_img)).getDrawable()).getBitmap();
		File file = new File(qr.getCacheDir(), "qr.png");
		try (OutputStream out = new FileOutputStream(file)) {
			shown.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The shown bitmap is saved as a PNG and decoded again; the code must hold the account's
		// phone number.
		assertEquals(phone, CodeCreator.parseQRcodeBitmap(file.getPath()).getText());
	}

	@Test
	public void shippingAddressesAreAddedEditedAndDeleted() throws Exception {
		MainActivity main = login(newUser("1"));
		click(main, R.id.personal01_address);
		ShippingAddress_View list = started(main, ShippingAddress_View.class);
		click(list, R.id.shippingaddress_add);
		ShippingAddress_Add_View add = started(list, ShippingAddress_Add_View.class);
		type(add, R.id.shipaddress_add_e1, "张三");
		type(add, R.id.shipaddress_add_e2, "13800000000");
		type(add, R.id.shipaddress_add_e3, "鞋城路1号");
		click(add, R.id.shipaddress_add_btn);
		// The region comes back as three names separated by spaces, one per level.
		pickRegion(add);
		String region = text(add, R.id.shipaddress_add_btn);
		assertEquals(3, region.split(" ").length);
		click(add, R.id.shipaddress_add_add);
		assertTrue(add.isFinishing());

		// A fresh list activity reloads the addresses, including the one just added.
		list = Robolectric.buildActivity(ShippingAddress_View.class).setup().get();
		ListView rows = list.findViewById(R.id.shipping_address_list);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, rows.getCount());
		assertEquals(region, text(rows.getChildAt(0), R.id.shippingaddres_ssq));
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		ShippingAddress_Edit_View edit = started(list, ShippingAddress_Edit_View.class);
		assertEquals("张三", text(edit, R.id.shipaddress_edit_e1));
		type(edit, R.id.shipaddress_edit_e1, "李四");
		click(edit, R.id.shipaddress_edit_add);
		// Reloads the app's address list, so the edit is checked as stored.
		app().getShippingAddressInfos();
		assertEquals("李四 鞋城路1号", app().shippingAddressInfos.get(0).getName() + " " + app().shippingAddressInfos.get(0).getAddress());

		View row = rows.getChildAt(0);
		float y = row.getTop() + row.getHeight() / 2f;
		// A drag from 5 pixels off the right edge to x = 5 opens the row's menu; child 1 holds the
		// delete button.
		rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, row.getWidth() - 5, y, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 5, y, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 5, y, 0));
		((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
		app().getShippingAddressInfos();
		assertEquals(0, app().shippingAddressInfos.size());
	}

	private static void pickRegion(Activity from) {
		Intent pick = shadowOf(from).getNextStartedActivityForResult().intent;
		Select_Citys_List citys = Robolectric.buildActivity(Select_Citys_List.class, pick).setup().get();
		int[] lists = { R.id.select_citys_01, R.id.select_citys_02, R.id.select_citys_03 };
		// Each level is filled only after the level before it is picked, so the test waits for its
		// adapter and then takes the first item.
		for (int id : lists) {
			ListView level = citys.findViewById(id);
			waitUntil("the regions", () -> level.getAdapter() != null);
			level.performItemClick(null, 0, 0);
		}
		shadowOf(from).receiveResult(pick, shadowOf(citys).getResultCode(), shadowOf(citys).getResultIntent());
	}

	@Test
	public void changedCityHoldsForEveryTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.main_change_city);
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		Change_City cities = Robolectric.buildActivity(Change_City.class, pick).setup().get();
		ListView list = cities.findViewById(R.id.change_city_list);
		// Position 1 is picked, so the chosen city is read from that same position.
		String city = (String) list.getItemAtPosition(1);
		list.performItemClick(null, 1, 1);
		shadowOf(main).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertEquals(city, ClientApp.getArea());
		// The new city must show on the header button and on both tabs' area labels.
		for (int id : new int[] { R.id.main_change_city, R.id.getjob_all, R.id.enter_all }) {
			assertEquals(city, text(main, id));
		}
	}

	private static String text(Object in, int id) {
		// Accepts either an activity or a view, so list rows can be searched as well.
		View view = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) view).getText().toString();
	}
}
