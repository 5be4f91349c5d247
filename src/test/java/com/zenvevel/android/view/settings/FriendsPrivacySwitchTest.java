package com.zenvevel.android.view.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.WiperSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A privacy switch turned off stays off when the screen is opened again. */
@RunWith(RobolectricTestRunner.class)
public class FriendsPrivacySwitchTest {

	@Test
	public void soundOffStaysOffAfterRestart() {
		PrivacySettingsActivity first = Robolectric.buildActivity(PrivacySettingsActivity.class).setup().get();
		WiperSwitch sound = (WiperSwitch) first.findViewById(R.id.sound);
		assertTrue(sound.isChecked());
		sound.performClick();
		first.finish();

		PrivacySettingsActivity again = Robolectric.buildActivity(PrivacySettingsActivity.class).setup().get();
		assertFalse(((WiperSwitch) again.findViewById(R.id.sound)).isChecked());
		assertTrue(((WiperSwitch) again.findViewById(R.id.vibrate)).isChecked());
	}
}
