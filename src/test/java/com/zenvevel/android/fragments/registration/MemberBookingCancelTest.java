/*
 * Places a new booking and opens its detail through the booking-pay helper, then cancels it there.
 * The test checks the cancel request, the backend's answer dialog and the closing of the screen.
 * The id the helper returns ties the request seen by the backend to this run's booking.
 */
package com.zenvevel.android.fragments.registration;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A booking's detail (from my trust list) cancels it at the backend (436) and closes on the backend's answer. */
@RunWith(RobolectricTestRunner.class)
public class MemberBookingCancelTest {

	@Test
	public void bookingIsCancelledFromItsDetail() throws Exception {
		final String id = MemberBookingPayTest.placeBookingAndTapIt();
		final PublicFmActivity detail = TestEnv.startNext(PublicFmActivity.class);
		// The loading dialog must close first, so the next latest dialog is the one btnLeft opens.
		assertTrue(TestEnv.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		detail.findViewById(R.id.btnLeft).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
		// The id is matched with its quotes, so a longer id that merely contains it does not
		// count.
		assertTrue(TestEnv.waitFor(() -> TestEnv.received("/member/qyb/tepackage/trustHttps").contains("\"" + id + "\"")));
		assertTrue(TestEnv.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null
				&& "预约已取消".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString())));
		// Confirming the answer dialog is what finishes the detail screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertTrue(detail.isFinishing());
	}
}
