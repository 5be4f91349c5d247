/*
 * Builds SettingsFm inside PublicFmActivity with no login and taps its about entry, taking the
 * started screen from TestEnv.startNext. It checks that the about text begins with the version,
 * then taps the agreement entry and checks the next screen's text and title.
 */
package com.zenvevel.android.fragments.settings;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.settings.SettingsFm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings -> about shows the version; its agreement entry opens the agreement text. */
@RunWith(RobolectricTestRunner.class)
public class FriendsAboutTest {

	@Test
	public void aboutOpensAgreementText() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent open = new Intent(app, PublicFmActivity.class).putExtra("Class", SettingsFm.class);
		PublicFmActivity settings = Robolectric.buildActivity(PublicFmActivity.class, open).setup().get();

		settings.findViewById(R.id.settings_about_rzc).performClick();
		PublicFmActivity about = TestEnv.startNext(PublicFmActivity.class);
		// The about text is read right away, unlike the agreement text below, which is polled
		// until it arrives.
		assertTrue(((TextView) about.findViewById(R.id.about_content)).getText().toString().startsWith("version 1.0"));

		about.findViewById(R.id.about_menu_agree).performClick();
		PublicFmActivity detail = TestEnv.startNext(PublicFmActivity.class);
		TextView content = (TextView) detail.findViewById(R.id.about_detail_content);
		// The condition is met once the content starts with the agreement heading. Until then
		// waitFor keeps retrying.
		assertTrue(TestEnv.waitFor(() -> content.getText().toString().startsWith("服务协议")));
		// The title is compared with the string resource, so the check follows whatever the
		// resource holds.
		assertTrue(((TextView) detail.findViewById(R.id.titleView)).getText().toString()
				.equals(app.getString(R.string.about_agreement)));
	}
}
