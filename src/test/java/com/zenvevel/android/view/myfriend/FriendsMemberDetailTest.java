/*
 * Opens the member profile fragment inside PublicFmActivity, the way the room member list opens
 * it, and checks what it offers. In the first test, one member views another member's profile. It
 * waits for the name and mobile to load, taps the invite button with raw touch events and waits
 * until the server has recorded the invitation. In the second test, the logged-in member opens
 * their own id and the invite button must be gone. Each test logs in before it builds the
 * activity.
 */
package com.zenvevel.android.view.myfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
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

/** A member's profile (opened as the room member list opens it) shows the member and sends an invitation on a tap; one's own offers none. */
@RunWith(RobolectricTestRunner.class)
public class FriendsMemberDetailTest {

	@Test
	public void profileShowsMemberAndInvites() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, "13800000002", TestEnv.MEMBER_PASSWORD);
		// PublicFmActivity hosts the fragment class passed in the "Class" extra; memberId selects
		// whose profile loads, and type 4 is the value this entry point passes.
		Intent open = new Intent(app, PublicFmActivity.class).putExtra("Class", MemberDetailFm.class)
				.putExtra("memberId", 1003L).putExtra("type", 4);
		PublicFmActivity profile = Robolectric.buildActivity(PublicFmActivity.class, open).setup().get();

		TextView name = (TextView) profile.findViewById(R.id.name);
		// The name arrives after a request, so waitFor polls until it matches rather than
		// asserting once right after setup.
		assertTrue(TestEnv.waitFor(() -> "陈晨".equals(name.getText().toString())));
		assertTrue(((TextView) profile.findViewById(R.id.mobile)).getText().toString().contains("138"));

		View invite = profile.findViewById(R.id.bigbutton);
		assertEquals(View.VISIBLE, invite.getVisibility());
		// tapped as a finger taps it (the button has no background of its own)
		long t = SystemClock.uptimeMillis();
		// Both events share down time t, and the up comes 50 ms later at the same point (5,5)
		// inside the view, so the view takes the pair as one click.
		invite.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		invite.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		// TestEnv.received returns what the server recorded for that path; the invitation body
		// must carry reason "1".
		assertTrue(TestEnv.waitFor(() -> TestEnv.received("/member/invite/1003").contains("\"reason\":\"1\"")));
	}

	@Test
	public void ownProfileOffersNoInvite() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		Intent open = new Intent(app, PublicFmActivity.class).putExtra("Class", MemberDetailFm.class)
				.putExtra("memberId", 1001L).putExtra("type", 4);
		PublicFmActivity profile = Robolectric.buildActivity(PublicFmActivity.class, open).setup().get();

		TextView name = (TextView) profile.findViewById(R.id.name);
		assertTrue(TestEnv.waitFor(() -> "李丽".equals(name.getText().toString())));
		// GONE means the button takes no space, which is stricter than merely invisible.
		assertEquals(View.GONE, profile.findViewById(R.id.bigbutton).getVisibility());
	}
}
