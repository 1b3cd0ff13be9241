/*
 * Exercises the enterprise tab, company and product listings, company and product publishing and
 * editing, and the admin's review, category, industry and user screens end to end through
 * Robolectric against the live backend. Test data is written straight to the backend's PHP
 * endpoints through `post`. `categories` and `merchant` build a category tree and a company with
 * one product, and later assertions read state back with `first` and `status`. The screen helpers
 * start a screen, drive it, and use `handBack` to return its result to the caller, because
 * Robolectric does not deliver results between activities on its own.
 */
package com.gr.word.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.TestSupport;
import com.gr.word.app.AppConfig;
import com.gr.word.app.ClientApp;
import com.gr.word.net.entity.CompanyInfo;
import com.gr.word.net.entity.ProductInfo;
import com.gr.word.net.entity.UserInfo;
import com.gr.word.tool.NetUtil;
import com.gr.word.ui.fragment.EnterpriseInfo_Fragment;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/** D1-D5 and D11: the enterprise tab, companies, products and the admin's reviews and lists. */
public class EnterpriseTest extends TestSupport {
	/**
	 * Searches the enterprise tab by the merchant's product name and expects exactly that product.
	 * Category 鞋类 > 皮鞋 > 女鞋 then empties the grid, because the product is filed under 男鞋. 鞋类 > 全部
	 * filters on the first level only, so the product returns. The last two steps open the
	 * category page and check that enter_btn_03 switches the main tab to 1.
	 */
	@Test
	public void enterpriseTabSearchesFiltersByCategoryAndOpensItsPages() throws Exception {
		String[] m = merchant(newPhone());
		// Writes a write_expsend record before the screen opens; the badge wait below expects
		// enter_read_num to become visible.
		post("/write_expsend.php", "Name=鞋&Area=测试");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.mTabHost.setCurrentTab(2);
		View tab = main.getFragmentManager().findFragmentByTag(EnterpriseInfo_Fragment.TAG).getView();
		assertEquals(5, ((ViewPager) tab.findViewById(R.id.cycle_viewpager_pager)).getAdapter().getCount());
		waitUntil("the delivery badge", () -> tab.findViewById(R.id.enter_read_num).getVisibility() == View.VISIBLE);
		type(main, R.id.head_view_edit, m[3]);
		click(main, R.id.enter_search);
		AdapterView<?> grid = main.findViewById(R.id.enter_grid);
		waitUntil("the search", () -> grid.getCount() == 1 && row(grid, m[3]) == 0);
		click(main, R.id.enter_type);
		pickCategory(main, "鞋类", "皮鞋", "女鞋");
		waitUntil("another category", () -> grid.getCount() == 0);
		click(main, R.id.enter_type);
		pickCategory(main, "鞋类", "全部");
		waitUntil("its first level", () -> row(grid, m[3]) == 0);
		click(main, R.id.enter_btn_06);
		Enterpriseinfo_Activity page = started(main, Enterpriseinfo_Activity.class);
		waitUntil("the category page", () -> row(page.findViewById(R.id.enter_grid), m[3]) >= 0);
		click(main, R.id.enter_btn_03);
		assertEquals(1, main.mTabHost.getCurrentTab());
	}

	@Test
	public void companySearchKeepsAnAmpersand() throws Exception {
		// The name holds a literal '&'. It is URL-encoded here so the backend stores it whole, and
		// the screen's search for "&乙"+phone must match exactly one row, excluding footers.
		String phone = newPhone(), name = "甲&乙" + phone;
		first("/write_company.php", "Name=" + URLEncoder.encode(name, "UTF-8") + "&Area=温州&UserName=" + phone);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.mTabHost.setCurrentTab(2);
		click(main, R.id.enter_btn_01);
		CompanyInfo_List_View list = started(main, CompanyInfo_List_View.class);
		type(list, R.id.cominfo_list_view_edit, "&乙" + phone);
		click(list, R.id.cominfo_list_search);
		ListView rows = list.findViewById(R.id.cominfo_list_list);
		waitUntil("the search", () -> rows.getCount() > rows.getFooterViewsCount());
		assertEquals(0, row(rows, name));
		assertEquals(1, rows.getCount() - rows.getFooterViewsCount());
	}

