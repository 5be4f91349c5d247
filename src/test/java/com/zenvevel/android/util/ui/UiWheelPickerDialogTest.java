/*
 * Opens WheelPickerDialog with four amounts on the left wheel and, unless null is given, the right
 * wheel. It sets the wheels, presses ok and idles the main looper so the dialog's posted work
 * runs. Each callback is recorded in picked as a from:left:right string. Null right values give a
 * single-wheel dialog, whose missing side is reported as -1. A left index above the right one is
 * refused, and a MessageDialog is shown instead.
 */
package com.zenvevel.android.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.thirdparty.wheelwidget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** WheelPickerDialog: confirm reports the two picked indexes; a range picked backwards is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UiWheelPickerDialogTest {

	private static final String[] AMOUNTS = {"0", "10", "50", "100"};
	private final List<String> picked = new ArrayList<String>();
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		GlobalUtils.appContext = activity.getApplicationContext();
	}

	private WheelPickerDialog pick(String[] right, int left, int rightIndex) {
		// The 2 passed here comes back unchanged as the callback's first argument, as in "2:1:3".
		WheelPickerDialog dialog = new WheelPickerDialog(activity, "Amount", 2, AMOUNTS, right);
		dialog.setPickListener(new WheelPickerCallback() {
			@Override public void onPicked(int from, int l, int r) { picked.add(from + ":" + l + ":" + r); }
		});
		dialog.show();
		((WheelView) dialog.findViewById(R.id.wv_l)).setCurrentItem(left);
		// The right wheel exists only when right values were given, so rightIndex is ignored in
		// the single-wheel case.
		if (right != null) {
			((WheelView) dialog.findViewById(R.id.wv_r)).setCurrentItem(rightIndex);
		}
		dialog.findViewById(R.id.ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void confirmReportsPickedRange() {
		WheelPickerDialog dialog = pick(AMOUNTS, 1, 3);
		assertEquals("[2:1:3]", picked.toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void singleWheelReportsMinusOneForTheMissingSide() {
		pick(null, 2, 0);
		assertEquals("[2:2:-1]", picked.toString());
	}

	@Test
	public void backwardsRangeIsRefusedWithAMessage() {
		// Left 3 ("100") above right 1 ("10") is a backwards range. No report is made and the
		// picker closes, but the latest dialog is a MessageDialog that is still showing.
		WheelPickerDialog dialog = pick(AMOUNTS, 3, 1);
		assertEquals("[]", picked.toString());
		assertFalse(dialog.isShowing());
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown instanceof MessageDialog);
		assertTrue(shown.isShowing());
	}
}
