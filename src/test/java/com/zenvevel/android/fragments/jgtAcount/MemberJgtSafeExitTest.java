package com.zenvevel.android.fragments.jgtAcount;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My JGT account's safe exit (383): once confirmed, the JGT account is logged out at the backend and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class MemberJgtSafeExitTest {

	@Test
	public void safeExitLogsOutAndCloses() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", MyJGTAccountFm.class);
		final PublicFmActivity account = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		assertTrue(TestEnv.waitFor(() -> ((TextView) account.findViewById(R.id.total_money)).length() > 0));
		final int before = TestEnv.received("/logout/super").split("\"path\"").length;

		account.findViewById(R.id.btnGoto).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick();
		assertTrue(TestEnv.waitFor(() -> account.isFinishing()));
		assertTrue(TestEnv.received("/logout/super").split("\"path\"").length > before);
	}
}