	/**
	 * The first search shows a product with an image and keeps its grid cell. The second search
	 * shows the merchant's product, written with ImageNum=0. Rebinding that product into the old
	 * cell as the convert view must leave the image view without a drawable.
	 */
	@Test
	public void aCellReusedForAProductWithoutImagesShowsNoPicture() throws Exception {
		String pictured = ProductOrderTest.product("9", "5", 1).getName();
		String[] m = merchant(newPhone());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.mTabHost.setCurrentTab(2);
		AdapterView<?> grid = main.findViewById(R.id.enter_grid);
		type(main, R.id.head_view_edit, pictured);
		click(main, R.id.enter_search);
		waitUntil("the product with a picture", () -> row(grid, pictured) == 0 && grid.getChildCount() == 1);
		View cell = grid.getChildAt(0);
		type(main, R.id.head_view_edit, m[3]);
		click(main, R.id.enter_search);
		waitUntil("the product without", () -> row(grid, m[3]) == 0);
		assertNull(((ImageView) grid.getAdapter().getView(0, cell, grid).findViewById(R.id.getjob_job_img)).getDrawable());
	}

	@Test
	public void companyIsMadeWithLogoAndAreaThenEditedAndItsPartsOpen() throws Exception {
		// Creates a company with a picked logo and the area 温州, then checks the stored Area and
		// that the logo is served at <id>_logo.jpg. Submitting a second form for the same user
		// updates the same company id with the new name. With a company in place, personl1_02_l3
		// then opens the product menu.
		String phone = newUser("2");
		MainActivity main = login(phone);
		Company_Info_Release_View form = companyForm(main, "公司" + phone);
		click(form, R.id.cominfo_release_img);
		pickImage(form);
		click(form, R.id.comin_release_btn_2);
		pickRow(form, Change_City.class, R.id.change_city_list, "温州");
		submit(main, form);
		int id = app().companyInfo.getId();
		JSONObject company = first("/get_myCompany.php", "ID=" + id);
		assertEquals("温州", company.getString("Area"));
		assertEquals(200, status("/upload/company/logo/" + id + "_logo.jpg"));
		form = companyForm(main, "新公司" + phone);
		submit(main, form);
		assertEquals("新公司" + phone, first("/get_myCompany.php", "ID=" + id).getString("Name"));
		click(main, R.id.personl1_02_l3);
		started(main, MyProduct_Select_View.class);
	}

