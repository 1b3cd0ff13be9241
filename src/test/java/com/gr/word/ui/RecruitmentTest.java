/*
 * Runs the recruitment flows end to end: job search and filters, job posting with and without a
 * logo, job editing and deletion, résumés, applications, employer review and collection, and the
 * admin's job review. Most tests first seed data directly on the server through post, company,
 * job, cv and send. They then drive Robolectric activities and finally read the server state back
 * through the same PHP endpoints. The helpers at the bottom act out the dialogs, city picker,
 * image picker and swipe-to-delete that the screens use. They idle the main looper so that posted
 * work runs before anything is asserted.
 */
package com.gr.word.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.TestSupport;
import com.gr.word.app.AppConfig;
import com.gr.word.net.entity.CVInfo;
import com.gr.word.net.entity.TheJobInfo;
import com.gr.word.tool.ImageLoader;
import com.gr.word.tool.NetUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecruitmentTest extends TestSupport {

	@Test
	public void browseSearchFilterAndOpenAJobWhileLoggedOut() throws Exception {
		// A fresh phone number serves as the job's ComID, company suffix, poster and phone, so the
		// job name matches only this run's job.
		String poster = newPhone(), name = "职位" + poster;
		job(poster, "公司" + poster, poster, name);
		// The activity is built without any login, so the send and call controls on the detail
		// screen must answer with the please-login toast.
		MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = searchJobs(main, name);
		// Position 1 is the footer below the single result, and tapping it asks for the next page;
		// with none left, the footer text becomes not_moreinfo.
		list.performItemClick(list.getChildAt(1), 1, 1);
		waitUntil("no more jobs", () -> text(list, R.id.listbottomtxt).equals(main.getString(R.string.not_moreinfo)));
		assertEquals(1, rows(list));
		click(main, R.id.getjob_education);
		// A different education empties the list, and re-choosing the job's own education brings
		// it back; the city filter below works the same way.
		choose("大专及以上");
		waitUntil("another education", () -> rows(list) == 0);
		click(main, R.id.getjob_education);
		choose("本科及以上");
		waitUntil("the job's education", () -> rows(list) == 1);
		click(main, R.id.getjob_area);
		pickCity(main, "上海");
		waitUntil("another city", () -> rows(list) == 0);
		click(main, R.id.getjob_area);
		pickCity(main, "泉州");
		waitUntil("the job's city", () -> rows(list) == 1);
		assertEquals("学历要求：本科及以上", text(list.getChildAt(0), R.id.getjob_xueli1));

		list.performItemClick(list.getChildAt(0), 0, 0);
		SendCV2_View detail = started(main, SendCV2_View.class);
		assertEquals("本科及以上", text(detail, R.id.sendcv_xueli));
		click(detail, R.id.sendcv_send);
		assertEquals(main.getString(R.string.please_login), lastToast());
		// Resetting here makes the next assertion see the toast from the call button, not the one
		// left by send.
		ShadowToast.reset();
		click(detail, R.id.sendcv_call);
		assertEquals(main.getString(R.string.please_login), lastToast());
		click(detail, R.id.sendcv_linkman);
		// The linkman control opens a confirmation dialog whose positive button starts the dialing
		// intent.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(detail).getNextStartedActivity();
		// getNextStartedActivity pops started intents one at a time, so earlier non-call intents
		// are skipped until the ACTION_CALL one.
		while (!Intent.ACTION_CALL.equals(call.getAction())) {
			call = shadowOf(detail).getNextStartedActivity();
		}
		// The dialed number is the poster's phone, which job() sent as PhoneNumber.
		assertEquals("tel:" + poster, call.getDataString());
	}

	@Test
	public void filtersAfterLoadingMoreAndAnEmptiedSearchStartAgainFromPageOne() throws Exception {
		String poster = newPhone(), name = "职位" + poster, industry = "行业" + poster;
		// This run's own industry is registered but no job is given it, because job() sends no
		// Industry, so choosing it must empty the list.
		post("/write_industrylist.php", "Industry", industry);
		// i runs from 0 to 11, so this makes twelve jobs; only the last one gets the searched
		// name, and all are in the city that job() sets.
		for (int i = 0; i <= 11; i++) {
			job(poster, "公司" + poster, poster, i == 11 ? name : "其他" + poster);
		}
		MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = searchJobs(main, name);
		// The list is left in the no-more state before each filter, so the filters must reload
		// from page one and not append to a finished list.
		noMore(main, list);
		click(main, R.id.getjob_area);
		pickCity(main, "上海");
		waitUntil("another city", () -> rows(list) == 0);
		click(main, R.id.getjob_area);
		pickCity(main, "泉州");
		waitUntil("the job's city", () -> rows(list) == 1);
		noMore(main, list);
		click(main, R.id.getjob_industry);
		// The industry dialog appears only after the industries have loaded, so choose must wait
		// for it.
		waitUntil("the industries", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		choose(industry);
		waitUntil("another industry", () -> rows(list) == 0);
		// The shown dialog is kept so that the next wait can tell the newly opened dialog from
		// this one.
		AlertDialog industries = ShadowAlertDialog.getLatestAlertDialog();
		click(main, R.id.getjob_industry);
		waitUntil("the industries again", () -> ShadowAlertDialog.getLatestAlertDialog() != industries);
		choose("全部");
		waitUntil("any industry", () -> rows(list) == 1);
		type(main, R.id.getjob_view_edit, "");
		click(main, R.id.getjob_search);
		// An empty search with the city filter still set returns the first page, which must hold
		// exactly 10 rows.
		waitUntil("all jobs of the city", () -> rows(list) == 10);
		list.performItemClick(null, list.getCount() - 1, 0);
		waitUntil("page 2", () -> rows(list) > 10);
		click(main, R.id.getjob_search);
		// Searching again after page 2 has loaded must reset the list to the 10 rows of page one.
		waitUntil("page 1 again", () -> rows(list) == 10);
	}

	private static void noMore(MainActivity main, ListView list) {
		// The last position is the footer; tapping it and waiting for not_moreinfo shows that no
		// further page exists.
		list.performItemClick(null, list.getCount() - 1, 0);
		waitUntil("no more jobs", () -> text(list, R.id.listbottomtxt).equals(main.getString(R.string.not_moreinfo)));
	}

	@Test
	public void anEnterprisePostsAJobWithALogo() throws Exception {
		// company() writes a company with a 40-pixel logo and returns its ID, which serves as the
		// ComID of the jobs posted from the form.
		String boss = newUser("2"), comId = company(boss), name = "职位" + boss, industry = "行业" + boss;
		post("/write_industrylist.php", "Industry", industry);
		Job_Select_List_View menu = jobMenu(loginWithCompany(boss));
		click(menu, R.id.job_select_list_01);
		Job_info_Release form = started(menu, Job_info_Release.class);
		// The form loads the company's logo into its private job_Logos list, which is read by
		// reflection.
		waitUntil("the company's logo", () -> ((List<?>) field(form, "job_Logos")).size() == 1);
		// The wait holds until no live thread's class name starts with the form's nested-class
		// prefix, so the logo loader has ended before a picked image is set.
		String threads = Job_info_Release.class.getName() + "$";
		waitUntil("the logo thread's end", () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith(threads)));
		pickImage(form, R.id.jobinfo_release_img, 90, 30);
		// row sets the value TextView of row 2 of the form container, which is the job name field.
		row(form, R.id.job_info_release_all, 2, name);
		click(form, R.id.job_info_release_btn_1);
		waitUntil("the industries", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		choose(industry);
		click(form, R.id.job_info_release_btn_5);
		choose("本科及以上");
		click(form, R.id.job_info_release_btn_3);
		pickCity(form, "泉州");
		click(form, R.id.job_info_release_release);
		waitUntil("the job posted", form::isFinishing);

		JSONObject job = post("/get_myjob.php", "ComID", comId).getJSONArray("data").getJSONObject(0);
		assertEquals(name, job.getString("Name"));
		assertEquals(industry, job.getString("Industry"));
		// "5" is the same Education value that job() sends for the label expected in the detail
		// and edit tests.
		assertEquals("5", job.getString("Education"));
		assertEquals("泉州", job.getString("City"));
		Bitmap logo = new ImageLoader().getBitmapFormURL(AppConfig.HOST_URL + "/upload/job/logo/" + job.getString("ID") + "_logo.jpg");
		// A width of 90 shows that the picked 90x30 image was uploaded rather than the company's
		// 40-pixel logo.
		assertEquals(90, logo.getWidth());
	}

	@Test
	public void anEnterpriseWithoutALogoPostsAJobWithAndWithoutOne() throws Exception {
		String boss = newUser("2");
		// This company is written without ImageNum or image, so the form starts with no company
		// logo.
		post("/write_company.php", "Name", "公司" + boss, "UserName", boss, "Area", "全部");
		Job_Select_List_View menu = jobMenu(loginWithCompany(boss));
		// Read only after loginWithCompany, because the id stays -1 until the company has loaded.
		String comId = app().companyInfo.getId() + "";
		// Two jobs are posted in order, the first without an image and the second with a 70x30
		// image; only the second is expected to have an uploaded logo.
		for (String name : new String[] { "无标志" + boss, "有标志" + boss }) {
			click(menu, R.id.job_select_list_01);
			Job_info_Release form = started(menu, Job_info_Release.class);
			if (name.startsWith("有")) {
				pickImage(form, R.id.jobinfo_release_img, 70, 30);
			}
			row(form, R.id.job_info_release_all, 2, name);
			click(form, R.id.job_info_release_release);
			waitUntil("the job posted", form::isFinishing);
		}
		JSONObject job = post("/get_myjob.php", "ComID", comId).getJSONArray("data").getJSONObject(0);
		assertEquals("有标志" + boss, job.getString("Name"));
		Bitmap logo = new ImageLoader().getBitmapFormURL(AppConfig.HOST_URL + "/upload/job/logo/" + job.getString("ID") + "_logo.jpg");
		assertEquals(70, logo.getWidth());
	}

	@Test
	public void anEnterpriseEditsTopsUnlistsAndDeletesItsJob() throws Exception {
		String boss = newUser("2"), comId = company(boss), name = "职位" + boss;
		// The job's ComID is the company ID, so the job appears in the company's own job list.
		String id = job(comId, "公司" + boss, boss, name);
		Job_Select_List_View menu = jobMenu(loginWithCompany(boss));
		click(menu, R.id.job_select_list_02);
		Job_Info_List mine = started(menu, Job_Info_List.class);
		ListView list = mine.findViewById(R.id.job_info_list_list);
		waitUntil("my job", () -> list.getCount() == 1);
		list.performItemClick(null, 0, 0);
		Job_Info_Edit edit = started(mine, Job_Info_Edit.class);
		assertEquals("本科及以上", text(edit, R.id.job_info_release_btn_5));
		// The form renames the job, switches the education, and then saves, tops and hides it,
		// expecting the success toast for the save and the top.
		row(edit, R.id.job_info_release_all, 2, name + "改");
		click(edit, R.id.job_info_release_btn_5);
		choose("大专及以上");
		assertEquals("操作成功", toastAfter(edit, R.id.jobinfo_edit_release));
		assertEquals("操作成功", toastAfter(edit, R.id.jobinfo_edit_overhead));
		toastAfter(edit, R.id.jobinfo_edit_showorhide);
		// Once the job is hidden, the toggle offers to list it again, and the server's State reads
		// "0".
		assertEquals("点击上架", text(edit, R.id.jobinfo_edit_showorhide));
		JSONObject job = post("/get_thejob.php", "ID", id).getJSONArray("data").getJSONObject(0);
		assertEquals(name + "改", job.getString("Name"));
		// The newly chosen education is stored as "4".
		assertEquals("4", job.getString("Education"));
		assertEquals("0", job.getString("State"));

		// The job list activity is still alive behind the edit screen, so its row can be swiped
		// away directly.
		swipeDelete(list, 0);
		waitUntil("the delete", () -> list.getCount() == 0);
		assertEquals(0, post("/get_myjob.php", "ComID", comId).getInt("count"));
	}

	@Test
	public void aJobSeekerFillsSavesTopsAndHidesAResume() throws Exception {
		String me = newUser("1");
		MainActivity main = login(me);
		((ViewGroup) main.findViewById(R.id.personal_all)).getChildAt(8).performClick();
		Resume_List_View slots = started(main, Resume_List_View.class);
		click(slots, R.id.resume_list_01);
		Resume_Info_View form = started(slots, Resume_Info_View.class);
		// The form sets app().cv1 for the slot it loads, even when that slot is still empty.
		waitUntil("the empty slot", () -> app().cv1 != null);
		row(form, R.id.resume_con_all, 1, "李四");
		click(form, R.id.resume_btn_4);
		choose("本科");
		pickImage(form, R.id.resume_info_img, 50, 70);
		assertEquals("操作成功", toastAfter(form, R.id.resume_info_release));

		click(slots, R.id.resume_list_01);
		Resume_Info_View again = started(slots, Resume_Info_View.class);
		// Reopening the slot reloads cv1, whose id stops being -1 once the save has reached the
		// server.
		waitUntil("the saved résumé", () -> app().cv1.getId() != -1);
		assertEquals("李四", rowText(again, R.id.resume_con_all, 1));
		assertEquals("本科", text(again, R.id.resume_btn_4));
		assertEquals(50, new ImageLoader().getBitmapFormURL(app().cv1.getImgURL()).getWidth());
		assertEquals("操作成功", toastAfter(again, R.id.resume_info_overhead));
		toastAfter(again, R.id.resume_info_showorhide);
		assertEquals("显示简历", text(again, R.id.resume_info_showorhide));
		// F_S "1" selects slot 1; after the hide, its State reads "0".
		assertEquals("0", post("/get_myCV.php", "UserName", me, "F_S", "1").getJSONArray("data").getJSONObject(0).getString("State"));
	}

	@Test
	public void aJobSeekerAppliesWithASavedResumeOnlyAndChatsWithThePoster() throws Exception {
		String boss = newPhone(), me = newUser("1"), name = "职位" + boss;
		String jobId = job(boss, "公司" + boss, boss, name);
		// Only slot 1 is filled, so slot 2 must answer with complete_cv and slot 1 must send the
		// application.
		cv(me, "1", "王五");
		MainActivity main = login(me);
		ListView list = searchJobs(main, name);
		list.performItemClick(null, 0, 0);
		SendCV2_View detail = started(main, SendCV2_View.class);
		click(detail, R.id.sendcv_send);
		Resume_List_View slots = started(detail, Resume_List_View.class);
		assertEquals(main.getString(R.string.complete_cv), toastAfter(slots, R.id.resume_list_02));
		assertEquals("操作成功", toastAfter(slots, R.id.resume_list_01));
		JSONObject sent = post("/get_job_sendCV.php", "JobID", jobId).getJSONArray("data").getJSONObject(0);
		assertEquals(me, sent.getString("UserName"));
		assertEquals("1", sent.getString("F_S"));

		click(detail, R.id.sendcv_call);
		Intent[] chat = new Intent[1];
		// Other intents may come first, so the queue is drained until one targets the chat window.
		waitUntil("the chat window", () -> (chat[0] = shadowOf(detail).getNextStartedActivity()) != null
				&& chat[0].getComponent().getClassName().equals(Chat_Window_View.class.getName()));
		assertEquals(boss + "@" + AppConfig.CHAT_HOST, chat[0].getStringExtra("User"));
	}

	@Test
	public void aJobSeekerOpensAndDeletesAPendingApplication() throws Exception {
		String boss = newPhone(), me = newUser("1"), name = "职位" + boss;
		// send() files the application directly on the server; the ComID given is the poster's
		// phone because job() was called with that as comId.
		send(me, "1", job(boss, "公司" + boss, boss, name), boss, name);
		MainActivity main = login(me);
		((ViewGroup) main.findViewById(R.id.personal_all)).getChildAt(9).performClick();
		Resume_Send_List_Type_View states = started(main, Resume_Send_List_Type_View.class);
		click(states, R.id.resume_send_linear_02);
		SendCV_List_View pending = started(states, SendCV_List_View.class);
		ListView list = pending.findViewById(R.id.sendcv_list_list);
		waitUntil("my application", () -> list.getCount() == 1);
		list.performItemClick(null, 0, 0);
		SendCV_View detail = started(pending, SendCV_View.class);
		// The detail fills in asynchronously, so the wait holds until the job name arrives.
		waitUntil("the job", () -> text(detail, R.id.sendcv_job).equals(name));
		assertEquals("本科及以上", text(detail, R.id.sendcv_xueli));

		swipeDelete(list, 0);
		waitUntil("the delete", () -> list.getCount() == 0);
		assertEquals(0, post("/get_myCVstate.php", "UserName", me, "State", "1").getInt("count"));
	}

	@Test
	public void anEmployerInvitesOneApplicationAndRejectsAnother() throws Exception {
		String boss = newUser("2"), comId = company(boss), me = newPhone(), name = "职位" + boss;
		String jobId = job(comId, "公司" + boss, boss, name);
		// Both slots of the same phone get a résumé and an application to the one job.
		for (String slot : new String[] { "1", "2" }) {
			cv(me, slot, "赵六" + slot);
			send(me, slot, jobId, comId, name);
		}
		Job_Select_List_View menu = jobMenu(loginWithCompany(boss));
		click(menu, R.id.job_select_list_03);
		Job_Info_List jobs = started(menu, Job_Info_List.class);
		ListView list = jobs.findViewById(R.id.job_info_list_list);
		waitUntil("my job", () -> list.getCount() == 1);
		list.performItemClick(null, 0, 0);
		Job_SendCV_Info_List applications = started(jobs, Job_SendCV_Info_List.class);
		ListView rows = applications.findViewById(R.id.jobsendcv_list_list);
		waitUntil("the applications", () -> rows.getCount() == 2);
		// Row 0 gets the invitation and row 1 the rejection; the server then reports F_S "2" as
		// invited, so row 0 is the slot-2 application.
		answer(applications, rows, 0, R.id.resume_info_overhead, "明天面试");
		answer(applications, rows, 1, R.id.resume_info_showorhide, "不合适");
		JSONObject invited = post("/get_myCVstate.php", "UserName", me, "State", "2").getJSONArray("data").getJSONObject(0);
		assertEquals("2", invited.getString("F_S"));
		assertEquals("明天面试", invited.getString("Opinion"));
		JSONObject rejected = post("/get_myCVstate.php", "UserName", me, "State", "0").getJSONArray("data").getJSONObject(0);
		assertEquals("1", rejected.getString("F_S"));
	}

	/**
	 * Opens the application at position, waits until the résumé's name row (row 2) starts with the
	 * prefix used by this test, writes the remark into row 21 and expects the success toast from
	 * the given button.
	 */
	private static void answer(Activity list, ListView rows, int position, int button, String remark) {
		rows.performItemClick(null, position, position);
		SendCV_Info_View cv = started(list, SendCV_Info_View.class);
		waitUntil("the résumé", () -> rowText(cv, R.id.sendcv_info_all, 2).startsWith("赵六"));
		row(cv, R.id.sendcv_info_all, 21, remark);
		assertEquals("操作成功", toastAfter(cv, button));
	}

	@Test
	public void anEmployerBrowsesCollectsAndRemovesAResume() throws Exception {
		String boss = newUser("2"), me = newPhone(), name = "简历" + me;
		company(boss);
		cv(me, "1", name);
		Job_Select_List_View menu = jobMenu(loginWithCompany(boss));
		click(menu, R.id.job_select_list_04);
		CV_List_View all = started(menu, CV_List_View.class);
		ListView list = all.findViewById(R.id.cv_list_list);
		waitUntil("the résumés", () -> rows(list) > 0);
		int at = 0;
		// Résumés from other runs share this list, so the loop scans the positions for this run's
		// name.
		while (!name.equals(((CVInfo) list.getItemAtPosition(at)).getName())) {
			at++;
		}
		list.performItemClick(null, at, at);
		SendCV_Info_View cv = started(all, SendCV_Info_View.class);
		assertEquals(name, rowText(cv, R.id.sendcv_info_all, 2));
		assertEquals("操作成功", toastAfter(cv, R.id.sendcv_info_collect));

		click(menu, R.id.job_select_list_05);
		CV_Collect_List kept = started(menu, CV_Collect_List.class);
		ListView collected = kept.findViewById(R.id.cv_collect_list_list);
		waitUntil("the collected résumé", () -> collected.getCount() == 1);
		collected.performItemClick(null, 0, 0);
		// Row 1 of the collected résumé shows the Job_State text that cv() sent.
		assertEquals("离职,随时到岗", rowText(started(kept, SendCV_Info_View.class), R.id.sendcv_info_all, 1));
		swipeDelete(collected, 0);
		waitUntil("the removal", () -> collected.getCount() == 0);
		assertEquals(0, post("/get_cvcollect.php", "UserName", boss).getInt("count"));
	}

	@Test
	public void resumesStartAgainFromPageOneOnReturn() throws Exception {
		// Eleven résumés from distinct phones are written; the last one, whose name ends in 10, is
		// expected at the top of the first page.
		String me = newPhone(), newest = "简历" + me + 10;
		for (int i = 0; i <= 10; i++) {
			cv(me + i, "1", "简历" + me + i);
		}
		ActivityController<CV_List_View> screen = Robolectric.buildActivity(CV_List_View.class).setup();
		ListView list = screen.get().findViewById(R.id.cv_list_list);
		waitUntil("the first page", () -> rows(list) == 10 && newest.equals(((CVInfo) list.getItemAtPosition(0)).getName()));
		// Position 10 is the footer after the 10 first-page rows, and tapping it loads page 2.
		list.performItemClick(null, 10, 0);
		waitUntil("the second page", () -> rows(list) > 10);
		// A full stop-restart-resume cycle must reload page one instead of keeping both pages.
		screen.pause().stop().restart().start().resume();
		waitUntil("the first page again", () -> rows(list) == 10 && newest.equals(((CVInfo) list.getItemAtPosition(0)).getName()));
	}

	@Test
	public void theAdminRejectsThenApprovesAJob() throws Exception {
		String admin = newUser("1"), name = "职位" + admin;
		// Makes the user type 9 on the server before login.
		post("/change_usertype.php", "Type", "9", "UserName", admin);
		job(admin, "公司" + admin, admin, name);
		MainActivity main = login(admin);
		click(main, R.id.personl1_09_l8);
		JobInfo_List_View jobs = started(main, JobInfo_List_View.class);
		ListView list = jobs.findViewById(R.id.jobinfo_list_list);
		waitUntil("the jobs", () -> rows(list) > 0);
		type(jobs, R.id.jobinfo_list_view_edit, name);
		click(jobs, R.id.jobinfo_list_search);
		waitUntil("the job", () -> rows(list) == 1 && name.equals(((TheJobInfo) list.getItemAtPosition(0)).getName()));
		list.performItemClick(null, 0, 0);
		JobInfo_View review = started(jobs, JobInfo_View.class);
		// Row 17 of the review screen shows the job's education label.
		assertEquals("本科及以上", rowText(review, R.id.jobinfo_all, 17));
		assertEquals("操作成功", toastAfter(review, R.id.jobinfo_notok));
		// After a rejection the public job search no longer counts the job; after an approval it
		// counts it once.
		assertEquals(0, post("/get_job.php", "page", "1", "Search", name).getInt("count"));
		assertEquals("操作成功", toastAfter(review, R.id.jobinfo_ok));
		assertEquals(1, post("/get_job.php", "page", "1", "Search", name).getInt("count"));
	}

	@Test
	public void theAdminsJobListLoadsTheNextPageAfterAFailedReload() throws Exception {
		String admin = newUser("1");
		post("/change_usertype.php", "Type", "9", "UserName", admin);
		job(admin, "公司" + admin, admin, "职位" + admin);
		MainActivity main = login(admin);
		click(main, R.id.personl1_09_l8);
		// Building from the intent that main started gives a controller for driving the list
		// screen's lifecycle.
		ActivityController<JobInfo_List_View> jobs = Robolectric.buildActivity(JobInfo_List_View.class,
				shadowOf(main).getNextStartedActivity()).setup();
		ListView list = jobs.get().findViewById(R.id.jobinfo_list_list);
		TextView bottom = (TextView) field(jobs.get(), "listBottomTxt");
		String noMore = jobs.get().getString(R.string.not_moreinfo);
		waitUntil("the jobs", () -> rows(list) > 0);
		String host = AppConfig.HOST_URL;
		// Port 1 on localhost makes the reload during the restart fail, and the footer then shows
		// not_moreinfo; finally restores the host so later requests reach the server.
		AppConfig.HOST_URL = "http://127.0.0.1:1";
		try {
			jobs.pause().stop().restart().resume();
			waitUntil("the failed reload", () -> noMore.equals(bottom.getText().toString()));
		} finally {
			AppConfig.HOST_URL = host;
		}
		int shown = rows(list);
		// Tapping the footer after the failed reload must still load further rows or report the
		// end, and the loop below then checks that no job id appears twice.
		list.performItemClick(null, shown, shown);
		waitUntil("the next page", () -> rows(list) > shown || noMore.equals(bottom.getText().toString()));
		Set<Integer> ids = new HashSet<>();
		for (int i = 0; i < rows(list); i++) {
			assertTrue("a job twice", ids.add(((TheJobInfo) list.getItemAtPosition(i)).getId()));
		}
	}

	static Job_Select_List_View jobMenu(MainActivity main) {
		// This control on the main screen opens the employer's job menu.
		click(main, R.id.personl1_02_l5);
		return started(main, Job_Select_List_View.class);
	}

	static String toastAfter(Activity a, int id) {
		// Clearing first makes the wait stop only on a toast raised by this click.
		ShadowToast.reset();
		click(a, id);
		waitUntil("a toast", () -> lastToast() != null);
		return lastToast();
	}

	static String rowText(Activity a, int container, int row) {
		// Each row of the container is a ViewGroup whose second child is the value TextView; row()
		// writes through the same path.
		return ((TextView) ((ViewGroup) ((ViewGroup) a.findViewById(container)).getChildAt(row)).getChildAt(1)).getText().toString();
	}

	private static Object field(Object o, String name) {
		try {
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			// Reflection failures become assertion errors, so the test fails with the cause
			// attached.
			throw new AssertionError(e);
		}
	}

	static ListView searchJobs(MainActivity main, String name) {
		main.mTabHost.setCurrentTab(1);
		ListView list = main.findViewById(R.id.getjob_list);
		// A count above 1 means at least one job besides the footer has loaded.
		waitUntil("the first page", () -> list.getCount() > 1);
		type(main, R.id.getjob_view_edit, name);
		click(main, R.id.getjob_search);
		waitUntil("the search", () -> rows(list) == 1 && name.equals(((TheJobInfo) list.getItemAtPosition(0)).getName()));
		return list;
	}

	static MainActivity loginWithCompany(String phone) {
		MainActivity main = login(phone);
		waitUntil("the company", () -> app().companyInfo.getId() != -1);
		return main;
	}

	static int rows(ListView list) {
		// Footer views are counted by getCount, so they are subtracted to leave only job or résumé
		// rows.
		return list.getCount() - list.getFooterViewsCount();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void row(Activity a, int container, int row, String value) {
		((TextView) ((ViewGroup) ((ViewGroup) a.findViewById(container)).getChildAt(row)).getChildAt(1)).setText(value);
	}

	/**
	 * Clicks the item with exactly this label in the latest AlertDialog and idles the looper so
	 * its handler runs; any other label fails the test.
	 */
	static void choose(String item) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = shadowOf(dialog).getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i].toString().equals(item)) {
				shadowOf(dialog).clickOnItem(i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no item " + item);
	}

	/**
	 * Must follow the click that started the picker for a result. The picker runs with that
	 * intent, the city is typed as a filter, the first row is tapped, and the picker's result is
	 * handed back to the caller.
	 */
	static void pickCity(Activity from, String city) {
		Intent asked = shadowOf(from).getNextStartedActivityForResult().intent;
		Select_CityGroup_View picker = org.robolectric.Robolectric.buildActivity(Select_CityGroup_View.class, asked).setup().get();
		type(picker, R.id.select_citygroup_edit, city);
		ListView list = picker.findViewById(R.id.select_citygroup_list);
		list.performItemClick(null, 0, 0);
		shadowOf(from).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void pickImage(Activity a, int id, int width, int height) {
		click(a, id);
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		// The URI encodes the size, so each size registers its own stream.
		Uri uri = Uri.parse("content://picked/" + width + "x" + height);
		shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg(width, height)));
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(uri));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Encodes a solid-color bitmap of the given size as a quality-90 JPEG; the tests read the
	 * uploaded width back from this size.
	 */
	static byte[] jpeg(int width, int height) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.rgb(200, 40, 40));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	static void swipeDelete(ListView list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		// getChildAt counts from the first visible row, so the position is shifted by
		// getFirstVisiblePosition.
		ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f, w = list.getWidth();
		long t = SystemClock.uptimeMillis();
		// A drag from 90% to 10% of the list width at the row's vertical middle opens the row's
		// menu, whose first button is then clicked.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, w * 0.1f, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static JSONObject post(String path, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			// Arguments alternate key and value; only the values are URL-encoded as UTF-8, and the
			// server's reply is parsed as one JSON object.
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		return new JSONObject(NetUtil.sendByPost(AppConfig.HOST_URL + path, body.toString()));
	}

	/** A company for the user, with a logo, sent as WriteCompanyRequest sends it; returns its id. */
	static String company(String phone) throws Exception {
		Map<String, String> params = new HashMap<>();
		params.put("Name", "公司" + phone);
		params.put("UserName", phone);
		params.put("Area", "全部");
		params.put("ImageNum", "1");
		Map<String, byte[]> files = new HashMap<>();
		files.put("img1", jpeg(40, 40));
		String answer = NetUtil.sendFileAndParameter(AppConfig.HOST_URL + "/write_company.php", params, files);
		// The new company's ID is read from the first data entry of the server's answer.
		return new JSONObject(answer).getJSONArray("data").getJSONObject(0).getString("ID");
	}

	/** A job as Job_info_Release sends it; returns its id. */
	static String job(String comId, String company, String poster, String name) throws Exception {
		post("/write_job.php", "Name", name, "ComID", comId, "Company", company, "UserName", poster, "PhoneNumber",
				poster, "Linkman", "张三", "Education", "5", "City", "泉州", "Pay", "3K-5K", "Area", "全部");
		// The first entry of the company's job list is taken as the job just written.
		return post("/get_myjob.php", "ComID", comId).getJSONArray("data").getJSONObject(0).getString("ID");
	}

	static void cv(String phone, String slot, String name) throws Exception {
		// The fixed education label and Job_State are the values the résumé tests read back.
		post("/update_CV.php", "UserName", phone, "NickName", phone, "F_S", slot, "Name", name, "Education", "本科",
				"Job_State", "离职,随时到岗");
	}

	static void send(String phone, String slot, String jobId, String comId, String job) throws Exception {
		post("/send_CV.php", "JobID", jobId, "ComID", comId, "Company", "公司", "UserName", phone, "NickName", "",
				"F_S", slot, "Job", job);
	}
}
