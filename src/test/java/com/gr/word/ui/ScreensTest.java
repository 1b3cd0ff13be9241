/*
 * Starts screens under Robolectric to catch crashes. One test builds every activity declared for
 * the package with the intent registered through given, or with a bare explicit intent when none
 * was given, and reports all stack traces together. The other test swipes the first of two saved
 * shipping addresses away and checks both the adapter and the app's stored list. given fills the
 * intents map before the loop in the first test reads it.
 */
package com.gr.word.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gr.shoe.R;
import com.gr.word.TestSupport;
import com.gr.word.app.AppConfig;
import com.gr.word.net.entity.CategoryInfo;
import com.gr.word.net.entity.ComCGInfo;
import com.gr.word.net.entity.CompanyInfo;
import com.gr.word.net.entity.DDProductInfo;
import com.gr.word.net.entity.ExpCarInfo;
import com.gr.word.net.entity.ExpJobInfo;
import com.gr.word.net.entity.ExpSendInfo;
import com.gr.word.net.entity.MyCVState;
import com.gr.word.net.entity.NewsInfo;
import com.gr.word.net.entity.ProductInfo;
import com.gr.word.net.entity.SendCVInfo;
import com.gr.word.net.entity.ShippingAddressInfo;
import com.gr.word.net.entity.TheJobInfo;
import com.gr.word.net.entity.UserInfo;
import com.gr.word.net.entity.WyFactoryInfo;
import com.gr.word.net.entity.WyRentInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreensTest extends TestSupport {
	/**
	 * A JUnit instance is made per test method, so entries never carry over between tests.
	 */
	private final Map<Class<?>, Intent> intents = new HashMap<>();

	/**
	 * Extras alternate name and Serializable value; a null action leaves the intent with no
	 * action.
	 */
	private void given(Class<?> screen, String action, Object... extras) {
		Intent intent = new Intent(app(), screen).setAction(action);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra((String) extras[i], (Serializable) extras[i + 1]);
		}
		intents.put(screen, intent);
	}

	/**
	 * Replaces the app's in-memory address list and persists it through savaShippingAddressInfos,
	 * so screens that load addresses find these names.
	 */
	private void saveAddresses(String... names) {
		app().shippingAddressInfos.clear();
		for (String name : names) {
			ShippingAddressInfo address = new ShippingAddressInfo();
			address.setName(name);
			app().shippingAddressInfos.add(address);
		}
		app().savaShippingAddressInfos();
	}

	@Test
	public void everyScreenStartsWithWhatItsCallersPass() throws Exception {
		UserInfo user = new UserInfo();
		user.setID("1");
		user.setUserName(newPhone());
		user.setNickName("walker");
		user.setType("2");
		user.setArea("全部");
		user.setComID("1");
		// The app is set up as a logged-in type-2 user with company id 1 before any screen is
		// built.
		app().userInfo = user;
		app().companyInfo.setId(1);
		app().companyInfo.setName("walk");
		saveAddresses("甲");

		ProductInfo product = new ProductInfo();
		product.setDate(new Date());
		product.setState("1");
		product.setStock("5");
		product.setPrice("10");
		product.setHowMany("1");
		product.getImageURLs().add(AppConfig.HOST_URL + "/upload/none.jpg");
		TheJobInfo job = new TheJobInfo();
		job.setState("1");
		job.setEducation("1");
		NewsInfo news = new NewsInfo();
		news.setDate(new Date());
		ExpJobInfo expJob = new ExpJobInfo();
		expJob.setState("1");
		DDProductInfo order = new DDProductInfo();

		given(Add_Category_View.class, "1", "CategoryInfo", new CategoryInfo());
		given(Chat_Window_View.class, null, "Name", "friend", "User", "13100000000@localhost");
		given(ComCG_Info_View.class, null, "ComCGInfo", new ComCGInfo());
		given(ComInfo_View.class, null, "CompanyInfo", new CompanyInfo());
		given(CommInfo_View.class, null, "ProductInfo", product);
		given(CommodityInfo_View.class, null, "productInfo", product);
		given(CompanyInfo_View.class, null, "companyInfo", new CompanyInfo());
		given(Company_Info_Release_View.class, null, "CompanyInfo", app().companyInfo);
		given(DDProduct_List_View.class, "1");
		given(DDProduct_View.class, "1", "DDProductInfo", order);
		// This screen's action is taken from a string resource and not from a literal.
		given(Enterpriseinfo_Activity.class, app().getString(R.string.enter_btn_06));
		given(ExpCar_Edit_View.class, null, "ExpCarInfo", new ExpCarInfo());
		given(ExpJob_Info_View.class, null, "ExpJobInfo", expJob, "isB", true);
		given(ExpSend_Info_View.class, null, "ExpSendInfo", new ExpSendInfo());
		given(JobInfo_View.class, null, "TheJobInfo", job);
		given(Job_Info_Edit.class, null, "TheJobInfo", job);
		given(Job_Info_List.class, "Job_Info_Edit");
		given(Job_SendCV_Info_List.class, null, "TheJobInfo", job);
		given(LogisticsCar_Info.class, null, "ExpCarInfo", new ExpCarInfo());
		given(Logistics_Info.class, null, "ExpSendInfo", new ExpSendInfo());
		given(Message_List_View.class, null, "Type", "1");
		given(Message_Release_View.class, null, "Type", "1");
		given(Message_Select_View.class, null, "Inquire", true);
		given(MyCollection_Edit_View.class, null, "ComCGInfo", new ComCGInfo());
		given(MyProduct_Edit_View.class, null, "ProductInfo", product);
		given(NoticeInfo_View.class, null, NoticeInfo_View.TAG, news);
		given(Notice_Edit_View.class, null, "NewsInfo", news);
		given(OK_Order_View.class, null, "ProductInfos", new ArrayList<>(Arrays.asList(product)));
		given(RealTime_Tracking.class, null, "id", "1");
		given(Registered_View.class, "registered");
		given(Resume_Info_View.class, "1");
		given(Resume_List_View.class, null, "TheJobInfo", job);
		given(SendCV2_View.class, null, "TheJobInfo", job);
		given(SendCV_Info_View.class, null, "SendCVInfo", new SendCVInfo());
		given(SendCV_List_View.class, "1");
		given(SendCV_View.class, null, "MyCVState", new MyCVState());
		// The password screen receives the user's phone number as its action.
		given(Set_Pass_View.class, user.getUserName());
		given(ShippingAddress_Edit_View.class, "0");
		given(ShippingAddress_View.class, null, "returnAddress", true);
		given(Time_Line_View.class, "1", "DDProductInfo", order);
		given(WyFactory_Info_View.class, null, "WyFactoryInfo", new WyFactoryInfo());
		given(WyRent_Info_View.class, null, "WyRentInfo", new WyRentInfo());

		List<String> failures = new ArrayList<>();
		// GET_ACTIVITIES returns every activity the package declares, so a newly declared screen
		// is started too, with a bare intent unless given registers one.
		ActivityInfo[] screens = app().getPackageManager()
				.getPackageInfo(app().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		for (ActivityInfo screen : screens) {
			Class<?> type = Class.forName(screen.name);
			Intent intent = intents.getOrDefault(type, new Intent(app(), type));
			try {
				Robolectric.buildActivity(type.asSubclass(android.app.Activity.class), intent).setup();
			} catch (Throwable e) {
				StringWriter trace = new StringWriter();
				e.printStackTrace(new PrintWriter(trace));
				failures.add(screen.name + ": " + trace);
			}
		}
		// The message joins every failing screen's name and trace, so a single run reports all
		// failures.
		assertEquals(String.join("\n", failures), 0, failures.size());
	}

	@Test
	public void aSwipedRowsDeleteButtonRemovesTheAddress() {
		saveAddresses("甲", "乙");
		ShippingAddress_View screen = Robolectric.buildActivity(ShippingAddress_View.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.shipping_address_list);
		shadowOf(Looper.getMainLooper()).idle();
		// The touch is taken near the right edge of the first row and dragged 300 pixels left over
		// 100 ms to open its menu.
		float y = list.getChildAt(0).getHeight() / 2f;
		float x = list.getWidth() - 10f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 300, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 300, y, 0));
		// The row's second child holds the menu, whose first button deletes the address.
		ViewGroup menu = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1);
		menu.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, list.getAdapter().getCount());
		assertEquals("乙", ((ShippingAddressInfo) list.getAdapter().getItem(0)).getName());
		// The stored list is checked after getShippingAddressInfos runs, so the deletion must also
		// hold for what that call leaves in shippingAddressInfos, not only in the adapter.
		app().getShippingAddressInfos();
		assertEquals(1, app().shippingAddressInfos.size());
		assertEquals("乙", app().shippingAddressInfos.get(0).getName());
	}
}