	@Test
	public void merchantsOfEveryAreaShowTheirProductsBySearchAndCategory() throws Exception {
		// Sets the enterprise area to 福州, yet the 温州 merchant is still found by a company search.
		// Its shop grid lists the product, loses it under 女鞋, finds it again by name, and a tap
		// starts CommodityInfo_View.
		String[] m = merchant(newPhone());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.mTabHost.setCurrentTab(2);
		click(main, R.id.enter_all);
		pickRow(main, Change_City.class, R.id.change_city_list, "福州");
		assertEquals("福州", ClientApp.getArea());
		click(main, R.id.enter_btn_01);
		CompanyInfo_List_View list = started(main, CompanyInfo_List_View.class);
		type(list, R.id.cominfo_list_view_edit, m[2]);
		click(list, R.id.cominfo_list_search);
		ListView rows = list.findViewById(R.id.cominfo_list_list);
		waitUntil("the merchant of 温州", () -> row(rows, m[2]) == 0);
		rows.performItemClick(null, 0, 0);
		CompanyInfo_View shop = started(list, CompanyInfo_View.class);
		AdapterView<?> grid = shop.findViewById(R.id.cominfo_gr);
		waitUntil("its products", () -> row(grid, m[3]) == 0);
		click(shop, R.id.cominfo_type);
		pickCategory(shop, "鞋类", "皮鞋", "女鞋");
		waitUntil("another category", () -> grid.getCount() == 0);
		type(shop, R.id.cominfo_view_edit, m[3]);
		click(shop, R.id.cominfo_search);
		waitUntil("the search", () -> row(grid, m[3]) == 0);
		grid.performItemClick(null, 0, 0);
		assertEquals(CommodityInfo_View.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void merchantsAndTheirProductsStartAgainFromPageOneOnReturnAndOnACategory() throws Exception {
		// Adds 11 companies and 11 products under 男鞋 to the merchant's one, so the shop holds 12
		// products. The company list's first page has 11 entries including m[2]+10, and tapping
		// position 10 loads more. The shop shows 10 products, and a bottom refresh brings it to
		// 12. Choosing 男鞋 starts again from the first 10.
		String[] m = merchant(newPhone()), c = categories();
		for (int i = 0; i < 11; i++) {
			post("/write_company.php", "Name=" + m[2] + i + "&Area=温州");
			post("/write_product.php", "Name=" + m[3] + i + "&Category=男鞋&Area=温州&ComID=" + m[1] + "&F_ID=" + c[0]
					+ "&S_ID=" + c[1]);
		}
		Robolectric.buildActivity(MainActivity.class).setup();
		ActivityController<CompanyInfo_List_View> screen = Robolectric.buildActivity(CompanyInfo_List_View.class).setup();
		ListView rows = screen.get().findViewById(R.id.cominfo_list_list);
		waitUntil("the first page", () -> rows.getCount() == 11 && row(rows, m[2] + 10) >= 0);
		rows.performItemClick(null, 10, 0);
		waitUntil("the second page", () -> rows.getCount() > 11);
		// Leaving and returning must reset the company list to its first page.
		screen.pause().stop().restart().start().resume();
		waitUntil("the first page again", () -> rows.getCount() == 11 && row(rows, m[2] + 10) >= 0);

		CompanyInfo company = new CompanyInfo();
		company.setId(Integer.parseInt(m[1]));
		CompanyInfo_View shop = Robolectric.buildActivity(CompanyInfo_View.class,
				new Intent(app(), CompanyInfo_View.class).putExtra("companyInfo", company)).setup().get();
		AdapterView<?> grid = shop.findViewById(R.id.cominfo_gr);
		waitUntil("the first products", () -> grid.getCount() == 10);
		shop.OnBottomRefresh();
		waitUntil("the next products", () -> grid.getCount() == 12);
		click(shop, R.id.cominfo_type);
		pickCategory(shop, "鞋类", "皮鞋", "男鞋");
		waitUntil("the first products of the category", () -> grid.getCount() == 10);
	}

	@Test
	public void companyFormForAnEditEndsItsLogoThread() throws Exception {
		// Opening the company form for a user who already has a company starts a logo thread. The
		// wait passes once no live thread's class name starts with Company_Info_Release_View$,
		// which covers the form's nested and anonymous Thread subclasses.
		String phone = newUser("2");
		merchant(phone);
		MainActivity main = login(phone);
		waitUntil("the company", () -> app().companyInfo.getId() != -1);
		companyForm(main, "公司" + phone);
		String form = Company_Info_Release_View.class.getName() + "$";
		waitUntil("the logo thread's end", () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith(form)));
	}

	@Test
	public void productIsPublishedWithAnImageAndAThreeLevelCategory() throws Exception {
		// Publishes a product with a name in form row 2, a price in row 5, one picked image and
		// the category 鞋类 > 皮鞋 > 男鞋. It then checks the stored F_ID and S_ID against the ids from
		// `categories`, ImageNum 1, and the image served at ComID_ID_1.jpg.
		String[] c = categories();
		String phone = newUser("2");
		MainActivity main = login(phone);
		submit(main, companyForm(main, "公司" + phone));
		MyProduct_Release_View form = productMenu(main, R.id.myproduct_select_01, MyProduct_Release_View.class);
		field(form, R.id.myproduct_release_all, 2).setText("鞋" + phone);
		field(form, R.id.myproduct_release_all, 5).setText("88.5");
		AdapterView<?> images = form.findViewById(R.id.myproduct_release_imgs);
		images.performItemClick(null, 0, 0);
		pickImage(form);
		click(form, R.id.comin_release_btn_1);
		pickCategory(form, "鞋类", "皮鞋", "男鞋");
		click(form, R.id.myproduct_release_release);
		waitUntil("the release", form::isFinishing);
		JSONObject p = first("/get_myproduct.php", "ComID=" + app().companyInfo.getId());
		assertEquals("鞋" + phone + " 88.5 男鞋 " + c[0] + " " + c[1] + " 1", p.getString("Name") + " "
				+ p.getString("Price") + " " + p.getString("Category") + " " + p.getString("F_ID") + " "
				+ p.getString("S_ID") + " " + p.getString("ImageNum"));
		assertEquals(200, status("/upload/product/img/" + p.getString("ComID") + "_" + p.getString("ID") + "_1.jpg"));
	}

	@Test
	public void productIsNotReleasedWithoutACompany() throws Exception {
		// For a user with no company, the product menu entry starts nothing. The release form,
		// opened directly, toasts 请填写完整公司信息 and stays open.
		MainActivity main = login(newUser("2"));
		shadowOf(main).clearNextStartedActivities();
		click(main, R.id.personl1_02_l3);
		assertNull(shadowOf(main).getNextStartedActivity());
		MyProduct_Release_View form = Robolectric.buildActivity(MyProduct_Release_View.class).setup().get();
		field(form, R.id.myproduct_release_all, 2).setText("鞋");
		click(form, R.id.myproduct_release_release);
		assertEquals("请填写完整公司信息", lastToast());
		assertFalse(form.isFinishing());
	}

	@Test
	public void productsAreSearchedEditedToppedUnlistedAndDeletedBySwipe() throws Exception {
		// A count of 2 after the search is the one product plus one extra list entry.
		String phone = newUser("2");
		String[] m = merchant(phone);
		MainActivity main = login(phone);
		waitUntil("the company", () -> app().companyInfo.getId() != -1);
		MyProduct_List_View list = productMenu(main, R.id.myproduct_select_02, MyProduct_List_View.class);
		type(list, R.id.myproduct_list_view_edit, m[3]);
		click(list, R.id.myproduct_list_search);
		ListView rows = list.findViewById(R.id.myproduct_list_list);
		waitUntil("the search", () -> row(rows, m[3]) == 0 && rows.getCount() == 2);
		rows.performItemClick(null, 0, 0);
		MyProduct_Edit_View edit = started(list, MyProduct_Edit_View.class);
		click(edit, R.id.myproduct_edit_overhead);
		waitUntil("the move to top", () -> "操作成功".equals(lastToast()));
		click(edit, R.id.myproduct_edit_showorhide);
		TextView state = edit.findViewById(R.id.myproduct_edit_showorhide);
		waitUntil("the unlisting", () -> state.getText().toString().equals("点击上架"));
		field(edit, R.id.myproduct_release_all, 5).setText("120.5");
		((AdapterView<?>) edit.findViewById(R.id.myproduct_release_imgs)).performItemClick(null, 0, 0);
		pickImage(edit);
		click(edit, R.id.comin_release_btn_1);
		pickCategory(edit, "鞋类", "皮鞋", "全部");
		click(edit, R.id.myproduct_edit_release);
		waitUntil("the edit", edit::isFinishing);
		JSONObject p = first("/get_myproduct.php", "ComID=" + m[1]);
		// 鞋类 > 皮鞋 > 全部 stores the second level: Category 皮鞋, F_ID set to the 鞋类 id and S_ID "0".
		// State "0" comes from the unlisting above.
		assertEquals("120.5 皮鞋 " + categories()[0] + " 0 0 1", p.getString("Price") + " " + p.getString("Category")
				+ " " + p.getString("F_ID") + " " + p.getString("S_ID") + " " + p.getString("State") + " "
				+ p.getString("ImageNum"));
		swipeDelete(rows, 0);
		waitUntil("the delete", () -> rows.getCount() == 1);
		// After the swipe only the extra entry is left, and the backend answers the company's
		// product query with code 0.
		assertEquals(0, post("/get_myproduct.php", "ComID=" + m[1]).getInt("code"));
	}

	@Test
	public void productImagesDeleteAtTheLimitAndDownloadIntoTheirOwnCells() throws Exception {
		// Five picks fill image cells 0 to 4. Tapping cell 5 toasts the limit message instead of
		// opening the gallery. Confirming the dialog on cell 0 removes that image, which leaves 5
		// entries.
		MyProduct_Release_View form = Robolectric.buildActivity(MyProduct_Release_View.class).setup().get();
		AdapterView<?> images = form.findViewById(R.id.myproduct_release_imgs);
		for (int i = 0; i < 5; i++) {
			images.performItemClick(null, i, 0);
			pickImage(form);
		}
		images.performItemClick(null, 5, 0);
		assertEquals("产品图片数量最多6张", lastToast());
		images.performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, images.getCount());

		CountDownLatch open = new CountDownLatch(1);
		// Serves "0" as a 7-pixel-wide image and "1" as a 9-pixel-wide one, and both responses
		// wait on `open`.
		String served = heldImages(open, 7, 9);
		ProductInfo product = new ProductInfo();
		product.setState("1");
		product.getImageURLs().addAll(Arrays.asList(served + "0", served + "1"));
		MyProduct_Edit_View edit = Robolectric.buildActivity(MyProduct_Edit_View.class,
				new Intent().putExtra("ProductInfo", product)).setup().get();
		AdapterView<?> grid = edit.findViewById(R.id.myproduct_release_imgs);
		// Image 0 is deleted while both downloads are still held. Once they are released, cell 0
		// must get the 9-pixel image from "1", not the 7-pixel one. This shows each download lands
		// in the cell of its own image even after the positions shift. Position 1 is then null.
		grid.performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		open.countDown();
		waitUntil("the kept image", () -> grid.getItemAtPosition(0) != null && ((Bitmap) grid.getItemAtPosition(0)).getWidth() == 9);
		assertEquals(2, grid.getCount());
		assertNull(grid.getItemAtPosition(1));
	}

