/*
 * openPrivacy reaches the privacy screen through the UI: the me tab, then the settings button,
 * then privacy. The test turns the sound switch off, finishes that screen and opens a new one.
 * Sound must now be off and vibrate still on, so the change was stored rather than kept in the
 * view.
 */
package com.zenvevel.android.view.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.util.ui.WiperSwitch;
import com.zenvevel.android.view.MenuActivity;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A privacy switch turned off in the settings stays off when the screen is opened again. */
@RunWith(RobolectricTestRunner.class)
public class FriendsPrivacySwitchTest {

	/** me tab -> settings (its title's right button) -> privacy */
	static PrivacySettingsActivity openPrivacy(MenuActivity menu) {
		menu.findViewById(R.id.home_tab_me).performClick();
		// Idling lets the tab switch finish before the shown tab's view is read.
		shadowOf(Looper.getMainLooper()).idle();
		TestEnv.shownTab(menu).getView().findViewById(R.id.active_right_btn).performClick();
		PublicFmActivity settings = TestEnv.startNext(PublicFmActivity.class);
		settings.findViewById(R.id.settings_privacy).performClick();
		return TestEnv.startNext(PrivacySettingsActivity.class);
	}

	@Test
	public void soundOffStaysOffAfterRestart() throws Exception {
		MenuActivity menu = TestEnv.launchMenu();
		PrivacySettingsActivity first = openPrivacy(menu);
		WiperSwitch sound = (WiperSwitch) first.findViewById(R.id.sound);
		// Sound starts on, so one click turns it off.
		assertTrue(sound.isChecked());
		sound.performClick();
		// Finishing the first screen ensures the second reads the saved state instead of reusing
		// these views.
		first.finish();

		PrivacySettingsActivity again = openPrivacy(menu);
		assertFalse(((WiperSwitch) again.findViewById(R.id.sound)).isChecked());
		// Vibrate was never touched, so it keeps its default on; only the clicked switch changed.
		assertTrue(((WiperSwitch) again.findViewById(R.id.vibrate)).isChecked());
	}
}
