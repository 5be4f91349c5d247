/*
 * Checks ChooseActiveWayDialog on a plain Robolectric activity, with no backend: the way passed to
 * the constructor is marked by a Boolean.TRUE tag on its image, a tapped way row reports that way
 * once through OnWaySelectedListener and dismisses the dialog, and the switch row dismisses it
 * with no report.
 */
package com.zenvevel.android.fragments.jgtAcount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zenvevel.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The activation-way chooser: the way given is marked, a tapped way is reported once and the chooser closes. */
@RunWith(RobolectricTestRunner.class)
public class MemberChooseActiveWayDialogTest {

	@Test
	public void tappedWayIsReportedAndMarked() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ChooseActiveWayDialog dialog = new ChooseActiveWayDialog(activity, ChooseActiveWayDialog.WAY_BANK);
		// The listener appends to a list instead of holding one value, so a second report would
		// show up as a size above one.
		final List<Integer> reported = new ArrayList<Integer>();
		dialog.setOnWaySelectedListener(new OnWaySelectedListener() {
			@Override
			public void onWaySelected(int way) {
				reported.add(way);
			}
		});
		dialog.show();
		// A marked way's image carries Boolean.TRUE as its tag, and an unmarked one has a null
		// tag, as the partner image shows here before any tap.
		assertEquals(Boolean.TRUE, dialog.findViewById(R.id.img_choose_bank).getTag());
		assertNull(dialog.findViewById(R.id.img_choose_partner).getTag());

		dialog.findViewById(R.id.layout_partner).performClick();
		// Runs the main looper's pending work so that anything the click posted has happened
		// before the report, the new mark and the dismissal are checked.
		ShadowLooper.idleMainLooper();

		assertEquals(1, reported.size());
		assertEquals(ChooseActiveWayDialog.WAY_JT_PARTNER, (int) reported.get(0));
		assertEquals(Boolean.TRUE, dialog.findViewById(R.id.img_choose_partner).getTag());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void switchRowClosesWithoutReporting() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ChooseActiveWayDialog dialog = new ChooseActiveWayDialog(activity, ChooseActiveWayDialog.WAY_HUMAN);
		final List<Integer> reported = new ArrayList<Integer>();
		dialog.setOnWaySelectedListener(new OnWaySelectedListener() {
			@Override
			public void onWaySelected(int way) {
				reported.add(way);
			}
		});
		dialog.show();
		assertTrue(dialog.isShowing());
		assertEquals(Boolean.TRUE, dialog.findViewById(R.id.img_choose_human).getTag());

		dialog.findViewById(R.id.layout_switch).performClick();

		// An empty list shows that the switch row never called the listener, unlike a way row.
		assertTrue(reported.isEmpty());
		assertFalse(dialog.isShowing());
	}
}