	/** Serves PNGs of the given widths at base + index, each once `open` is counted down; returns base. */
	static String heldImages(CountDownLatch open, int... widths) throws Exception {
		byte[][] pngs = new byte[widths.length][];
		for (int i = 0; i < widths.length; i++) {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			Bitmap.createBitmap(widths[i], 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
			pngs[i] = png.toByteArray();
		}
		// Port 0 lets the system choose a free port, which the returned base URL reports.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The path after the slash is the index into `pngs`, so "/1" serves the second width;
			// a path that is not a number or is out of range fails inside the handler.
			byte[] png = pngs[Integer.parseInt(exchange.getRequestURI().getPath().substring(1))];
			try {
				// Every response blocks here until the latch is counted down, which keeps
				// downloads pending while the test changes the screen.
				open.await();
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		// A cached pool gives each blocked request its own thread, so one held response does not
		// stop the others from being accepted.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@Test
	public void myProductsStartAgainFromPageOneOnSearchAndOnReturn() throws Exception {
		// The merchant's one product plus 10 more makes 11. A page of 10 plus an extra entry gives
		// 11, and tapping position 10 gives 12. A new search and a return to the screen must each
		// start again at 11.
		String phone = newUser("2");
		String[] m = merchant(phone);
		for (int i = 0; i < 10; i++) {
			post("/write_product.php", "Name=" + m[3] + "_" + i + "&Category=男鞋&Price=9&Stock=1&Company=" + m[2]
					+ "&Area=温州&ComID=" + m[1] + "&UserName=" + phone + "&ImageNum=0");
		}
		login(phone);
		waitUntil("the company", () -> app().companyInfo.getId() != -1);
		ActivityController<MyProduct_List_View> list = Robolectric.buildActivity(MyProduct_List_View.class).setup();
		ListView rows = list.get().findViewById(R.id.myproduct_list_list);
		waitUntil("page 1", () -> rows.getCount() == 11);
		rows.performItemClick(null, 10, 0);
		waitUntil("page 2", () -> rows.getCount() == 12);
		type(list.get(), R.id.myproduct_list_view_edit, m[3]);
		click(list.get(), R.id.myproduct_list_search);
		waitUntil("the search's page 1", () -> rows.getCount() == 11);
		rows.performItemClick(null, 10, 0);
		waitUntil("page 2", () -> rows.getCount() == 12);
		list.pause().stop().restart().start().resume();
		waitUntil("page 1 on return", () -> rows.getCount() == 11);
	}

	@Test
	public void adminRejectsAndApprovesCompaniesAndProducts() throws Exception {
		// Rejecting must take the name out of the public search (count 0), and approving must
		// bring it back (count 1), for both the company and the product.
		String[] m = merchant(newPhone());
		MainActivity main = admin();
		click(main, R.id.personl1_09_l6);
		ComInfo_List_View companies = started(main, ComInfo_List_View.class);
		ComInfo_View company = open(companies, R.id.cominfo_list_view_edit, R.id.cominfo_list_search,
				R.id.cominfo_list_list, m[2], ComInfo_View.class);
		review(company, R.id.cominfo_notok, "/get_company.php", m[2], 0);
		review(company, R.id.cominfo_ok, "/get_company.php", m[2], 1);
		click(main, R.id.personl1_09_l7);
		Commodity_List_View products = started(main, Commodity_List_View.class);
		CommInfo_View product = open(products, R.id.commodity_list_view_edit, R.id.commodity_list_search,
				R.id.commodity_list_list, m[3], CommInfo_View.class);
		review(product, R.id.comminfo_notok, "/get_product.php", m[3], 0);
		review(product, R.id.comminfo_ok, "/get_product.php", m[3], 1);
	}

	@Test
	public void adminAddsOpensAndDeletesCategoriesOnThreeLevelsAndIndustries() throws Exception {
		// Each of the three levels is a new Add_Category_View, started by tapping the category
		// just added on the level above. `top` keeps the first level's list, so the first-level
		// category can be swipe-deleted after the loop. The industry list is then added to and
		// deleted from in the same way.
		String n = newPhone();
		MainActivity main = admin();
		click(main, R.id.personl1_09_l4);
		Activity level = main;
		ListView top = null;
		for (String name : new String[] { "一" + n, "二" + n, "三" + n }) {
			level = started(level, Add_Category_View.class);
			ListView list = level.findViewById(R.id.add_category_list);
			top = top == null ? list : top;
			click(level, R.id.add_category_release);
			answer(name);
			waitUntil("the category " + name, () -> row(list, name) >= 0);
			// Tapping the new category is what starts the next level's screen, which `started`
			// picks up on the next pass.
			list.performItemClick(null, row(list, name), 0);
		}
		ListView first = top;
		swipeDelete(first, row(first, "一" + n));
		waitUntil("the deleted category", () -> row(first, "一" + n) < 0);
		click(main, R.id.personl1_09_l5);
		Add_IndustryList_View industries = started(main, Add_IndustryList_View.class);
		ListView list = industries.findViewById(R.id.add_industrylist_list);
		click(industries, R.id.add_industrylist_release);
		answer("行业" + n);
		waitUntil("the industry", () -> row(list, "行业" + n) >= 0);
		swipeDelete(list, row(list, "行业" + n));
		waitUntil("the deleted industry", () -> row(list, "行业" + n) < 0);
	}

	@Test
	public void adminChangesAUsersTypeAndBansTheLogin() throws Exception {
		// In the user dialog, item 1 sets the stored Type to "2" and item 4 bans the account,
		// after which login answers with 该账号已被限制登录.
		String user = newUser("1");
		MainActivity main = admin();
		click(main, R.id.personl1_09_l3);
		Users_List_View users = started(main, Users_List_View.class);
		type(users, R.id.users_list_view_edit, user);
		click(users, R.id.users_list_search);
		ListView list = users.findViewById(R.id.users_list_list);
		waitUntil("the user", () -> list.getCount() == 1 && row(list, user) == 0);
		list.performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitUntil("the new type", () -> "2".equals(first("/get_users.php", "Search=" + user).optString("Type")));
		list.performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		waitUntil("the ban", () -> post("/login.php", "UserName=" + user + "&Password=" + PASSWORD)
				.optString("string").equals("该账号已被限制登录"));
	}

	/** Posts to the backend as the request classes do. */
	static JSONObject post(String path, String body) {
		// Any network or JSON failure is rethrown as an AssertionError, so a failed call ends the
		// test as a failure and also stops a waitUntil condition that calls it.
		try {
			return new JSONObject(NetUtil.sendByPost(AppConfig.HOST_URL + path, body));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static JSONObject first(String path, String body) {
		// The first row of the response's "data" array, or an empty JSONObject when there is none.
		// On that empty object optString gives "" and getString throws.
		JSONArray rows = post(path, body).optJSONArray("data");
		return rows == null || rows.length() == 0 ? new JSONObject() : rows.optJSONObject(0);
	}

	static int status(String path) throws Exception {
		// HTTP status of a plain request to the backend path, used to check that an uploaded file
		// is served (200).
		return ((HttpURLConnection) new URL(AppConfig.HOST_URL + path).openConnection()).getResponseCode();
	}

	/** The id of a category, written as Add_Category_View writes it if it is missing. */
	static String id(String name, String f, String s) {
		// Two passes: look the name up under the given parent ids, and write it if it is missing.
		// If the second lookup still finds nothing, it fails.
		for (int tries = 0; tries < 2; tries++) {
			JSONArray rows = post("/get_classification.php", "F_ID=" + f + "&S_ID=" + s).optJSONArray("data");
			for (int i = 0; rows != null && i < rows.length(); i++) {
				if (rows.optJSONObject(i).optString("Category").equals(name)) {
					return rows.optJSONObject(i).optString("ID");
				}
			}
			post("/write_classification.php", "Category=" + name + "&F_ID=" + f + "&S_ID=" + s);
		}
		throw new AssertionError("no category " + name);
	}

	/** 鞋类 > 皮鞋 > 男鞋 and 女鞋; returns the ids of the first two levels. */
	static String[] categories() {
		// The first level has parent ids "0"/"0", the second has F_ID=f and S_ID "0", and the
		// third has both parents.
		String f = id("鞋类", "0", "0"), s = id("皮鞋", f, "0");
		id("男鞋", f, s);
		id("女鞋", f, s);
		return new String[] { f, s };
	}

	/** A company of 温州 for the user, with one product of 鞋类 > 皮鞋 > 男鞋, written as the screens write them. */
	static String[] merchant(String phone) {
		// Returns {phone, company id, company name, product name}; the tests index these as
		// m[0]..m[3].
		String[] c = categories();
		String name = "公司" + phone, id = first("/write_company.php", "Name=" + name + "&Area=温州&UserName=" + phone)
				.optString("ID");
		post("/write_product.php", "Name=鞋" + phone + "&Category=男鞋&Price=99.5&Stock=10&Company=" + name
				+ "&Area=温州&ComID=" + id + "&UserName=" + phone + "&F_ID=" + c[0] + "&S_ID=" + c[1] + "&ImageNum=0");
		return new String[] { phone, id, name, "鞋" + phone };
	}

	static MainActivity admin() throws Exception {
		// Creates an ordinary user and raises it to Type 9 before logging in, which the admin menu
		// entries personl1_09_* rely on.
		String phone = newUser("1");
		post("/change_usertype.php", "Type=9&UserName=" + phone);
		return login(phone);
	}

	/**
	 * Text of each entry: a CompanyInfo's name, a UserInfo's user name, or otherwise
	 * String.valueOf of the item. Returns the first match's position, or -1 when nothing matches.
	 */
	static int row(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			String shown = item instanceof CompanyInfo ? ((CompanyInfo) item).getName()
					: item instanceof UserInfo ? ((UserInfo) item).getUserName() : String.valueOf(item);
			if (text.equals(shown)) {
				return i;
			}
		}
		return -1;
	}

	static TextView field(Activity screen, int rows, int index) {
		// `rows` is the id of a layout whose child `index` is a row, and each row's child 1 is the
		// field.
		return (TextView) ((ViewGroup) ((ViewGroup) screen.findViewById(rows)).getChildAt(index)).getChildAt(1);
	}

	/** Hands the finished screen's result back to the one that started it. */
	static void handBack(Activity caller, Activity screen) {
		// Passes the started screen's intent, result code and result intent to the caller's
		// onActivityResult, which Robolectric does not do between the two activities by itself.
		shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
	}

	static void pickRow(Activity caller, Class<? extends Activity> type, int list, String text) {
		// Starts the chooser that the caller just launched, taps the row showing `text`, and
		// returns the chooser's result to the caller.
		Activity screen = started(caller, type);
		ListView rows = screen.findViewById(list);
		rows.performItemClick(null, row(rows, text), 0);
		handBack(caller, screen);
	}

	/** Picks the named rows of GetCategory_View01's three lists, in order. */
	static void pickCategory(Activity caller, String... names) {
		GetCategory_View01 picker = started(caller, GetCategory_View01.class);
		int[] lists = { R.id.getcategory_01, R.id.getcategory_02, R.id.getcategory_03 };
		// Each level's list is filled only after the level above is tapped, so each name is waited
		// for before it is tapped. Passing fewer than three names stops at that level.
		for (int i = 0; i < names.length; i++) {
			ListView list = picker.findViewById(lists[i]);
			String name = names[i];
			waitUntil("the category " + name, () -> row(list, name) >= 0);
			list.performItemClick(null, row(list, name), 0);
		}
		handBack(caller, picker);
	}

	/** Answers the gallery that the screen opened with a small JPEG file. */
	static void pickImage(Activity screen) throws Exception {
		// Takes the intent the screen just started as the gallery request and answers it with
		// RESULT_OK and the file URI of a 40×30 red JPEG in a temp file.
		Intent gallery = shadowOf(screen).getNextStartedActivity();
		File file = File.createTempFile("pick", ".jpg");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	static void answer(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Swipes the row left and taps its delete button. */
	static void swipeDelete(ListView list, int position) {
		// Scrolls the row into place and drains the looper so it is laid out before its child
		// index and size are read.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
		// Starts 10 px in from the row's right edge, halfway down the row.
		float x = row.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down, then a move 200 px to the left, then up at that point, all stamped with the same
		// time.
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 200 },
				{ MotionEvent.ACTION_UP, 200 } }) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], x - step[1], y, 0));
		}
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
	}

	/**
	 * Field row 2 of the company form holds the company name.
	 */
	static Company_Info_Release_View companyForm(MainActivity main, String name) {
		click(main, R.id.personl1_02_l2);
		Company_Info_Release_View form = started(main, Company_Info_Release_View.class);
		field(form, R.id.cominfo_release_all, 2).setText(name);
		return form;
	}

	static void submit(MainActivity main, Company_Info_Release_View form) {
		// Waits for the form to finish, then returns its result to the main screen so the main
		// screen can react to the new company.
		click(form, R.id.com_info_release_release);
		waitUntil("the company", form::isFinishing);
		handBack(main, form);
	}

	static <T extends Activity> T productMenu(MainActivity main, int item, Class<T> type) {
		click(main, R.id.personl1_02_l3);
		MyProduct_Select_View menu = started(main, MyProduct_Select_View.class);
		click(menu, item);
		return started(menu, type);
	}

	/**
	 * Searches the list screen for `name`, waits until it is row 0, taps it, and returns the
	 * screen that the tap started.
	 */
	static <T extends Activity> T open(Activity list, int edit, int search, int rows, String name, Class<T> type) {
		type(list, edit, name);
		click(list, search);
		ListView view = list.findViewById(rows);
		waitUntil(name, () -> row(view, name) == 0);
		view.performItemClick(null, 0, 0);
		return started(list, type);
	}

	/** Taps approve or reject and waits until the public list finds the name as many times as given. */
	static void review(Activity screen, int button, String publicList, String name, int count) {
		click(screen, button);
		waitUntil(publicList, () -> post(publicList, "Search=" + name).optInt("count") == count);
	}
}
