/*
 * Builds an ExpSendInfo from this form's text fields plus company and user data taken from mApp,
 * and sends it as a WriteExpSendRequest whose result comes back to onResponse. The recipient is
 * chosen from a dialog listing roster contacts, which getFirends collects once in onCreate into
 * two parallel lists. Sending is refused without a recipient. The loading dialog shown before the
 * request stays up until onResponse hides it.
 */
package com.gr.word.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.chat.ConnectManager;
import com.gr.word.net.entity.ExpSendInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.WriteExpSendRequest;
import com.gr.word.tool.StringTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.packet.RosterPacket;

public class ExpSend_Release_View extends BaseActivity implements
		View.OnClickListener, BaseRequest.OnResponseEventListener {
	private Button expsend_release;
	private Button expsend_addressee;
	private LinearLayout expsend_release_back_liner;
	private LinearLayout expsend_release_all;
	private EditText nameEdit;
	private EditText sizeEdit;
	private EditText modeEdit;
	private EditText qualityEdit;
	private EditText originEdit;
	private EditText destinationEdit;
	private EditText requestEdit;
	private EditText linkManEdit;
	private EditText phoneNumberEdit;
	/**
	 * RosterEntrys and Names are appended in step, so Names at index i labels entry i. The
	 * recipient dialog depends on this to map a clicked index back to an entry.
	 */
	private List<RosterEntry> RosterEntrys = new ArrayList<RosterEntry>();
	private List<String> Names = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expsend_release_view);

		expsend_release_back_liner = (LinearLayout) findViewById(R.id.expsend_release_back_liner);
		expsend_release = (Button) findViewById(R.id.expsend_release);
		expsend_release_all = (LinearLayout) findViewById(R.id.expsend_release_all);
		// Each row of expsend_release_all is a LinearLayout whose second child is the EditText.
		// Row 1 is skipped, so sizeEdit reads row 2. Reordering the layout rows changes which setter
		// each field feeds.
		nameEdit = (EditText) ((LinearLayout) expsend_release_all.getChildAt(0))
				.getChildAt(1);
		sizeEdit = (EditText) ((LinearLayout) expsend_release_all.getChildAt(2))
				.getChildAt(1);
		modeEdit = (EditText) ((LinearLayout) expsend_release_all.getChildAt(3))
				.getChildAt(1);
		qualityEdit = (EditText) ((LinearLayout) expsend_release_all.getChildAt(4))
				.getChildAt(1);
		originEdit = (EditText) ((LinearLayout) expsend_release_all.getChildAt(5))
				.getChildAt(1);
		destinationEdit = (EditText) ((LinearLayout) expsend_release_all.getChildAt(6))
				.getChildAt(1);
		requestEdit = (EditText) ((LinearLayout) expsend_release_all.getChildAt(7))
				.getChildAt(1);
		linkManEdit = (EditText) ((LinearLayout) expsend_release_all.getChildAt(8))
				.getChildAt(1);
		phoneNumberEdit = (EditText) ((LinearLayout) expsend_release_all.getChildAt(9))
				.getChildAt(1);
		expsend_addressee = (Button) findViewById(R.id.expsend_addressee);

		expsend_release_back_liner.setOnClickListener(this);
		expsend_release.setOnClickListener(this);
		expsend_addressee.setOnClickListener(this);

		// Without a live connection both lists stay empty, and the recipient dialog then shows no
		// items.
		getFirends();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.expsend_release_back_liner:
			finish();
			break;
		case R.id.expsend_release:
			// The recipient is the button's own text, which only the picker dialog sets. A blank
			// or whitespace-only value fails the check.
			String sjr = expsend_addressee.getText().toString().trim();
			if (sjr.isEmpty()) {
				Toast.makeText(this, "收件人不能为空!", Toast.LENGTH_SHORT).show();
				return;
			}
			showLoadingDialog("正在发布");
			ExpSendInfo info = new ExpSendInfo();
			info.setBuyerUserName(sjr);
			info.setName(nameEdit.getText().toString().trim());
			info.setSize(sizeEdit.getText().toString().trim());
			info.setMode(modeEdit.getText().toString().trim());
			info.setQuality(qualityEdit.getText().toString().trim());
			info.setOrigin(originEdit.getText().toString());
			info.setDestination(destinationEdit.getText().toString());
			info.setRequest(requestEdit.getText().toString());
			info.setLinkMan(linkManEdit.getText().toString().trim());
			info.setPhoneNumber(phoneNumberEdit.getText().toString().trim());
			// The numeric company id is turned into a string by concatenating it with an empty
			// string.
			info.setComID(mApp.companyInfo.getId() + "");
			info.setCompany(mApp.companyInfo.getName());
			info.setUserName(mApp.userInfo.getUserName());
			info.setNickName(mApp.userInfo.getNickName());
			info.setArea(mApp.companyInfo.getArea());
			// The activity listens for the reply, so onResponse runs once the request started by
			// startRequest completes.
			WriteExpSendRequest request = new WriteExpSendRequest(info);
			request.setOnResponseEventListener(this);
			startRequest(request);
			break;
		case R.id.expsend_addressee:
			// The list is copied into an array because setItems takes an array. Its order matches
			// RosterEntrys.
			String[] ns = new String[Names.size()];
			for (int i = 0; i < ns.length; i++)
				ns[i] = Names.get(i);
			new AlertDialog.Builder(this).setTitle("选择好友")
					.setItems(ns, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The button gets the entry's roster name passed through removeAT, not
							// the label from Names. The shown label and the stored recipient can
							// therefore differ when a nickname exists.
							expsend_addressee.setText(StringTool
									.removeAT(RosterEntrys.get(which).getName()));
						}
					}).setNegativeButton("取消", null).show();

			break;
		}
	}

	@Override
	public void onResponse(BaseRequest request) {
		HideLoadingDialog();
		Toast.makeText(this, request.getMsg_string(), Toast.LENGTH_SHORT)
				.show();
		// Code 1 closes the form. Any other code keeps the entered values so the user can read the
		// message and try again.
		if (request.getCode() == 1)
			finish();
	}

	private void getFirends() {
		if (ConnectManager.xmppConnection != null && ConnectManager.xmppConnection.isConnected()) {
			RosterEntrys.clear();

			Collection<RosterGroup> groups = ConnectManager.roster.getGroups();
			// Entries are reached through their groups, so an entry in no group is not listed, and
			// one in two groups is listed twice.
			for (RosterGroup group : groups) {

				for (RosterEntry r : group.getEntries()) {
					// Only subscriptions of type both or to are kept, that is, contacts whose
					// presence this user receives.
					if (r.getType() == RosterPacket.ItemType.both
							|| r.getType() == RosterPacket.ItemType.to) {
						RosterEntrys.add(r);
						String n = ConnectManager.getNickName(r.getName());
						// An empty nickname falls back to the roster name with removeAT applied.
						Names.add(n.isEmpty() ? StringTool
								.removeAT(r.getName()) : n);
					}
				}
			}

		}
	}
}
