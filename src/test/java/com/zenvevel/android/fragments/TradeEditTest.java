/*
 * Opens the signing-info form after login and clicks its email field to start the editor for a
 * result. It checks the editor's title and prefilled text, submits a new address, and hands the
 * editor's result intent back to the form to see the field change.
 */
package com.zenvevel.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.util.ui.BlossomSpinner;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.member.AgreeEditFm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The edit screen, as the signing info's fields open it: it shows the field's title and text, and
 * its submit hands the typed text back to the field.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeEditTest {

	@Test
	public void typedTextGoesBackToTheField() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		PublicFmActivity form = Robolectric.buildActivity(PublicFmActivity.class,
				new Intent(app, PublicFmActivity.class).putExtra("Class", AgreeEditFm.class)).setup().get();
		final BlossomSpinner email = (BlossomSpinner) form.findViewById(R.id.email);
		// the member's signing info loaded first (its progress dialog closes)
		assertTrue(TestEnv.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		String old = email.getText();
		email.performClick();
		// The editor is started for a result, so the request intent is taken from the shadow and
		// used to build a new activity by hand.
		ShadowActivity.IntentForResult edit = Shadows.shadowOf(form).getNextStartedActivityForResult();
		PublicFmActivity editor = Robolectric.buildActivity(PublicFmActivity.class, edit.intent).setup().get();
		assertEquals(app.getString(R.string.cert_email), ((TextView) editor.findViewById(R.id.activity_title_view)).getText().toString());
		EditText input = (EditText) editor.findViewById(R.id.edit);
		// The editor is prefilled with the field's current text.
		assertEquals(old, input.getText().toString());

		input.setText("lily@example.org");
		editor.findViewById(R.id.active_right_btn).performClick();
		// The right title-bar button finishes the editor with RESULT_OK and the typed text in its
		// result intent.
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(editor).getResultCode());
		// Robolectric does not route the result back by itself, so it is delivered to the form by
		// hand together with the original request intent.
		Shadows.shadowOf(form).receiveResult(edit.intent, Activity.RESULT_OK, Shadows.shadowOf(editor).getResultIntent());
		assertEquals("lily@example.org", email.getText());
	}
}
