/*
 * Drives the post screens end to end through Robolectric against the live backend: browsing and
 * searching ComCG_View, narrowing it by type, opening a post's detail, and publishing, editing,
 * moving, unlisting and deleting a post from the MyCollection screens. Posts are seeded by sending
 * WriteComCGRequest and read back with GetMyComCGRequest through `posts`. The screen helpers chain
 * in order: `manage` opens the post list from the select menu, and `edit` taps that list's first
 * row to open the edit screen. Company setup, request sending, toast capture and swipe deletion
 * come from ProductOrderTest and TestSupport.
 */
package com.gr.word.ui;

import static com.gr.word.ui.ProductOrderTest.company;
import static com.gr.word.ui.ProductOrderTest.rows;
import static com.gr.word.ui.ProductOrderTest.send;
import static com.gr.word.ui.ProductOrderTest.swipeDelete;
import static com.gr.word.ui.ProductOrderTest.text;
import static com.gr.word.ui.ProductOrderTest.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gr.shoe.R;
import com.gr.word.TestSupport;
import com.gr.word.net.entity.ComCGInfo;
import com.gr.word.net.entity.CompanyInfo;
import com.gr.word.request.GetMyComCGRequest;
import com.gr.word.request.WriteComCGRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class ComCGTest extends TestSupport {
	/**
	 * Taps the given row of the most recent dialog, then drains the main looper so the work the
	 * tap posts runs before the caller's next wait or assertion.
	 */
	static void pick(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the list that the request was built to fill, holding whatever the request put in it
	 * by the time send returns.
	 */
	static List<ComCGInfo> posts(CompanyInfo company) {
		List<ComCGInfo> posts = new ArrayList<>();
		GetMyComCGRequest request = new GetMyComCGRequest(posts);
		request.setComID(company.getId() + "");
		send(request);
		return posts;
	}

	/**
	 * Writes two posts that share one word, of types "1" and "2". Searching the word waits for a
	 * count of 3, the two posts plus one more list entry. Picking type menu item 2 leaves 2
	 * entries, and the first is the type "2" post, which the detail screen shows as 供应.
	 */
	@Test
	public void postsAreFoundBySearchAndTypeAndRead() throws Exception {
		CompanyInfo company = company("2");
		String word = "Post" + company.getId() + "x";
		for (String type : new String[] { "1", "2" }) {
			ComCGInfo post = new ComCGInfo();
			post.setName(word + type);
			post.setComID(company.getId() + "");
			post.setArea("全部");
			post.setType(type);
			send(new WriteComCGRequest(post));
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tab 2 holds the enterprise buttons, and the looper is drained so the tab's views exist
		// before enter_btn_02 is clicked.
		main.mTabHost.setCurrentTab(2);
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.enter_btn_02);
		ComCG_View browse = started(main, ComCG_View.class);
		ListView list = (ListView) browse.findViewById(R.id.comcg_list);
		// Waits for the unfiltered first load so that the counts below come from the search rather
		// than from that load.
		waitUntil("the posts", () -> list.getCount() > 1);
		type(browse, R.id.comcg_view_edit, word);
		click(browse, R.id.comcg_search);
		waitUntil("the posts found", () -> list.getCount() == 3);
		click(browse, R.id.comcg_top_type);
		pick(2);
		waitUntil("the supply post", () -> list.getCount() == 2);
		list.performItemClick(null, 0, 0);
		ComCG_Info_View info = started(browse, ComCG_Info_View.class);
		assertEquals(word + "2 供应", text(info, R.id.comcg_info_name) + " " + text(info, R.id.comcg_info_type));
	}

	@Test
	public void postsStartAgainFromPageOneAndTheTypeMenuKeepsToItsType() throws Exception {
		// Writes 13 posts: 12 named word+0..11 and one named "Other" that the search skips. Only
		// word+11 is type "1". The search matches 12 posts, which is 10 rows plus one extra entry
		// on the first page (11), with word+11 first. Tapping position 10 brings the count to 12
		// plus the extra entry (13). Type 2 holds 11 matches (word+0..10): 11 entries on page one,
		// then 12.
		String word = "Page" + newPhone();
		for (int i = 0; i < 13; i++) {
			ComCGInfo post = new ComCGInfo();
			post.setName(i < 12 ? word + i : "Other");
			post.setArea("全部");
			post.setType(i == 11 ? "1" : "2");
			send(new WriteComCGRequest(post));
		}
		ActivityController<ComCG_View> screen = Robolectric.buildActivity(ComCG_View.class).setup();
		ComCG_View browse = screen.get();
		ListView list = (ListView) browse.findViewById(R.id.comcg_list);
		waitUntil("the posts", () -> list.getCount() > 1);
		type(browse, R.id.comcg_view_edit, word);
		// Runs the search twice so the second pass proves that a new search starts again from page
		// one after a second page was loaded.
		for (int i = 0; i < 2; i++) {
			click(browse, R.id.comcg_search);
			waitUntil("the first page", () -> list.getCount() == 11 && first(list).equals(word + 11));
			// Position 10 is the entry after the first ten rows, and tapping it loads the next
			// page.
			list.performItemClick(null, 10, 0);
			waitUntil("the second page", () -> list.getCount() == 13);
		}
		click(browse, R.id.comcg_top_type);
		pick(2);
		waitUntil("the first page of supply", () -> list.getCount() == 11 && first(list).equals(word + 10));
		list.performItemClick(null, 10, 0);
		waitUntil("the second page of supply", () -> list.getCount() == 12);
		// Walks the screen through leaving and returning; after that the list must be back to page
		// one of the chosen type, not the unfiltered list.
		screen.pause().stop().restart().start().resume();
		waitUntil("the first page again", () -> list.getCount() == 11);
		assertEquals(word + 10, first(list));
		list.performItemClick(null, 10, 0);
		waitUntil("the second page again", () -> list.getCount() == 12);

		// Opened from the type menu, comcg_type_01 gives a list limited to type "1", so the same
		// search finds only word+11: one post plus the extra entry.
		ComCG_Type_List menu = Robolectric.buildActivity(ComCG_Type_List.class).setup().get();
		click(menu, R.id.comcg_type_01);
		ComCG_View buys = started(menu, ComCG_View.class);
		ListView bought = (ListView) buys.findViewById(R.id.comcg_list);
		waitUntil("the purchases", () -> bought.getCount() > 1);
		type(buys, R.id.comcg_view_edit, word);
		click(buys, R.id.comcg_search);
		waitUntil("the one purchase", () -> bought.getCount() == 2 && first(bought).equals(word + 11));
	}

	/**
	 * Name of the list's first entry; the cast fails if that entry is not a ComCGInfo.
	 */
	static String first(ListView list) {
		return ((ComCGInfo) list.getItemAtPosition(0)).getName();
	}

	/**
	 * Each row of the form's myproduct_release_all layout is itself a LinearLayout whose child 1
	 * is the input, so `row` counts rows from the top.
	 */
	static EditText field(Activity form, int row) {
		LinearLayout rows = (LinearLayout) form.findViewById(R.id.myproduct_release_all);
		return (EditText) ((LinearLayout) rows.getChildAt(row)).getChildAt(1);
	}

	/**
	 * Opens the post list from the select menu and hands the list to ProductOrderTest.rows with 1
	 * before returning it.
	 */
	static MyCollection_List_View manage(MyCollection_Select_View menu) {
		click(menu, R.id.mycollection_select_02);
		MyCollection_List_View mine = started(menu, MyCollection_List_View.class);
		rows((ListView) mine.findViewById(R.id.mycollection_list_list), 1);
		return mine;
	}

	/**
	 * Taps the first row of the list and returns the edit screen that the tap started.
	 */
	static MyCollection_Edit_View edit(MyCollection_List_View mine) {
		((ListView) mine.findViewById(R.id.mycollection_list_list)).performItemClick(null, 0, 0);
		return started(mine, MyCollection_Edit_View.class);
	}

	/**
	 * The seller publishes a post through the release form, with its fields filled in form order:
	 * name, price, detail, contact and phone. Type menu item 1 is stored as type "2". The edit
	 * screen then renames the post, moves it and unlists it, and each step must toast 操作成功. The
	 * stored post ends with the new name and state "0", and a swipe deletion leaves the company
	 * with no posts.
	 */
	@Test
	public void companyPublishesAPostThenEditsMovesUnlistsAndDeletesIt() throws Exception {
		CompanyInfo company = company("2");
		String seller = ProductOrderTest.seller, name = "Post" + seller;
		MainActivity main = login(seller);
		// Waits until the app's current company is the one `posts(company)` queries, so the
		// published post is read back from that company.
		waitUntil("the company", () -> app().companyInfo.getId() == company.getId());
		click(main, R.id.personl1_02_l4);
		MyCollection_Select_View menu = started(main, MyCollection_Select_View.class);
		click(menu, R.id.mycollection_select_01);
		MyCollection_Release_View form = started(menu, MyCollection_Release_View.class);
		String[] values = { name, "100", "detail", "Zhao", seller };
		for (int i = 0; i < values.length; i++) {
			field(form, i).setText(values[i]);
		}
		click(form, R.id.mycollection_type);
		pick(1);
		assertEquals("操作成功", toastAfter(() -> click(form, R.id.myproduct_release_release)));
		// Index 0 is read as the post just written, which takes this company having no other post
		// at this point.
		ComCGInfo post = posts(company).get(0);
		assertEquals(name + " 2 " + seller, post.getName() + " " + post.getType() + " " + post.getUserName());

		MyCollection_Edit_View edit = edit(manage(menu));
		assertEquals("供应 点击下架", text(edit, R.id.mycollection_type) + " " + text(edit, R.id.mycollection_edit_showorhide));
		field(edit, 0).setText(name + "X");
		assertEquals("操作成功", toastAfter(() -> click(edit, R.id.mycollection_edit_release)));
		assertEquals("操作成功", toastAfter(() -> click(edit, R.id.mycollection_edit_overhead)));
		assertEquals("操作成功", toastAfter(() -> click(edit, R.id.mycollection_edit_showorhide)));
		post = posts(company).get(0);
		assertEquals(name + "X 0", post.getName() + " " + post.getState());

		MyCollection_List_View mine = manage(menu);
		// A freshly opened edit screen shows the unlisted label, so the state change made above is
		// what the screen loads.
		assertEquals("点击上架", text(edit(mine), R.id.mycollection_edit_showorhide));
		assertEquals("操作成功", swipeDelete((ListView) mine.findViewById(R.id.mycollection_list_list)));
		assertEquals(0, posts(company).size());
	}
}
