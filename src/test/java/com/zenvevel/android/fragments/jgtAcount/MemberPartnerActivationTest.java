package com.zenvevel.android.fragments.jgtAcount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** JGT activation by a partner: the friend named by mobile (373) is asked for help (371); the wait screen follows. */
@RunWith(RobolectricTestRunner.class)
public class MemberPartnerActivationTest {

	/** The app's statics outlive a test: this member's login is undone. */
	@After
	public void logout() {
		if (GlobalState.isLoggedIn()) {
			BlossomService.dispatch(502, null);
			GlobalState.logout();
		}
	}

	@Test
	public void partnerIsAskedForHelp() throws Exception {
		logout();
		final Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, "13800000002", TestEnv.MEMBER_PASSWORD);
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", ChooseActiveWayFm.class)
				.putExtra("currChoosen", 1);
		final PublicFmActivity activity = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		final ChooseActiveWayFm fm = (ChooseActiveWayFm) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		// The certified name (253) and the last invitation (374) are in once the loading dialog is gone.
		assertTrue(TestEnv.waitFor(() -> TestEnv.received("/member/InviteFriendInfo/get").contains("path")
				&& !ShadowDialog.getLatestDialog().isShowing()));

		TextView memberId = (TextView) activity.findViewById(R.id.member_id);
		memberId.setText(TestEnv.MEMBER_MOBILE);
		fm.onFocusChange(memberId, false);
		TestEnv.waitForReplies();
		assertTrue(TestEnv.waitFor(() -> text(activity, R.id.invited_partner).startsWith("李")));

		// Another mobile typed after the lookup is not invited on the old lookup's name.
		memberId.setText("13800000003");
		activity.findViewById(R.id.btnGoto).performClick();
		TestEnv.waitForReplies();
		assertFalse(TestEnv.received("/member/super/sendFriendSupportApply").contains("13800000003"));
		memberId.setText(TestEnv.MEMBER_MOBILE);
		fm.onFocusChange(memberId, false);
		TestEnv.waitForReplies();
		assertTrue(TestEnv.waitFor(() -> text(activity, R.id.invited_partner).startsWith("李")));

		activity.findViewById(R.id.btnGoto).performClick();
		assertTrue(TestEnv.waitFor(() -> {
			Intent next = shadowOf(app).peekNextStartedActivity();
			return next != null && WaitActiveFm.class.equals(next.getSerializableExtra("Class"));
		}));
		assertTrue(TestEnv.received("/member/super/sendFriendSupportApply").contains(TestEnv.MEMBER_MOBILE));
		// The wait screen shows the invitation the backend holds (374).
		final PublicFmActivity wait = TestEnv.startNext(PublicFmActivity.class);
		assertTrue(TestEnv.waitFor(() -> TestEnv.MEMBER_MOBILE.equals(text(wait, R.id.member_id))));
		// So does the look screen of the partner way (374).
		final PublicFmActivity look = Robolectric.buildActivity(PublicFmActivity.class, new Intent(app, PublicFmActivity.class)
				.putExtra("Class", LookActiveWayFm.class).putExtra("currChoosen", 1)).setup().get();
		assertTrue(TestEnv.waitFor(() -> TestEnv.MEMBER_MOBILE.equals(text(look, R.id.member_id))));
	}

	private static String text(PublicFmActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
