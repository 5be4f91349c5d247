/*
 * Covers two paths. A logged-in member goes from the menu's me tab to settings and then feedback,
 * types timestamped text and submits it with the title's right button. The test passes once the
 * backend's record of /member/feedback requests contains that text. The second test opens
 * FeedBackFm directly, submits only spaces, and reads the message of the dialog that appears.
 */
package com.zenvevel.android.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.view.MenuActivity;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Feedback written in the settings reaches the server; blank feedback is refused on the screen. */
@RunWith(RobolectricTestRunner.class)
public class FriendsFeedbackTest {

	@Test
	public void feedbackReachesServer() throws Exception {
		// nanoTime makes the text unique, so contains() cannot match feedback left by an earlier
		// run.
		String text = "feedback " + System.nanoTime();
		// Login comes before launchMenu, so the menu starts with the member's session.
		TestEnv.login(RuntimeEnvironment.getApplication(), TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		MenuActivity menu = TestEnv.launchMenu();

		// me tab -> settings (its title's right button) -> feedback
		menu.findViewById(R.id.home_tab_me).performClick();
		// Idling runs the tab switch before shownTab reads the me tab's view.
		shadowOf(Looper.getMainLooper()).idle();
		TestEnv.shownTab(menu).getView().findViewById(R.id.active_right_btn).performClick();
		PublicFmActivity settings = TestEnv.startNext(PublicFmActivity.class);
		settings.findViewById(R.id.settings_feedback).performClick();
		PublicFmActivity feedback = TestEnv.startNext(PublicFmActivity.class);
		((EditText) feedback.findViewById(R.id.feedback_content)).setText(text);
		feedback.findViewById(R.id.active_right_btn).performClick();

		// TestEnv.received returns the requests recorded for that path. Polling covers the
		// submission finishing later.
		assertTrue(TestEnv.waitFor(() -> TestEnv.received("/member/feedback").contains(text)));
	}

	@Test
	public void blankFeedbackIsRefusedOnScreen() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent open = new Intent(app, PublicFmActivity.class).putExtra("Class", FeedBackFm.class);
		PublicFmActivity feedback = Robolectric.buildActivity(PublicFmActivity.class, open).setup().get();
		((EditText) feedback.findViewById(R.id.feedback_content)).setText("   ");
		feedback.findViewById(R.id.active_right_btn).performClick();

		// The dialog is read right after the click, with no waitFor, so the refusal must appear
		// without a server round trip.
		TextView message = (TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.dialog_content);
		assertEquals(app.getString(R.string.feedback_content_null_err), message.getText().toString());
	}
}
