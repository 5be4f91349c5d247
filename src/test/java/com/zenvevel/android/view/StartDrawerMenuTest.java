/*
 * Drives MenuActivity with raw touches through dispatchTouchEvent, then checks the
 * PublicFmActivity that follows. It first swipes from the edge to reveal the drawer entry, then
 * taps at the entry's centre. touch idles the main looper after each event, so work posted by that
 * event has run before the next step. listsRows searches the view tree depth-first for a ListView
 * with an adapter and more than one row. The test uses it to wait for the package list.
 */
package com.zenvevel.android.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.fragments.PkgTabsFm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The drawer menu of MenuActivity: a swipe from the screen's right edge opens it; a tap on its
 * 融资包 entry opens the friend packages (PkgTabsFm in PublicFmActivity), which list the stand-in's
 * packages.
 */
@RunWith(RobolectricTestRunner.class)
public class StartDrawerMenuTest {

	private static void touch(MenuActivity menu, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
		menu.dispatchTouchEvent(ev);
		// Events come from a shared pool, and recycle hands this one back once dispatched.
		ev.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean listsRows(View v) {
		// A count above 1 is required, so a list with a single row does not count as listing rows.
		if (v instanceof ListView && ((ListView) v).getAdapter() != null && ((ListView) v).getCount() > 1) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (listsRows(((ViewGroup) v).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void swipeOpensMenuAndEntryOpensScreen() throws Exception {
		MenuActivity menu = TestEnv.launchMenu();
		TestEnv.passPackageCheck(menu);
		View entry = menu.findViewById(R.id.menu_pkg);
		assertFalse(entry.isShown());

		// from the right edge leftwards
		int width = menu.getWindow().getDecorView().getWidth();
		int y = menu.getWindow().getDecorView().getHeight() / 2;
		// The down lands 2 px inside the right edge, and two moves of 100 px each travel leftwards
		// before the up.
		touch(menu, MotionEvent.ACTION_DOWN, width - 2, y);
		touch(menu, MotionEvent.ACTION_MOVE, width - 100, y);
		touch(menu, MotionEvent.ACTION_MOVE, width - 200, y);
		touch(menu, MotionEvent.ACTION_UP, width - 200, y);
		assertTrue(entry.isShown());

		// a tap on the entry
		int[] xy = new int[2];
		// Coordinates within the window are what the activity's dispatchTouchEvent expects, so the
		// down and up land at the centre of the entry.
		entry.getLocationInWindow(xy);
		touch(menu, MotionEvent.ACTION_DOWN, xy[0] + entry.getWidth() / 2, xy[1] + entry.getHeight() / 2);
		touch(menu, MotionEvent.ACTION_UP, xy[0] + entry.getWidth() / 2, xy[1] + entry.getHeight() / 2);
		// The entry is hidden again, which shows the drawer closed on the tap before the next
		// screen started.
		assertFalse(entry.isShown());
		final PublicFmActivity screen = TestEnv.startNext(PublicFmActivity.class);
		assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PkgTabsFm);
		// The list fills later than the fragment appears, so the check waits rather than reading
		// the tree once.
		assertTrue(TestEnv.waitFor(() -> listsRows(screen.findViewById(R.id.fragment_container))));
	}
}
