/*
 * Drives PullDownView with synthetic touch sequences and direct scroll-state calls, counting how
 * often the refresh and load-more callbacks fire. setUp attaches a three-row list, calls
 * finishRefresh(false) and idles the looper before any pull. pull sends a down, moves in 20 px
 * steps and an up. It then waits until the header height has rested at 0 or at the full header
 * height for five checks in a row. The test reads currentHeaderHeight and headerHeight directly,
 * which it can only do from the view's own package.
 */
package com.zenvevel.android.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.TestEnv;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** PullDownView: a pull released past the header starts one refresh; load-more fires once a page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UiPullDownViewTest {

	private PullDownView view;
	private int refreshes;
	private int loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GlobalUtils.appContext = activity.getApplicationContext();
		view = new PullDownView(activity);
		activity.setContentView(view);
		view.getListView().setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] {"a", "b", "c"}));
		view.setRefreshListener(new OnPullDownListener() {
			@Override public void onRefresh() { refreshes++; }
			@Override public void onLoadMore() { loads++; }
		});
		view.finishRefresh(false);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pull(int distance) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		// For distance 40, the moves go to y 30 and 50 and the up lands at 50. For 160, the moves
		// run 30, 50 … 170 and the up lands at 170, a drag of 160 px from the down at 10.
		for (int y = 30; y <= 10 + distance; y += 20) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + distance + 20, MotionEvent.ACTION_UP, 50, 10 + distance, 0));
		// the header settles on a timer thread and reports through the main looper
		int settled = 0;
		// The loop runs at most 500 rounds of 10 ms, about five seconds. settled counts
		// consecutive rounds at a resting height and drops to 0 on any height in between, so a
		// header that is still moving is not taken as settled.
		for (int i = 0; i < 500 && settled < 5; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			int h = view.currentHeaderHeight;
			settled = h == 0 || h == view.headerHeight ? settled + 1 : 0;
		}
		assertEquals("the header did not settle", 5, settled);
	}

	@Test
	public void pullPastHeaderRefreshesOnceUntilFinished() throws Exception {
		// A 40 px pull stays short of the header and springs back with no refresh. The 160 px pull
		// passes it and leaves the header open at full height.
		pull(40);
		assertEquals(0, refreshes);
		pull(160);
		assertEquals(1, refreshes);
		assertEquals(view.headerHeight, view.currentHeaderHeight);
		// While that refresh is unfinished, a further pull starts no second one.
		pull(160);
		assertEquals(1, refreshes);
		view.finishRefresh(false);
		// the open header closes on a timer thread: closed before the next pull, not under it
		assertTrue(TestEnv.waitFor(() -> view.currentHeaderHeight == 0));
		pull(160);
		assertEquals(2, refreshes);
	}

	@Test
	public void loadMoreFiresOncePerPageAndStopsWhenAllLoaded() {
		// State 1 is AbsListView's touch-scroll state. Two calls in a row give one load, because
		// the first load stays open until finishLoad.
		view.onScrollStateChanged(view.getListView(), 1);
		view.onScrollStateChanged(view.getListView(), 1);
		assertEquals(1, loads);
		view.finishLoad(false);
		view.onScrollStateChanged(view.getListView(), 1);
		assertEquals(2, loads);
		// finishLoad(true) marks everything as loaded. Once the delayed footer update has run, no
		// further scroll starts a load and the list has no footer.
		view.finishLoad(true);
		// the footer is updated 300 ms after the load ends
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		view.onScrollStateChanged(view.getListView(), 1);
		assertEquals(2, loads);
		assertEquals(0, view.getListView().getFooterViewsCount());
	}
}
