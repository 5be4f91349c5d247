/*
 * Checks that the hall tab's right-button menu reflects the member's hall status. The test logs in
 * a member whose hall is set up, opens the menu popup and waits for the normal section to show.
 * Tapping the publish entry must start WebActivity on the add-requirement URL. logout runs after
 * the test and at its start, because the app's statics keep a login across tests.
 */
package com.zenvevel.android.view.servicehall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.view.MenuActivity;
import com.zenvevel.android.view.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hall tab's menu follows the member's hall status (522): a set-up hall offers publishing a requirement. */
@RunWith(RobolectricTestRunner.class)
public class MemberHallMenuTest {

	/** The app's statics outlive a test: the other member's login is undone. */
	@After
	public void logout() {
		// The guard skips the dispatch when no one is logged in.
		if (GlobalState.isLoggedIn()) {
			// This dispatch runs while the member is still logged in, before GlobalState is
			// cleared.
			BlossomService.dispatch(502, null);
			GlobalState.logout();
		}
	}

	@Test
	public void setUpHallOffersPublishing() throws Exception {
		// A login left by an earlier test would otherwise carry into this one.
		logout();
		MenuActivity menu = TestEnv.launchMenu();
		TestEnv.login(menu, "13800000004", TestEnv.MEMBER_PASSWORD);
		menu.findViewById(R.id.home_tab_hall).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final View hall = TestEnv.shownTab(menu).getView();
		hall.findViewById(R.id.active_right_btn).performClick();
		// The right button shows a popup window; Robolectric keeps the latest one, and its content
		// view holds the menu entries.
		final View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Visibility follows the status reply, so the test polls; the no-active section must then
		// be hidden.
		assertTrue(TestEnv.waitFor(() -> popup.findViewById(R.id.sta_normal).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, popup.findViewById(R.id.sta_no_active).getVisibility());

		popup.findViewById(R.id.ll_rel_require).performClick();
		// getNextStartedActivity removes the intent from the queue as it returns it.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(ApiUrls.HARBOR_ADD_REQUIRE_URL, next.getStringExtra("url"));
	}
}
