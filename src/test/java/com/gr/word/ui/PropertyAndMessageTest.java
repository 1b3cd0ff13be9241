/*
 * Drives the property menu and the message board through the real screens against the server at
 * AppConfig.HOST_URL. One test opens each property-menu entry in turn and checks a list row or a
 * detail field. The other test has a type-2 user with a company release a message, and then a
 * type-9 user finds it in the message list. The static helpers find a list row by the string form
 * of its adapter item, polling until it appears, and then tap it or read a TextView's text.
 */
package com.gr.word.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.TestSupport;
import com.gr.word.app.AppConfig;
import com.gr.word.tool.NetUtil;

import org.junit.Test;

public class PropertyAndMessageTest extends TestSupport {
	@Test
	public void propertyMenuOpensFactoriesRentalsCustomOrdersAndFees() throws Exception {
		MainActivity main = login(newUser("2"));
		click(main, R.id.personl1_wy);
		// Each entry below is clicked on this same menu activity, and every list or detail screen
		// is taken from whichever activity started it.
		Property_Select_View menu = started(main, Property_Select_View.class);

		click(menu, R.id.property_select_01);
		WyFactory_List_View factories = started(menu, WyFactory_List_View.class);
		// tapRow waits for the row whose adapter item prints as this name and clicks it, which
		// must start the factory's info screen.
		tapRow(factories, R.id.wyfactory_list_list, "一号厂房");
		WyFactory_Info_View factory = started(factories, WyFactory_Info_View.class);
		assertEquals("裁断机4台，针车20台", text(factory, R.id.wyfactory_info_03));

		click(menu, R.id.property_select_03);
		WyRent_List_View rentals = started(menu, WyRent_List_View.class);
		tapRow(rentals, R.id.wyrent_list_list, "三号厂房");
		WyRent_Info_View rental = started(rentals, WyRent_Info_View.class);
		assertEquals("空置", text(rental, R.id.wyrent_info_03));

		click(menu, R.id.property_select_02);
		WyCustom_List_View custom = started(menu, WyCustom_List_View.class);
		// This only checks that the custom-order row, with its three newline-joined parts,
		// appears; rowOf fails through waitUntil if it never does.
		rowOf((ListView) custom.findViewById(R.id.wycustom_list_list), "鞋城物业\n定制工作鞋500双\n2016-04-20");

		click(menu, R.id.property_select_04);
		Fees_Select_View fees = started(menu, Fees_Select_View.class);
		click(fees, R.id.fees_select_back_liner);
		// The fees screen's back control must finish the activity.
		assertTrue(fees.isFinishing());
	}

	@Test
	public void anEnterpriseReleasesAMessageAndTheAdminListsItsType() throws Exception {
		String boss = newUser("2");
		// Deriving the company name from the new user's phone gives the message row a prefix that
		// only this run produces.
		String company = "Co" + boss;
		NetUtil.sendByPost(AppConfig.HOST_URL + "/write_company.php",
				"Name=" + company + "&UserName=" + boss + "&Area=温州");
		MainActivity main = login(boss);
		waitUntil("the company", () -> app().companyInfo.getId() != -1);
		click(main, R.id.personl1_message);
		Message_Select_View select = started(main, Message_Select_View.class);
		click(select, R.id.message_select_02);
		Message_Release_View release = started(select, Message_Release_View.class);
		// The detail holds '&', '+' and '=', so the final row check shows whether the text reaches
		// the list unchanged after the release.
		String detail = "求购皮料&鞋底 a+b=" + boss;
		type(release, R.id.message_release_detail, detail);
		click(release, R.id.message_release_release);
		waitUntil("the release", release::isFinishing);
		assertEquals("操作成功", lastToast());
		click(main, R.id.personl1_02_l8);

		MainActivity admin = login(newUser("9"));
		click(admin, R.id.personl1_message);
		select = started(admin, Message_Select_View.class);
		click(select, R.id.message_select_02);
		Message_List_View list = started(select, Message_List_View.class);
		// The admin's row is expected to read the company name, a full-width colon, then the
		// detail.
		rowOf((ListView) list.findViewById(R.id.message_list_list), company + "：" + detail);
	}

	/**
	 * Polls the adapter until some item's String.valueOf equals text and returns that index; the
	 * one-element array lets the lambda store the index. When several items match, the last one
	 * wins because the loop does not stop early.
	 */
	static int rowOf(ListView list, String text) {
		int[] row = { -1 };
		waitUntil(text, () -> {
			ListAdapter adapter = list.getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				if (String.valueOf(adapter.getItem(i)).equals(text)) {
					row[0] = i;
				}
			}
			return row[0] >= 0;
		});
		return row[0];
	}

	static void tapRow(Activity activity, int listId, String text) {
		ListView list = (ListView) activity.findViewById(listId);
		int row = rowOf(list, text);
		// The view argument is null and the id equals the position, so the screen's item listener
		// only gets the position to work with.
		list.performItemClick(null, row, row);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
