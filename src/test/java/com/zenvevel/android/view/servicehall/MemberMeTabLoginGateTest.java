/*
 * Logged out, the me tab shows the login entry, and tapping the trust list starts a login screen
 * first. The test fills in and submits the login, waits until it finishes, then hands RESULT_OK
 * back to the menu with the original login intent. The menu must then start the trust list, and
 * after a tab switch the header shows the member's passport.
 */
package com.zenvevel.android.view.servicehall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.fragments.registration.MyTrustList;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.view.MenuActivity;
import com.zenvevel.android.view.PublicFmActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The me tab: an entry behind login asks for the login first, then opens itself; the header shows the member. */
@RunWith(RobolectricTestRunner.class)
public class MemberMeTabLoginGateTest {

	@Test
	public void trustListOpensAfterLogin() throws Exception {
		// The gate only appears when no one is logged in, so any earlier login is undone first.
		if (GlobalState.isLoggedIn()) {
			BlossomService.dispatch(502, null);
			GlobalState.logout();
		}
		MenuActivity menu = TestEnv.launchMenu();
		menu.findViewById(R.id.home_tab_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final View me = TestEnv.shownTab(menu).getView();
		// The login/register text shows only in the logged-out header.
		assertEquals(View.VISIBLE, me.findViewById(R.id.tv_login_register).getVisibility());
		me.findViewById(R.id.item_trust_list).performClick();

		// Peeking leaves the intent queued; the same intent is handed back below as the request
		// that the result answers.
		Intent loginIntent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		final PublicFmActivity login = TestEnv.startNext(PublicFmActivity.class);
		TestEnv.passPackageCheck(login);
		((EditText) login.findViewById(R.id.username)).setText(TestEnv.MEMBER_MOBILE);
		((EditText) login.findViewById(R.id.password)).setText(TestEnv.MEMBER_PASSWORD);
		login.findViewById(R.id.login).performClick();
		// Login finishes asynchronously; both the global login and the login activity finishing
		// must be seen.
		assertTrue(TestEnv.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return GlobalState.isLoggedIn() && login.isFinishing();
			}
		}));
		// Robolectric does not route the finished login's result to the menu by itself, so it is
		// delivered here with RESULT_OK.
		shadowOf(menu).receiveResult(loginIntent, Activity.RESULT_OK, null);

		Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		// The started intent names MyTrustList in its "Class" extra.
		assertEquals(MyTrustList.class, next.getSerializableExtra("Class"));
		// Switching away and back shows the me tab again, now with the logged-in header.
		menu.findViewById(R.id.home_tab_hall).performClick();
		menu.findViewById(R.id.home_tab_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View header = TestEnv.shownTab(menu).getView();
		// The header text is the login_passport string followed directly by the mobile.
		assertEquals(getString(R.string.login_passport) + TestEnv.MEMBER_MOBILE,
				((TextView) header.findViewById(R.id.memberId)).getText().toString());
	}

	private static String getString(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
