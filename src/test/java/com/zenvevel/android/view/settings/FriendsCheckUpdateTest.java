/*
 * Opens SettingsFm in PublicFmActivity and taps check for update. Once the server replies, it
 * waits for a toast and checks that it reads "software newest". It also checks that the request
 * carried version 1.0.
 */
package com.zenvevel.android.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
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
import org.robolectric.shadows.ShadowToast;

/** Settings -> check for update asks the server with the app's version; the server's 1.0 is no newer. */
@RunWith(RobolectricTestRunner.class)
public class FriendsCheckUpdateTest {

	@Test
	public void sameVersionSaysNewest() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		TestEnv.passPackageCheck(app);
		Intent open = new Intent(app, PublicFmActivity.class).putExtra("Class", SettingsFm.class);
		PublicFmActivity settings = Robolectric.buildActivity(PublicFmActivity.class, open).setup().get();

		settings.findViewById(R.id.settings_check_update).performClick();

		// The toast appears only after the server answers, so the test polls for it.
		assertTrue(TestEnv.waitFor(() -> ShadowToast.getLatestToast() != null));
		// The toast uses its own view, so the text is read from tv_text rather than the toast's
		// default text.
		assertEquals(app.getString(R.string.software_newest),
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_text)).getText().toString());
		// The body sent to /software/update must carry softwareVersion "1.0".
		assertTrue(TestEnv.received("/software/update").contains("\"softwareVersion\":\"1.0\""));
	}
}
