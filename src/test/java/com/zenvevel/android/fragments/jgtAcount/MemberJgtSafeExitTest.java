package com.zenvevel.android.fragments.jgtAcount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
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

/**
 * My JGT account's safe exit (383): the dialog's button labelled 确定 logs the JGT account out at the
 * backend and the screen closes; the one labelled 取消 only closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberJgtSafeExitTest {

	private PublicFmActivity account;
	private Dialog dialog;

	private int logouts() throws Exception {
		return TestEnv.received("/logout/super").split("\"path\"").length;
	}

	/** The account screen with the safe exit's dialog open. */
	private void openDialog() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", MyJGTAccountFm.class);
		account = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		assertTrue(TestEnv.waitFor(() -> ((TextView) account.findViewById(R.id.total_money)).length() > 0));
		account.findViewById(R.id.btnGoto).performClick();
		dialog = ShadowDialog.getLatestDialog();
	}

	/** The dialog's button showing that label. */
	private View button(int label) {
		for (int id : new int[] { R.id.btnLeft, R.id.btnRight }) {
			TextView b = (TextView) dialog.findViewById(id);
			if (account.getString(label).equals(b.getText().toString())) {
				return b;
			}
		}
		throw new AssertionError("no button " + account.getString(label));
	}

	@Test
	public void confirmLogsOutAndCloses() throws Exception {
		openDialog();
		final int before = logouts();
		button(R.string.confirm).performClick();
		assertTrue(TestEnv.waitFor(() -> account.isFinishing()));
		assertTrue(logouts() > before);
		// the member's own session stays: the JGT login names the account again
		Intent intent = new Intent(account, PublicFmActivity.class).putExtra("Class", JGTLoginFm.class);
		PublicFmActivity login = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		assertTrue(TestEnv.waitFor(() -> "李丽".equals(((TextView) login.findViewById(R.id.username)).getText().toString())));
	}

	@Test
	public void cancelOnlyClosesTheDialog() throws Exception {
		openDialog();
		final int before = logouts();
		button(R.string.cancel).performClick();
		assertTrue(TestEnv.waitFor(() -> !dialog.isShowing()));
		// a request, if one were sent, answers and its reply is handled
		TestEnv.waitForReplies();
		assertFalse(account.isFinishing());
		assertEquals(before, logouts());
	}
}
