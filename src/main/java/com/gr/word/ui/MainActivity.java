/*
 * Sets up a TabHost whose tab bodies are empty placeholders; the visible content comes from six
 * fragments stacked in R.id.main_activity_frag. tags, fragments and the tabs share one index, and
 * onTabChanged shows the fragment whose tag equals the tab id. setAllArea pushes a city into the
 * first three fragments, and RefReadNum updates the badge on the fifth tab.
 */
package com.gr.word.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.chat.ConnectManager;
import com.gr.word.chat.bean.ChatMessageInfo;
import com.gr.word.ui.fragment.Chat_Fragment;
import com.gr.word.ui.fragment.EnterpriseInfo_Fragment;
import com.gr.word.ui.fragment.Logistics_Fragment;
import com.gr.word.ui.fragment.Notice_Fragment;
import com.gr.word.ui.fragment.Personal_Fragment;
import com.gr.word.ui.fragment.Recruit_Fragment;

import java.util.List;

/**
 * 主界面: six tabs, each showing one fragment that is added once and then only shown or hidden.
 */
public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener {
	public TabHost mTabHost;
	private String[] tags = { Notice_Fragment.TAG, Recruit_Fragment.TAG, EnterpriseInfo_Fragment.TAG,
			Logistics_Fragment.TAG, Chat_Fragment.TAG, Personal_Fragment.TAG };
	/**
	 * Every slot is filled in onCreate before the tab listener is set, so onTabChanged never meets
	 * a null entry.
	 */
	private Fragment[] fragments = new Fragment[6];
	private TextView chatBadge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		// Must stay in the same order as tags, because labels[i] becomes the indicator text of
		// tags[i].
		String[] labels = { getString(R.string.main_tab_1), "招聘", "企业", "物流", "消息", "我的" };
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		for (int i = 0; i < tags.length; i++) {
			View indicator = LayoutInflater.from(this).inflate(R.layout.main_tab_item, mTabHost.getTabWidget(), false);
			((TextView) indicator.findViewById(R.id.main_tab_label)).setText(labels[i]);
			// Index 4 is the Chat_Fragment tab; its badge view is kept for RefReadNum.
			if (i == 4) {
				chatBadge = (TextView) indicator.findViewById(R.id.main_tab_badge);
			}
			mTabHost.addTab(mTabHost.newTabSpec(tags[i]).setIndicator(indicator)
					.setContent(new TabHost.TabContentFactory() {
						@Override
						public View createTabContent(String tag) {
							// TabHost needs a content view for each tab, but the screen is drawn
							// by the fragments, so each tab gets an empty placeholder.
							return new View(MainActivity.this);
						}
					}));
		}

		// After a restart the manager already holds the fragments; they are looked up by tag.
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < tags.length; i++) {
			fragments[i] = fm.findFragmentByTag(tags[i]);
			if (fragments[i] == null) {
				fragments[i] = newFragment(i);
				ft.add(R.id.main_activity_frag, fragments[i], tags[i]);
			}
			// Tab 0 is the tab shown at startup; every other fragment is hidden in the same
			// transaction.
			if (i == 0) {
				ft.show(fragments[i]);
			} else {
				ft.hide(fragments[i]);
			}
		}
		ft.commit();
		mTabHost.setOnTabChangedListener(this);

		// The welcome screen opens on top only on a fresh start, not when the activity is
		// recreated from saved state.
		if (savedInstanceState == null) {
			startActivity(new Intent(this, WelCome_View.class));
		}
	}

	private Fragment newFragment(int index) {
		switch (index) {
		case 0:
			return new Notice_Fragment();
		case 1:
			return new Recruit_Fragment();
		case 2:
			return new EnterpriseInfo_Fragment();
		case 3:
			return new Logistics_Fragment();
		case 4:
			return new Chat_Fragment();
		default:
			return new Personal_Fragment();
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		for (int i = 0; i < tags.length; i++) {
			if (tags[i].equals(tabId)) {
				ft.show(fragments[i]);
			} else if (!fragments[i].isHidden()) {
				ft.hide(fragments[i]);
			}
		}
		ft.commit();
	}

	/**
	 * Gives the city to the other area-aware tabs; the tab that chose it (the current one) has
	 * already changed, and a tab whose view is not made yet is skipped.
	 */
	public void setAllArea(String city) {
		int current = mTabHost.getCurrentTab();
		// With tab 1 current, fragments 0 and 2 receive the city and fragment 1 is left alone.
		if (current != 0 && fragments[0].getView() != null) {
			((Notice_Fragment) fragments[0]).changeCity(city);
		}
		if (current != 1 && fragments[1].getView() != null) {
			((Recruit_Fragment) fragments[1]).changeCity(city);
		}
		if (current != 2 && fragments[2].getView() != null) {
			((EnterpriseInfo_Fragment) fragments[2]).changeCity(city);
		}
	}

	/** 刷新消息页签上的未读数: unread messages plus pending friend requests */
	public void RefReadNum() {
		// Each pending friend request counts as one, then each unread message in each conversation
		// adds one, so 2 requests and 3 unread messages show 5.
		int num = ConnectManager.presences.size();
		for (List<ChatMessageInfo> list : ConnectManager.messages.values()) {
			for (ChatMessageInfo info : list) {
				if (!info.isRead()) {
					num++;
				}
			}
		}
		// chatBadge is only set in onCreate, so this must not be called before that; a count of
		// zero hides the badge instead of showing 0.
		chatBadge.setText(num + "");
		chatBadge.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
	}
}
