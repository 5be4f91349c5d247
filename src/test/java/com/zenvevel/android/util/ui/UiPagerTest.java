/*
 * Checks BlossomViewPager with a three-page adapter in a 600 by 400 view, recording both listener
 * callbacks in heard in the order they arrive. setUp idles the main looper after attaching the
 * adapter and listeners. This lets the first layout and page creation finish before a test pages.
 * heard holds nothing from that initial page 0, as the first test's exact match shows. Index
 * reports always precede state reports in the asserted lists.
 */
package com.zenvevel.android.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** BlossomViewPager: paging tells both listeners, swiping can be switched off, removed pages move the tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UiPagerTest {

	private BlossomViewPager pager;
	private Pages pages;
	private final List<String> heard = new ArrayList<String>();

	static final class Pages extends PagerAdapter {
		/**
		 * A test lowers count to remove pages. Because getItemPosition returns POSITION_NONE,
		 * notifyDataSetChanged makes the pager drop and recreate every page, so the lowered count
		 * takes effect.
		 */
		int count = 3;

		@Override public int getCount() { return count; }
		@Override public boolean isViewFromObject(View v, Object o) { return v == o; }
		@Override public int getItemPosition(Object o) { return POSITION_NONE; }

		/**
		 * Each page is a TextView labelled with its position and added to the container. The view
		 * itself is the page object, which is why isViewFromObject compares by identity.
		 */
		@Override public Object instantiateItem(ViewGroup c, int p) {
			TextView v = new TextView(c.getContext());
			v.setText("page " + p);
			c.addView(v);
			return v;
		}

		@Override public void destroyItem(ViewGroup c, int p, Object o) { c.removeView((View) o); }
	}

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		pager = new BlossomViewPager(activity);
		// A fixed size gives the pager a width to lay pages out in and a horizontal range to
		// scroll.
		activity.setContentView(pager, new ViewGroup.LayoutParams(600, 400));
		pages = new Pages();
		pager.setAdapter(pages);
		pager.setOnIndexSelectedListener(new OnIndexSelectedListener() {
			@Override public void onIndexSelected(int i) { heard.add("index " + i); }
		});
		pager.setPageStateListener(new PageStateListener() {
			@Override public void onPageSelected(int p) { heard.add("state " + p); }
			@Override public void onPageScrolled(int offset) { }
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pagingTellsIndexAndStateListeners() {
		pager.setCurrentItem(2, false);
		assertEquals(2, pager.getCurrentItem());
		assertEquals("[index 2, state 2]", heard.toString());
	}

	@Test
	public void autoScrollWrapsFromLastToFirst() {
		pager.setCurrentItem(2, false);
		// From the last index, 2, the next page wraps to 0 rather than staying put.
		pager.scrollToNextPage();
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void swipingOffRefusesTouchButCodeStillPages() {
		pager.setScrollable(false);
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 200, 0);
		// Only touch paging is off. A down event is neither consumed nor intercepted, and
		// horizontal scrolling is reported impossible, yet setCurrentItem below still moves the
		// page.
		assertFalse(pager.onTouchEvent(down));
		assertFalse(pager.onInterceptTouchEvent(down));
		assertFalse(pager.canScrollHorizontally(1));
		pager.setCurrentItem(1, false);
		assertEquals(1, pager.getCurrentItem());
		pager.setScrollable(true);
		assertTrue(pager.canScrollHorizontally(1));
	}

	@Test
	public void removedLastPageMovesListenersToPageShown() {
		pager.setCurrentItem(2, false);
		heard.clear();
		// Showing page 2 and then cutting the count to 2 leaves index 2 out of range. The pager
		// falls back to 1 and reports that to both listeners, index first.
		pages.count = 2;
		pages.notifyDataSetChanged();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("[index 1, state 1]", heard.toString());
	}
}
