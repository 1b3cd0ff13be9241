/*
 * Robolectric tests that drive the shop's product, cart, collection, order and delivery screens
 * against a running backend. Helpers build test data with the app's own request classes, run each
 * one synchronously through send, and read results back with Get requests. Tests then log in a
 * buyer or seller and click through the activities, waiting on toasts or list rows. The static
 * fields seller and product hold the account and product name from the latest company or product
 * call, and openProduct searches by product, so product must run first.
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
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.TestSupport;
import com.gr.word.app.AppConfig;
import com.gr.word.net.entity.CompanyInfo;
import com.gr.word.net.entity.DDProductInfo;
import com.gr.word.net.entity.ExpJobInfo;
import com.gr.word.net.entity.ProductInfo;
import com.gr.word.net.entity.ShippingAddressInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetCarRequest;
import com.gr.word.request.GetDDProductRequest;
import com.gr.word.request.GetExpJobRequest;
import com.gr.word.request.GetProductCollectRequest;
import com.gr.word.request.GetProductRequest;
import com.gr.word.request.PutInCarRequest;
import com.gr.word.request.RequestThread;
import com.gr.word.request.WriteCompanyRequest;
import com.gr.word.request.WriteDDProductRequest;
import com.gr.word.request.WriteExpJobRequest;
import com.gr.word.request.WriteProductCollectRequest;
import com.gr.word.request.WriteProductRequest;
import com.gr.word.tool.NetUtil;
import com.gr.word.ui.fragment.EnterpriseInfo_Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ProductOrderTest extends TestSupport {
	/**
	 * Overwritten on each company or product call, so after two product calls they name the second
	 * product and its seller.
	 */
	static String seller, product;

	/** Sends a request as the app's RequestThread does and parses the answer. */
	static <T extends BaseRequest> T send(T request) {
		RequestThread thread = new RequestThread(app(), null);
		thread.setRequest(request);
		// Calling run directly rather than start keeps the network call on the test thread, so the
		// answer is already there when hanlderResult parses it into the request.
		thread.run();
		thread.hanlderResult();
		return request;
	}

	/** A new seller of the given type with a company, written as Company_Info_Release_View sends it. */
	static CompanyInfo company(String type) throws Exception {
		// The new account name also serves as the phone number and, prefixed with Co, as the
		// company name.
		seller = newUser(type);
		CompanyInfo info = new CompanyInfo();
		WriteCompanyRequest request = new WriteCompanyRequest(info);
		request.setName("Co" + seller);
		request.setUserName(seller);
		request.setPhoneNumber(seller);
		request.setArea("全部");
		send(request);
		return info;
	}

	/** A seller's product with the given number of images, written as MyProduct_Release_View sends it. */
	static ProductInfo product(String price, String stock, int images) throws Exception {
		// Sellers are created with type "2", while every buyer in these tests uses "1".
		CompanyInfo info = company("2");
		WriteProductRequest request = new WriteProductRequest();
		request.setName(product = "Shoe" + seller);
		request.setPrice(price);
		request.setStock(stock);
		// Relies on send having filled the id into info through WriteCompanyRequest.
		request.setComID(info.getId() + "");
		request.setCompany("Co" + seller);
		request.setUserName(seller);
		request.setArea("全部");
		// Each image is a blank 8x8 bitmap, and the count is sent again as text on the next line.
		for (int i = 0; i < images; i++) {
			request.getBitmaps().add(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		}
		request.setImageNum(images + "");
		send(request);
		// The product is read back by its name, which includes the seller's account and so is
		// unique; get(0) throws if the search finds nothing.
		List<ProductInfo> found = new ArrayList<>();
		GetProductRequest get = new GetProductRequest(found);
		get.setSearch(product);
		send(get);
		return found.get(0);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String toastAfter(Runnable action) {
		// The count is taken before the action, so a toast already on screen cannot end the wait
		// early.
		int shown = ShadowToast.shownToastCount();
		action.run();
		waitUntil("an answer", () -> ShadowToast.shownToastCount() > shown);
		return lastToast();
	}

	/** Hands the result of `child` back to `parent`, as the system does when it finishes. */
	static void result(Activity parent, Activity child) {
		// The child's own launching intent serves as the request intent of the result.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	/** Waits for `from` to start a `type` and returns its intent. */
	static Intent next(Activity from, Class<?> type) {
		// A one-element array lets the lambda hand the match out.
		Intent[] found = new Intent[1];
		waitUntil(type.getSimpleName(), () -> {
			// getNextStartedActivity removes each intent it returns, so intents of other types
			// polled before the match are dropped.
			Intent intent = shadowOf(from).getNextStartedActivity();
			if (intent != null && intent.getComponent().getClassName().equals(type.getName())) {
				found[0] = intent;
			}
			return found[0] != null;
		});
		return found[0];
	}

	static void rows(ListView list, int count) {
		// Both the laid-out rows and the adapter are checked, since the adapter can hold data
		// before the list has drawn its rows.
		waitUntil("rows", () -> list.getChildCount() >= count && list.getAdapter().getCount() >= count);
	}

	/** Swipes the first row of a swipe-menu list left and taps its delete button. */
	static String swipeDelete(ListView list) {
		View row = list.getChildAt(0);
		// The swipe starts 5 pixels from the right edge at the row's vertical middle; with a width
		// of 480 it goes down at 475 and moves and lifts at 375.
		float x = list.getWidth() - 5, y = row.getTop() + row.getHeight() / 2f;
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 100 },
				{ MotionEvent.ACTION_UP, 100 } }) {
			long now = SystemClock.uptimeMillis();
			list.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], x - step[1], y, 0));
		}
		// After the swipe, child 1 of the row is the opened menu, and its first child is the
		// delete button.
		View delete = ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getChildAt(0);
		return toastAfter(delete::performClick);
	}

	/** Finds the product on the Enterprise tab by its name and opens it, as a buyer does. */
	static CommodityInfo_View openProduct(MainActivity main) {
		// Tab 2 holds the enterprise fragment; idling the main looper lets the fragment attach
		// before its view is looked up.
		main.mTabHost.setCurrentTab(2);
		shadowOf(Looper.getMainLooper()).idle();
		View tab = main.getFragmentManager().findFragmentByTag(EnterpriseInfo_Fragment.TAG).getView();
		((EditText) tab.findViewById(R.id.head_view_edit)).setText(product);
		tab.findViewById(R.id.enter_search).performClick();
		GridView grid = (GridView) tab.findViewById(R.id.enter_grid);
		// Exactly one match is expected because the product name is unique.
		waitUntil("the product", () -> grid.getAdapter().getCount() == 1);
		grid.performItemClick(null, 0, 0);
		return started(main, CommodityInfo_View.class);
	}

	static DDProductInfo order(String buyer) {
		List<DDProductInfo> orders = new ArrayList<>();
		GetDDProductRequest request = new GetDDProductRequest(orders);
		request.setUserName(buyer);
		send(request);
		// Returns the buyer's first order; the callers create one order per buyer.
		return orders.get(0);
	}

	@Test
	public void productPageKeepsTheQuantityWithinStockAndAddsCollectsChatsAndBuys() throws Exception {
		product("30", "2", 1);
		String buyer = newUser("1");
		CommodityInfo_View page = openProduct(login(buyer));
		// With stock 2, three taps on plus must leave the quantity at 2.
		for (int i = 0; i < 3; i++) {
			click(page, R.id.commodity_num_add);
		}
		assertEquals("2", text(page, R.id.commodity_num));
		assertEquals("操作成功", toastAfter(() -> click(page, R.id.commodity_addshop)));
		assertEquals("操作成功", toastAfter(() -> click(page, R.id.commodity_collect)));
		List<ProductInfo> cart = new ArrayList<>();
		GetCarRequest car = new GetCarRequest(cart);
		car.setUserName(buyer);
		send(car);
		// The cart row must carry the chosen quantity of 2, not the three taps.
		assertEquals(product + " x2", cart.get(0).getName() + " x" + cart.get(0).getHowMany());
		List<ProductInfo> kept = new ArrayList<>();
		send(new GetProductCollectRequest(kept, buyer));
		assertEquals(product, kept.get(0).getName());

		click(page, R.id.commodity_call);
		assertEquals(seller + "@localhost", next(page, Chat_Window_View.class).getStringExtra("User"));

		click(page, R.id.commodity_buy);
		View bar = (View) started(page, OK_Order_View.class).findViewById(R.id.ok_order_submit).getParent();
		// The submit button's parent is the bar holding the total; 30 x 2 gives 60.0.
		assertEquals("总计:60.0元", ((TextView) bar.findViewById(R.id.ok_order_price)).getText().toString());
	}

	@Test
	public void cartAndCollectionKeepTheBuyersNickName() throws Exception {
		product("30", "2", 0);
		String buyer = newUser("1");
		// The form value decodes to "Tom & Jerry", so the ampersand must survive the round trip
		// into both tables.
		NetUtil.sendByPost(AppConfig.HOST_URL + "/changeMyInfo.php", "NickName=Tom+%26+Jerry&Email=&QQ=&UserName=" + buyer);
		CommodityInfo_View page = openProduct(login(buyer));
		assertEquals("操作成功", toastAfter(() -> click(page, R.id.commodity_addshop)));
		assertEquals("操作成功", toastAfter(() -> click(page, R.id.commodity_collect)));
		assertEquals("Tom & Jerry, Tom & Jerry", storedNickName("car", buyer) + ", " + storedNickName("productcollect", buyer));
	}

	/** The NickName that the backend keeps in the buyer's row of the table; no answer carries it. */
	static String storedNickName(String table, String buyer) {
		// Reads the backend's SQLite file directly, from RUN_DIR or ".run" when unset.
		String run = System.getenv().getOrDefault("RUN_DIR", ".run");
		SQLiteDatabase db = SQLiteDatabase.openDatabase(run + "/backend.sqlite", null, SQLiteDatabase.OPEN_READONLY);
		// The table name is joined into the SQL and only receives "car" or "productcollect" from
		// this file; the buyer is bound as a parameter.
		try (Cursor row = db.rawQuery("SELECT NickName FROM " + table + " WHERE UserName = ?", new String[] { buyer })) {
			row.moveToFirst();
			// Throws if the buyer has no row in the table.
			return row.getString(0);
		} finally {
			db.close();
		}
	}

	@Test
	public void cartOrdersTheTickedProductToAShippingAddress() throws Exception {
		product("12.5", "5", 0);
		String buyer = newUser("1");
		CommodityInfo_View page = openProduct(login(buyer));
		// One tap takes the quantity to 2, so the ticked row totals 12.5 x 2 = 25.00.
		click(page, R.id.commodity_num_add);
		toastAfter(() -> click(page, R.id.commodity_addshop));
		click(page, R.id.commodity_shop_car);
		ShoppingCar_View cart = started(page, ShoppingCar_View.class);
		ListView list = (ListView) cart.findViewById(R.id.shoppingcar_listview);
		rows(list, 1);
		// Submitting with nothing ticked must be refused.
		assertEquals("请选择购买的物品", toastAfter(() -> click(cart, R.id.shoppingcar_submit)));
		list.getChildAt(0).findViewById(R.id.shop_car_check).performClick();
		assertEquals("总计25.00元", text(cart, R.id.shoppingcar_price));
		click(cart, R.id.shoppingcar_submit);

		OK_Order_View confirm = started(cart, OK_Order_View.class);
		// The confirm list's first row is the address row, so two rows mean the address plus the
		// one product.
		rows((ListView) confirm.findViewById(R.id.ok_order_list), 2);
		assertEquals("请添加收货地址!", toastAfter(() -> click(confirm, R.id.ok_order_submit)));
		((ListView) confirm.findViewById(R.id.ok_order_list)).performItemClick(null, 0, 0);
		ShippingAddress_View addresses = started(confirm, ShippingAddress_View.class);
		click(addresses, R.id.shippingaddress_add);
		ShippingAddress_Add_View add = started(addresses, ShippingAddress_Add_View.class);
		type(add, R.id.shipaddress_add_e1, "Wang");
		type(add, R.id.shipaddress_add_e2, buyer);
		type(add, R.id.shipaddress_add_e3, "1 Road");
		click(add, R.id.shipaddress_add_add);
		((ListView) addresses.findViewById(R.id.shipping_address_list)).performItemClick(null, 0, 0);
		// Handing the address list's result back selects the address just added.
		result(confirm, addresses);
		assertEquals("操作成功", toastAfter(() -> click(confirm, R.id.ok_order_submit)));
		DDProductInfo order = order(buyer);
		assertEquals(product + " 2 25.0 Wang 1 Road", order.getName() + " " + order.getNum() + " "
				+ order.getPrice() + " " + order.getSName() + " " + order.getSAddress());

		// The cart list from before the order is still live, and deleting its only row must empty
		// the adapter.
		assertEquals("操作成功", swipeDelete(list));
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void aDeletedTickedCartRowLeavesTheTotalAndTicksNoOtherRow() throws Exception {
		ProductInfo[] both = { product("12.5", "5", 0), product("4", "5", 0) };
		String buyer = newUser("1");
		for (ProductInfo p : both) {
			p.setUserName(buyer);
			// Both products go straight into the cart, bypassing the product page.
			send(new PutInCarRequest(p));
		}
		login(buyer);
		ShoppingCar_View cart = Robolectric.buildActivity(ShoppingCar_View.class).setup().get();
		ListView list = (ListView) cart.findViewById(R.id.shoppingcar_listview);
		rows(list, 2);
		list.getChildAt(0).findViewById(R.id.shop_car_check).performClick();
		assertEquals("操作成功", swipeDelete(list));
		shadowOf(Looper.getMainLooper()).idle();
		// The second product has moved up to row 0 and must not inherit the deleted row's tick.
		assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.shop_car_check)).isChecked());
		assertEquals("总计0.00元", text(cart, R.id.shoppingcar_price));
		assertEquals("请选择购买的物品", toastAfter(() -> click(cart, R.id.shoppingcar_submit)));
	}

	@Test
	public void eachOrderTakesTheRemarkTypedInItsOwnRow() throws Exception {
		String buyer = newUser("1");
		login(buyer);
		ArrayList<ProductInfo> products = new ArrayList<>();
		// Eight products are more than the list shows at once, so scrolling makes rows reuse their
		// views.
		for (int i = 0; i < 8; i++) {
			ProductInfo p = new ProductInfo();
			p.setName(i + "-" + buyer);
			p.setPrice("10");
			p.setHowMany("1");
			products.add(p);
		}
		OK_Order_View confirm = Robolectric.buildActivity(OK_Order_View.class,
				new Intent(app(), OK_Order_View.class).putExtra("ProductInfos", products)).setup().get();
		ListView list = (ListView) confirm.findViewById(R.id.ok_order_list);
		rows(list, 2);
		((EditText) list.getChildAt(1).findViewById(R.id.ok_order_other)).setText("first");
		// Position 6 is product 5; getFirstVisiblePosition turns it into an index among the
		// visible children.
		list.setSelection(6);
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) list.getChildAt(6 - list.getFirstVisiblePosition()).findViewById(R.id.ok_order_other)).setText("sixth");
		ShippingAddressInfo address = new ShippingAddressInfo();
		address.setName("Wang");
		address.setPhoneNumber(buyer);
		address.setAddress("1 Road");
		// An address is put straight into the app's list, and the result 1001 with its position
		// selects it.
		app().shippingAddressInfos.add(address);
		list.performItemClick(null, 0, 0);
		shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivity(), 1001,
				new Intent().putExtra("position", app().shippingAddressInfos.size() - 1));
		int shown = ShadowToast.shownToastCount();
		click(confirm, R.id.ok_order_submit);
		// One toast is waited for per order, eight in all.
		waitUntil("the orders", () -> ShadowToast.shownToastCount() >= shown + 8);
		List<DDProductInfo> orders = new ArrayList<>();
		GetDDProductRequest request = new GetDDProductRequest(orders);
		request.setUserName(buyer);
		send(request);
		assertEquals(8, orders.size());
		for (DDProductInfo order : orders) {
			// Products 0 and 5 carry the typed remarks; every other order must have an empty
			// remark.
			String remark = order.getName().startsWith("0-") ? "first" : order.getName().startsWith("5-") ? "sixth" : "";
			assertEquals(order.getName(), remark, order.getRemark());
		}
	}

	static DDProduct_View openOrder(DDProduct_List_View orders) {
		ListView list = (ListView) orders.findViewById(R.id.ddproduct_list_list);
		rows(list, 1);
		list.performItemClick(null, 0, 0);
		return started(orders, DDProduct_View.class);
	}

	/**
	 * Opens the timeline, taps the given button, checks the answer, and hands the timeline's
	 * result back to the order page.
	 */
	static Time_Line_View timeline(DDProduct_View detail, int button) {
		click(detail, R.id.ddproduct_time_line);
		Time_Line_View line = started(detail, Time_Line_View.class);
		assertEquals("操作成功", toastAfter(() -> click(line, button)));
		result(detail, line);
		return line;
	}

	@Test
	public void sellerSetsTheDeliveryNumberShipsAndDeliversAndTheBuyerConfirms() throws Exception {
		ProductInfo bought = product("8", "9", 1);
		String buyer = newUser("1");
		DDProductInfo dd = new DDProductInfo();
		dd.setUserName(buyer);
		dd.setProductID(bought.getId() + "");
		dd.setComID(bought.getComID());
		dd.setName(product);
		dd.setNum("1");
		send(new WriteDDProductRequest(dd));
		// The delivery job is written under "E" plus the seller's account, and its ID becomes the
		// delivery number.
		ExpJobInfo job = new ExpJobInfo();
		job.setUserName("E" + seller);
		send(new WriteExpJobRequest(job));
		List<ExpJobInfo> jobs = new ArrayList<>();
		GetExpJobRequest getJob = new GetExpJobRequest(jobs);
		getJob.setUserName("E" + seller);
		send(getJob);
		String number = jobs.get(0).getID();

		MainActivity main = login(seller);
		click(main, R.id.personl1_02_l9);
		DDProduct_View detail = openOrder(started(main, DDProduct_List_View.class));
		click(detail, R.id.ddproduct_expjob_id);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(number);
		assertEquals("操作成功", toastAfter(() -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
		assertEquals(number, text(detail, R.id.ddproduct_expjob_id));
		// Ships the order and then marks it delivered, through two timeline visits.
		timeline(detail, R.id.time_line_fh);
		timeline(detail, R.id.time_line_sd);
		click(main, R.id.personl1_02_l8);

		MainActivity again = login(buyer);
		((ViewGroup) again.findViewById(R.id.personal_all)).getChildAt(12).performClick();
		DDProduct_View mine = openOrder(started(again, DDProduct_List_View.class));
		click(mine, R.id.ddproduct_expjob_id);
		// Tapping the number must open the delivery job that the number names.
		assertEquals(number, ((ExpJobInfo) next(mine, ExpJob_Info_View.class).getSerializableExtra("ExpJobInfo")).getID());
		Time_Line_View line = timeline(mine, R.id.time_line_sd);
		assertTrue(text(line, R.id.time_line_tv2).startsWith("发货时间"));
		assertTrue(text(line, R.id.time_line_tv3).startsWith("送达时间"));
		DDProductInfo done = order(buyer);
		assertEquals(number, done.getExpJobID());
		// After the buyer's tap, the ship, delivery and confirm dates must all be filled.
		assertTrue(!done.getFHDate().isEmpty() && !done.getSDDate().isEmpty() && !done.getQRDate().isEmpty());
	}

	@Test
	public void collectedProductsOpenTheProductAndSwipeAway() throws Exception {
		ProductInfo kept = product("5", "1", 1);
		String buyer = newUser("1");
		send(new WriteProductCollectRequest(kept.getId() + "", buyer, ""));
		MainActivity main = login(buyer);
		((ViewGroup) main.findViewById(R.id.personal_all)).getChildAt(5).performClick();
		Product_Collect_View collected = started(main, Product_Collect_View.class);
		ListView list = (ListView) collected.findViewById(R.id.pd_collect_list_list);
		rows(list, 1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(product, text(started(collected, CommodityInfo_View.class), R.id.commodity_name));
		assertEquals("操作成功", swipeDelete(list));
		List<ProductInfo> left = new ArrayList<>();
		send(new GetProductCollectRequest(left, buyer));
		// The sum is 0 only if both the backend and the list hold no collection.
		assertEquals(0, left.size() + list.getAdapter().getCount());
	}
}
