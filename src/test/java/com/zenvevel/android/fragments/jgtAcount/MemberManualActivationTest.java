/*
 * Logs the seeded member in, opens the activation-way screen with currChoosen 2 and taps submit.
 * It then checks three things: a new audit apply request reached the backend stub, the started
 * activity carries WaitActiveFm, and the waiting screen shows the manual-review layout and tip
 * while hiding the bank layout.
 */
package com.zenvevel.android.fragments.jgtAcount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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

/** JGT activation by manual review: the request reaches the backend (372) and the waiting screen shows that way. */
@RunWith(RobolectricTestRunner.class)
public class MemberManualActivationTest {

	@Test
	public void manualReviewIsRequested() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", ChooseActiveWayFm.class)
				.putExtra("currChoosen", 2);
		PublicFmActivity choose = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		assertTrue(TestEnv.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		// Counting before the tap means the later check proves that this tap sent a request,
		// whatever earlier tests sent to the same path.
		int before = TestEnv.receivedCount("/member/super/sendAuditApply");

		choose.findViewById(R.id.btnGoto).performClick();
		assertTrue(TestEnv.waitFor(() -> {
			// peekNextStartedActivity leaves the intent in the queue instead of consuming it, so
			// it is still there for the startNext call below.
			Intent next = shadowOf(app).peekNextStartedActivity();
			return next != null && WaitActiveFm.class.equals(next.getSerializableExtra("Class"));
		}));
		assertTrue(TestEnv.receivedCount("/member/super/sendAuditApply") > before);
		PublicFmActivity wait = TestEnv.startNext(PublicFmActivity.class);
		assertEquals(View.VISIBLE, wait.findViewById(R.id.layout_human).getVisibility());
		assertEquals(View.GONE, wait.findViewById(R.id.layout_bank).getVisibility());
		assertEquals(app.getString(R.string.wait_active_tip_human),
				((TextView) wait.findViewById(R.id.wait_tip_human)).getText().toString());
	}
}
