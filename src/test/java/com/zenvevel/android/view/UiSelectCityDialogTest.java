/*
 * Shows SelectCityDialog over a bare FragmentActivity with an Asker fragment as its target, turns
 * its province and city wheels, and checks what the OK button reports back to the target through
 * DictionaryPickListener.
 */
package com.zenvevel.android.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.system.data.DictionaryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** SelectCityDialog: opens on the default province, turning it refills the cities, OK reports the pair. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UiSelectCityDialogTest {

	/** The screen that asks for a city (the dialog's target fragment). */
	public static class Asker extends Fragment implements DictionaryPickListener {
		/**
		 * Set only by onDictionaryPicked, as province name, city name and city id joined by "/";
		 * it stays null until OK reports a pick.
		 */
		String picked;

		@Override
		public void onDictionaryPicked(DictionaryInfo province, DictionaryInfo city) {
			picked = province.getItemName() + "/" + city.getItemName() + "/" + city.getItemId();
		}
	}

	@Test
	public void provinceTurnRefillsCitiesAndOkReportsThePair() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Set before newInstance and show, so the dialog built afterwards finds the activity's
		// application context in GlobalUtils.
		GlobalUtils.appContext = activity.getApplicationContext();
		Asker asker = new Asker();
		// commitNow attaches the asker at once, so it is already in the fragment manager when it
		// becomes the dialog's target.
		activity.getSupportFragmentManager().beginTransaction().add(asker, "asker").commitNow();
		SelectCityDialog dialog = SelectCityDialog.newInstance(null, false);
		dialog.setTargetFragment(asker, 0);
		dialog.show(activity.getSupportFragmentManager(), "city");
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, dialog.provinceWheel.getCurrentItem());
		assertEquals(0, dialog.cityWheel.getCurrentItem());

		// Province index 1 with city index 2 is expected to yield 天津市, 南开区 and id 108 in the
		// picked string.
		dialog.provinceWheel.setCurrentItem(1);
		dialog.cityWheel.setCurrentItem(2);
		dialog.getView().findViewById(R.id.area_select_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("天津市/南开区/108", asker.picked);
	}
}
