/*
 * Logs the seeded member in, opens the JGT login screen and waits for the account name the backend
 * supplies. It then enters the same password and taps login. Once the login screen is finishing,
 * the activity it started is built and must list account details, show the name row and show a
 * non-empty total.
 */
package com.zenvevel.android.fragments.jgtAcount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.view.PublicFmActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** JGT login: the account password opens my JGT account, which shows the balances the backend holds. */
@RunWith(RobolectricTestRunner.class)
public class MemberJgtLoginTest {

	@Test
	public void loginShowsBalances() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", JGTLoginFm.class);
		final PublicFmActivity activity = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		// Waiting for the name first ensures the screen's own request has been answered before the
		// password is typed and login is tapped.
		assertTrue(TestEnv.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "李丽".equals(((TextView) activity.findViewById(R.id.username)).getText().toString());
			}
		}));
		((TextView) activity.findViewById(R.id.password)).setText(TestEnv.MEMBER_PASSWORD);
		activity.findViewById(R.id.login).performClick();
		assertTrue(TestEnv.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		}));

		final PublicFmActivity account = TestEnv.startNext(PublicFmActivity.class);
		assertTrue(TestEnv.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The wait ends when the detail layout has any child, which is used here as the
				// sign that the balances have been shown.
				return ((LinearLayout) account.findViewById(R.id.layout_account_detail)).getChildCount() > 0;
			}
		}));
		TextView row = (TextView) account.findViewById(R.id.account_name_no);
		// The two spaces are part of the expected text: the row joins the name and a second value
		// with them.
		assertEquals("李丽  lily", row.getText().toString());
		assertTrue(((TextView) account.findViewById(R.id.total_money)).getText().length() > 0);
	}
}
