/*
 * Puts a WheelView with five string items and three visible rows into a bare Activity and counts
 * changing-listener calls. One test sets an out-of-range item, then reads the clamped pick and the
 * middle child. The other feeds down, move and up events two rows apart and checks the resulting
 * pick. The Config makes Robolectric use a plain Application instead of the app's own application
 * class.
 */
package com.zenvevel.android.thirdparty.wheelwidget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenvevel.android.thirdparty.wheelwidget.adapters.ArrayWheelAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** WheelView: the pick stays within the items, a drag turns one item per row, changes are told. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UiWheelViewTest {

	private WheelView wheel;
	/**
	 * JUnit makes a new instance for each test, so the count starts at 0 in every test.
	 */
	private int changes;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		wheel = new WheelView(activity);
		activity.setContentView(wheel);
		wheel.setVisibleItems(3);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, new String[] {"a", "b", "c", "d", "e"}));
		wheel.addChangingListener(new WheelChangeListener() {
			@Override public void onWheelChanged() { changes++; }
		});
	}

	@Test
	public void pickIsClampedAndShownInTheMiddle() {
		wheel.setCurrentItem(10);
		// Item 10 is clamped to the last index, 4, and the one change is reported once.
		assertEquals(4, wheel.getCurrentItem());
		assertEquals(1, changes);
		// With three visible rows, child 1 is the middle row, the one showing the current item.
		View middle = wheel.getChildAt(1);
		assertEquals("e", ((TextView) middle).getText().toString());
		wheel.setCurrentItem(4);
		// Setting the item already current reports no further change.
		assertEquals(1, changes);
	}

	@Test
	public void dragUpTwoRowsPicksTwoItemsLater() {
		// The row height is 40 dp converted to pixels with the screen density.
		float row = 40 * wheel.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		// Moving up by two rows plus 1 px carries the offset past two full rows. Starting at item
		// 0 this lands on item 2, and each row passed reports a change, 2 in all.
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 300 - 2 * row - 1, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 300 - 2 * row - 1, 0));
		assertEquals(2, wheel.getCurrentItem());
		assertEquals(2, changes);
	}
}
