/*
 * Drives the app's launch through TestEnv.launchMenu and checks the bottom tab labels, then clicks
 * tabs and asserts which fragment TestEnv.shownTab reports after each switch.
 */
package com.zenvevel.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.fragments.LoginFm;
import com.zenvevel.android.view.servicehall.MyServiceHallFm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launch: the splash opens the menu, whose tabs show; chat shows the login while anonymous. */
@RunWith(RobolectricTestRunner.class)
public class StartMenuTest {

	@Test
	public void launchReachesMenuWithTabs() throws Exception {
		MenuActivity menu = TestEnv.launchMenu();

		assertEquals("聊天", ((TextView) menu.findViewById(R.id.home_tab_chat)).getText().toString());
		assertEquals("我", ((TextView) menu.findViewById(R.id.home_tab_me)).getText().toString());
		// With no login, the tab shown at launch must be the login fragment; both conditions sit
		// in one assertion, so either one failing gives the same error.
		assertTrue(!GlobalState.isLoggedIn() && TestEnv.shownTab(menu) instanceof LoginFm);

		menu.findViewById(R.id.home_tab_hall).performClick();
		// Tab clicks post their fragment changes to the main looper, and idling it runs them
		// before shownTab is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hall", TestEnv.shownTab(menu).getTag());
		menu.findViewById(R.id.home_tab_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(TestEnv.shownTab(menu) instanceof MyServiceHallFm);
	}
}
