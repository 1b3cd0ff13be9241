/*
 * Robolectric test that builds MainActivity and checks that it immediately starts the WelCome_View
 * splash. It then switches to each of the six tabs in turn and checks that only the fragment whose
 * tag belongs to that tab is visible.
 */
package com.gr.word.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.FragmentManager;
import android.os.Looper;

import com.gr.word.TestSupport;
import com.gr.word.ui.fragment.Chat_Fragment;
import com.gr.word.ui.fragment.EnterpriseInfo_Fragment;
import com.gr.word.ui.fragment.Logistics_Fragment;
import com.gr.word.ui.fragment.Notice_Fragment;
import com.gr.word.ui.fragment.Personal_Fragment;
import com.gr.word.ui.fragment.Recruit_Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends TestSupport {
	@Test
	public void startsTheSplashAndEachTabShowsItsFragment() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(WelCome_View.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		String[] tags = { Notice_Fragment.TAG, Recruit_Fragment.TAG, EnterpriseInfo_Fragment.TAG,
				Logistics_Fragment.TAG, Chat_Fragment.TAG, Personal_Fragment.TAG };
		FragmentManager fm = main.getFragmentManager();
		for (int tab = 0; tab < tags.length; tab++) {
			main.mTabHost.setCurrentTab(tab);
			// Idling the main looper runs the fragment transaction posted by the tab change, so
			// visibility is read only after it has been applied.
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < tags.length; i++) {
				// Every fragment stays attached, so findFragmentByTag never returns null here; for
				// tab 2, only EnterpriseInfo_Fragment may be visible.
				assertEquals(tags[i] + " on tab " + tab, i == tab, fm.findFragmentByTag(tags[i]).isVisible());
			}
		}
	}
}
