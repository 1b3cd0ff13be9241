/*
 * Robolectric tests of the news and notice features, run against the server at AppConfig.HOST_URL.
 * Some notices are written straight through NetUtil, and the rest of each test drives
 * MainActivity, the release, edit, list, city and area-image screens with clicks, activity results
 * and synthetic touch events. Gallery answers are temporary JPEG files of one colour. Images are
 * then checked by sampling their centre pixel and comparing it within a tolerance. Screens load
 * asynchronously, so tests wait on conditions. A finished screen's result is handed back to its
 * starter by hand through back.
 */
package com.gr.word.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.TestSupport;
import com.gr.word.app.AppConfig;
import com.gr.word.net.entity.NewsInfo;
import com.gr.word.tool.NetUtil;
import com.gr.word.tool.PinyinTool;
import com.gr.word.ui.fragment.EnterpriseInfo_Fragment;
import com.gr.word.ui.fragment.Notice_Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

/**
 * Native graphics make Bitmap drawing, JPEG encoding and decoding work on real pixels, which every
 * colour check through pixel and near depends on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticeTest extends TestSupport {
	/**
	 * The three colours differ by at least 170 in two channels, far beyond near's tolerance of 12,
	 * so they stay distinguishable after JPEG compression.
	 */
	private static final int RED = Color.rgb(220, 30, 30), GREEN = Color.rgb(30, 200, 40), BLUE = Color.rgb(30, 40, 220);

	@Test
	public void newsOfAllAreasAndOfTheChosenCityAreReadAndKeptForAnOfflineStart() throws Exception {
		String here = "news " + newPhone(), there = "news " + newPhone();
		post(here, "莆田");
		post(there, "温州");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.notice_list);
		waitUntil("all areas", () -> titles(list).contains(here) && titles(list).contains(there));
		// Position 0 of the list holds an item that is not a NewsInfo, so an index from titles is
		// shifted by one to get the list position.
		list.performItemClick(null, titles(list).indexOf(here) + 1, 0);
		NoticeInfo_View info = started(main, NoticeInfo_View.class);
		assertEquals(here, ((TextView) info.findViewById(R.id.noticeinfo_title)).getText().toString());

		chooseCity(main, "莆田");
		waitUntil("the city's news", () -> titles(list).contains(here) && !titles(list).contains(there));
		// Choosing a city also relabels two views outside the news list.
		assertEquals("莆田", ((TextView) main.findViewById(R.id.getjob_all)).getText().toString());
		assertEquals("莆田", ((TextView) main.findViewById(R.id.enter_all)).getText().toString());

		// With no active network the second MainActivity starts offline, so its list can only
		// match the first one if the news was stored locally.
		shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(titles(list), titles(offline.findViewById(R.id.notice_list)));
	}

	@Test
	public void aNoticeReleasedFromTheNewsTabShowsOnTopWithItsImage() throws Exception {
		MainActivity main = login(newUser("1"));
		main.mTabHost.setCurrentTab(0);
		while (shadowOf(main).getNextStartedActivity() != null);
		click(main, R.id.main_release);
		Intent asked = shadowOf(main).getNextStartedActivity();
		// The click must start exactly one screen.
		assertNull(shadowOf(main).getNextStartedActivity());
		Notice_Release_View release = Robolectric.buildActivity(Notice_Release_View.class, asked).setup().get();
		String title = fill(release);
		addPicture(release, R.id.notice_release_imgs, RED);
		click(release, R.id.notice_release_release);
		waitUntil("the release", release::isFinishing);
		back(main, release);
		ListView list = main.findViewById(R.id.notice_list);
		// Position 1 is the first news row after the leading item, so the new notice must be on
		// top, and its single picture gives one image child.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(title, ((TextView) row.findViewById(R.id.notice_txtContent)).getText().toString());
		assertEquals(1, ((ViewGroup) row.findViewById(R.id.notice_imgs)).getChildCount());
	}

	@Test
	public void aNoticeNeedsTitleAbstractAndContent() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.main_release);
		Notice_Release_View release = started(main, Notice_Release_View.class);
		int[] fields = { R.id.notice_release_title, R.id.notice_release_abstract, R.id.notice_release_content };
		// Each pass leaves one field empty: when empty is the abstract, title and content get
		// "text" and the abstract gets "".
		for (int empty : fields) {
			for (int field : fields) {
				type(release, field, field == empty ? "" : "text");
			}
			click(release, R.id.notice_release_release);
			// The screen must refuse with this toast and stay open.
			assertEquals(release.getString(R.string.fill_in_completely), lastToast());
			assertFalse(release.isFinishing());
		}
	}

	@Test
	public void noticeEditorPutsEachDownloadedPictureInPlaceOfItsStub() throws Exception {
		CountDownLatch open = new CountDownLatch(1);
		String served = EnterpriseTest.heldImages(open, 7, 9);
		NewsInfo news = new NewsInfo();
		news.getPictureURL().addAll(Arrays.asList(served + "0", served + "1"));
		Notice_Edit_View edit = Robolectric.buildActivity(Notice_Edit_View.class,
				new Intent().putExtra("NewsInfo", news)).setup().get();
		AdapterView<?> grid = edit.findViewById(R.id.notice_edit_imgs);
		// Clicking a picture and confirming the dialog deletes it; this is done before the latch
		// opens, so the downloads arrive after the grid has shifted.
		grid.performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		open.countDown();
		// The arriving picture must land at position 0, leaving two entries with a null at
		// position 1.
		waitUntil("the kept picture", () -> grid.getItemAtPosition(0) != null && ((Bitmap) grid.getItemAtPosition(0)).getWidth() == 9);
		assertEquals(2, grid.getCount());
		assertNull(grid.getItemAtPosition(1));
	}

	@Test
	public void theAdminReleasesPagesEditsAndDeletesNotices() throws Exception {
		// Ten extra notices make sure more exist than the first page's 11 entries, so dragging to
		// the bottom has another page to load.
		for (int i = 0; i < 10; i++) {
			post("filler " + newPhone(), "全部");
		}
		MainActivity main = login(newUser("9"));
		click(main, R.id.personl1_09_l2);
		Notice_Select_View menu = started(main, Notice_Select_View.class);
		click(menu, R.id.notice_select_list_01);
		Notice_Release_View release = started(menu, Notice_Release_View.class);
		String title = fill(release);
		addPicture(release, R.id.notice_release_imgs, RED);
		addPicture(release, R.id.notice_release_imgs, GREEN);
		click(release, R.id.notice_release_release);
		waitUntil("the release", release::isFinishing);

		ListView list = manage(menu);
		// The managed list puts the newest notice at position 0.
		waitUntil("the first page", () -> list.getCount() == 11 && title.equals(list.getItemAtPosition(0).toString()));
		dragToTheBottom(list);
		waitUntil("the next page", () -> list.getCount() > 11);

		list.performItemClick(null, 0, 0);
		Notice_Edit_View edit = started((Activity) list.getContext(), Notice_Edit_View.class);
		AdapterView<?> grid = edit.findViewById(R.id.notice_edit_imgs);
		waitUntil("the pictures", () -> near(RED, pixel(grid.getItemAtPosition(0))) && near(GREEN, pixel(grid.getItemAtPosition(1))));
		// Deletes the red picture, so the green one moves to the front before blue is added.
		grid.performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		addPicture(edit, R.id.notice_edit_imgs, BLUE);
		type(edit, R.id.notice_edit_title, title + " edited");
		click(edit, R.id.notice_edit_release);
		waitUntil("the edit", edit::isFinishing);

		ListView again = manage(menu);
		waitUntil("the edited notice", () -> again.getCount() > 1 && (title + " edited").equals(again.getItemAtPosition(0).toString()));
		NewsInfo edited = (NewsInfo) again.getItemAtPosition(0);
		assertEquals(2, edited.getPictureURL().size());
		// The server must keep the pictures in grid order: green first, then the newly added blue.
		assertTrue(near(GREEN, served(edited.getPictureURL().get(0))));
		assertTrue(near(BLUE, served(edited.getPictureURL().get(1))));

		// A left swipe on the first row reveals its second child; the first view inside it is the
		// delete control.
		swipeLeft(again, again.getChildAt(0));
		((ViewGroup) ((ViewGroup) again.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
		waitUntil("the delete", () -> !titles(again).contains(title + " edited"));
		// Reopening the list checks that the delete reached the server, not just the shown list.
		ListView after = manage(menu);
		waitUntil("the list", () -> after.getCount() > 1);
		assertFalse(titles(after).contains(title + " edited"));
	}

	@Test
	public void theAdminReplacesTheAreaImagesAndTheCarouselsShowThem() throws Exception {
		Random random = new Random();
		// Random colours keep the test from passing on images left on the server by an earlier
		// run.
		int scroll = Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
		int ad = Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
		MainActivity main = login(newUser("9"));
		main.mTabHost.setCurrentTab(0);
		// Before any replacement, the carousels show their default images, recognised by these
		// colours.
		waitUntil("the default news carousel", () -> near(Color.rgb(198, 40, 40), page(main, Notice_Fragment.TAG, 1)));
		main.mTabHost.setCurrentTab(2);
		waitUntil("the default ads", () -> near(Color.rgb(106, 27, 154), page(main, EnterpriseInfo_Fragment.TAG, 1)));
		main.mTabHost.setCurrentTab(5);
		click(main, R.id.personl1_09_l12);
		Scroll_Img_View images = started(main, Scroll_Img_View.class);
		click(images, R.id.scroll_img_1_4);
		// Tile 1_4 replaces scroll image 4 and tile 2_1 replaces ad image 1 for the area the URLs
		// name.
		pick(images, scroll);
		waitUntil("the carousel image", () -> near(scroll, served(AppConfig.HOST_URL + "/upload/scroll/quanbu_4.jpg")));
		click(images, R.id.scroll_img_2_1);
		pick(images, ad);
		waitUntil("the ad image", () -> near(ad, served(AppConfig.HOST_URL + "/upload/ad/quanbu_1.jpg")));

		main.mTabHost.setCurrentTab(0);
		// Choosing the city again reloads the news carousel with the new images.
		chooseCity(main, "全部");
		waitUntil("the news carousel", () -> near(scroll, page(main, Notice_Fragment.TAG, 0)));
		main.mTabHost.setCurrentTab(2);
		waitUntil("the enterprise carousel", () -> near(ad, page(main, EnterpriseInfo_Fragment.TAG, 1)));
	}

	@Test
	public void aCityWithoutItsOwnImagesGetsTheDefaultNewsCarouselBack() throws Exception {
		int plain = served(AppConfig.HOST_URL + "/upload/scroll/4.jpg");
		// Inverting each channel gives a colour far from the default; plain rgb(200,40,40) gives
		// own rgb(55,215,215).
		int own = Color.rgb(255 - Color.red(plain), 255 - Color.green(plain), 255 - Color.blue(plain));
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(own);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
		Map<String, String> params = new HashMap<String, String>();
		params.put("File", "scroll");
		params.put("Index", "4");
		// The area is sent as PinyinTool's rendering of the city name, matching what the app
		// requests.
		params.put("Area", new PinyinTool().toPinYin("杭州"));
		NetUtil.sendFileAndParameter(AppConfig.HOST_URL + "/write_scroll_img.php", params,
				Collections.singletonMap("img", jpeg.toByteArray()));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		chooseCity(main, "杭州");
		waitUntil("the city's own image", () -> near(own, page(main, Notice_Fragment.TAG, 0)));
		// Fuzhou has no image of its own, so the carousel must fall back to the default.
		chooseCity(main, "福州");
		waitUntil("the default image", () -> near(plain, page(main, Notice_Fragment.TAG, 0)));
	}

	@Test
	public void aNoticeHandedToTheNewsTabIsListedOnceWhateverTheResumes() {
		// Offline, so the list holds only what was stored or handed in through the intent extra.
		shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		NewsInfo news = new NewsInfo();
		news.setTitle("handed " + newPhone());
		news.setDate(new Date());
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				new Intent(app(), MainActivity.class).putExtra("newsInfo", news)).setup();
		// Each resume could add the handed notice again; it must still appear exactly once.
		main.pause().resume().pause().resume();
		assertEquals(1, Collections.frequency(titles(main.get().findViewById(R.id.notice_list)), news.getTitle()));
	}

	@Test
	public void aNoticesPicturesFillItsRowAndShowOnItsPage() throws Exception {
		String seven = "seven " + newPhone(), none = "none " + newPhone();
		post(none, "全部");
		Map<String, String> notice = new HashMap<>();
		notice.put("title", seven);
		notice.put("abstract", "a");
		notice.put("content", "c");
		notice.put("Area", "全部");
		// Seven pictures are declared but only img1 is sent, so the row must still lay out seven
		// tiles, each with a positive size.
		notice.put("imageNum", "7");
		Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		red.eraseColor(RED);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		red.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
		Map<String, byte[]> picture = new HashMap<>();
		picture.put("img1", jpeg.toByteArray());
		NetUtil.sendFileAndParameter(AppConfig.HOST_URL + "/write_news.php", notice, picture);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.notice_list);
		waitUntil("the notices", () -> titles(list).contains(seven) && titles(list).contains(none));
		View row = list.getAdapter().getView(titles(list).indexOf(seven) + 1, null, list);
		ViewGroup grid = row.findViewById(R.id.notice_imgs);
		assertEquals(7, grid.getChildCount());
		assertTrue(grid.getChildAt(6).getLayoutParams().width > 0 && grid.getChildAt(6).getLayoutParams().height > 0);
		// Reusing the seven-picture row for a notice without pictures must empty its grid.
		list.getAdapter().getView(titles(list).indexOf(none) + 1, row, list);
		assertEquals(0, grid.getChildCount());

		list.performItemClick(null, titles(list).indexOf(seven) + 1, 0);
		NoticeInfo_View info = started(main, NoticeInfo_View.class);
		ImageView first = (ImageView) ((ViewGroup) info.findViewById(R.id.noticeinfo_imgs)).getChildAt(0);
		// The notice's page shows the one uploaded picture first.
		waitUntil("the picture", () -> near(RED, pixel(first.getDrawable())));
	}

	@Test
	public void anAreaPictureThatCannotBeOpenedIsNotUploaded() throws Exception {
		MainActivity main = login(newUser("9"));
		// A fresh area makes any upload from this test its own.
		app().userInfo.setArea("a" + newPhone());
		click(main, R.id.personl1_09_l12);
		Scroll_Img_View images = started(main, Scroll_Img_View.class);
		click(images, R.id.scroll_img_1_4);
		int shown = ShadowToast.shownToastCount();
		// The Uri points at a file that was never written, so it cannot be opened.
		shadowOf(images).receiveResult(shadowOf(images).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(images.getCacheDir(), "removed.jpg"))));
		Drawable tile = ((ImageView) images.findViewById(R.id.scroll_img_1_4)).getDrawable();
		// The tile must not show the stub image for a picture that could not be opened.
		assertFalse(tile instanceof BitmapDrawable && ((BitmapDrawable) tile).getBitmap()
				.sameAs(BitmapFactory.decodeResource(images.getResources(), R.drawable.icon_stub)));
		// The sleep lets any background upload finish; idling then runs its posted callbacks, so
		// an unchanged toast count means no upload answer was shown.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("no upload answered", shown, ShadowToast.shownToastCount());
	}

	/**
	 * Sends the notice fields as one form body with no pictures, so a notice exists before any
	 * screen loads.
	 */
	private static void post(String title, String area) throws Exception {
		NetUtil.sendByPost(AppConfig.HOST_URL + "/write_news.php", "title=" + title + "&abstract=a&content=c&Area="
				+ area + "&UserName=test&imageNum=0");
	}

	/**
	 * Keeps only NewsInfo items, in list order, so leading or trailing items of other types are
	 * skipped; an empty list gives an empty result.
	 */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof NewsInfo) {
				titles.add(((NewsInfo) item).getTitle());
			}
		}
		return titles;
	}

	/**
	 * Fills all three required fields and returns the title, which is what lists show.
	 */
	private static String fill(Activity release) {
		String title = "notice " + newPhone();
		type(release, R.id.notice_release_title, title);
		type(release, R.id.notice_release_abstract, "abstract");
		type(release, R.id.notice_release_content, "content");
		return title;
	}

	/**
	 * Opens the management list from the notice menu and returns its ListView.
	 */
	private static ListView manage(Activity menu) {
		click(menu, R.id.notice_select_list_02);
		return started(menu, Notice_List_View.class).findViewById(R.id.notice_list_list);
	}

	private static void chooseCity(MainActivity main, String city) {
		click(main, R.id.main_change_city);
		Change_City cities = started(main, Change_City.class);
		ListView list = cities.findViewById(R.id.change_city_list);
		// getPosition returns the index of the city name in the adapter's list.
		list.performItemClick(null, ((ArrayAdapter<String>) list.getAdapter()).getPosition(city), 0);
		back(main, cities);
	}

	/** Hands a finished screen's result back to the activity that started it, as the system does. */
	private static void back(Activity from, Activity screen) {
		assertTrue(screen.isFinishing());
		shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
		// Idling runs whatever the starter's onActivityResult posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void addPicture(Activity screen, int grid, int color) throws Exception {
		AdapterView<?> view = screen.findViewById(grid);
		// The last grid entry is the slot that asks for a new picture; pick then checks that the
		// request was ACTION_GET_CONTENT.
		view.performItemClick(null, view.getAdapter().getCount() - 1, 0);
		pick(screen, color);
	}

	/** Answers the gallery that the screen opened with a small picture of one colour, as a file Uri. */
	private static void pick(Activity screen, int color) throws Exception {
		Intent asked = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		// A 40x30 JPEG in the screen's cache directory stands in for the chosen picture.
		File file = File.createTempFile("picked", ".jpg", screen.getCacheDir());
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Downloads the image and returns its centre pixel; any failure gives 0, whose alpha of 0 near
	 * always rejects.
	 */
	private static int served(String url) {
		try {
			return pixel(BitmapFactory.decodeStream(new URL(url).openStream()));
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Accepts a Bitmap or BitmapDrawable and samples its centre; a 40x30 bitmap is read at
	 * (20,15). Null or any other type gives 0.
	 */
	private static int pixel(Object image) {
		Bitmap b = image instanceof BitmapDrawable ? ((BitmapDrawable) image).getBitmap()
				: image instanceof Bitmap ? (Bitmap) image : null;
		return b == null ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/** The colour that a carousel's page shows; its pages lie side by side, one width apart. */
	private static int page(MainActivity main, String tag, int page) {
		ViewPager pager = main.getFragmentManager().findFragmentByTag(tag).getView()
				.findViewById(R.id.cycle_viewpager_pager);
		// Worked example: with scrollX 720, current item 1, width 720 and page 0, left is 0, so
		// the page is the child laid out at x 0.
		int left = pager.getScrollX() + (page - pager.getCurrentItem()) * pager.getWidth();
		// A pager with no width has not been laid out, so 0 is returned and the waiting condition
		// keeps polling.
		for (int i = 0; pager.getWidth() > 0 && i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == left) {
				return pixel(((ImageView) pager.getChildAt(i)).getDrawable());
			}
		}
		return 0;
	}

	/**
	 * Each channel must be within 11 and the sample fully opaque; RED compared with a decoded
	 * rgb(218,32,29) passes.
	 */
	private static boolean near(int expected, int actual) {
		return Math.abs(Color.red(expected) - Color.red(actual)) < 12
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 12
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 12 && Color.alpha(actual) == 255;
	}

	private static void dragToTheBottom(ListView list) {
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f, y = list.getHeight() - 5;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			// Each move lifts the finger by a further y, ending 19y above the top, so the list
			// flings to its end.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y - i * y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x, y - 20 * y, 0));
		// Three seconds of simulated time let the fling finish and the next page request start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	private static void swipeLeft(ListView list, View row) {
		long t = SystemClock.uptimeMillis();
		// The swipe starts 10 pixels inside the right edge, at the row's vertical middle, and
		// moves 200 pixels left.
		float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 200, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 200, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
