package com.zenvevel.android.util.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.AbsSavedState;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The app's pager: the support ViewPager with one index listener (told the selected page) and one
 * page state listener (a tab indicator follows the scroll and the selection), paging by touch that
 * can be switched off, an auto scroll loop and a page cache switch.
 */
public class BlossomViewPager extends ViewPager
{
	// Delay between two pages of the auto scroll.
	static final long AUTO_SCROLL_DELAY = 3000L;

	private OnIndexSelectedListener indexListener;
	private PageStateListener pageStateListener;
	private boolean scrollable = true;
	private boolean pageCacheEnabled = false;
	private int reportedIndex = -1;
	private final PagerAutoScrollTask autoScrollTask = new PagerAutoScrollTask(this);
	private final PagerDataObserver dataObserver = new PagerDataObserver(this);

	public BlossomViewPager(Context context)
	{
		this(context, null);
	}

	public BlossomViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		ViewCompat.setAccessibilityDelegate(this, new PagerAccessibilityDelegate(this));
		addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				PagerAdapter adapter = getAdapter();
				if (pageStateListener != null && adapter != null && adapter.getCount() > 0)
				{
					// The indicator offset: one page of the pager moves the indicator by
					// width / count to the right, as BlossomIndicator.scrollToPage does.
					pageStateListener.onPageScrolled(-(int) ((position + positionOffset) * getWidth() / adapter.getCount()));
				}
			}

			@Override
			public void onPageSelected(int position)
			{
				dispatchSelected(position);
			}
		});
	}

	/** Tells both listeners the page now shown. */
	void dispatchSelected(int position)
	{
		reportedIndex = position;
		if (indexListener != null)
			indexListener.onIndexSelected(position);
		if (pageStateListener != null)
			pageStateListener.onPageSelected(position);
	}

	@Override
	public void setAdapter(PagerAdapter adapter)
	{
		PagerAdapter old = getAdapter();
		if (old != null)
			old.unregisterDataSetObserver(dataObserver);
		super.setAdapter(adapter);
		if (adapter != null)
			adapter.registerDataSetObserver(dataObserver);
		applyPageCache();
	}

	/**
	 * The adapter changed its pages: when that moved the current page (for example the last page
	 * went away), the listeners are told the page now shown.
	 */
	void dataSetChanged()
	{
		applyPageCache();
		if (reportedIndex != -1 && reportedIndex != getCurrentItem())
			dispatchSelected(getCurrentItem());
	}

	public void setOnIndexSelectedListener(OnIndexSelectedListener listener)
	{
		indexListener = listener;
	}

	public void setPageStateListener(PageStateListener listener)
	{
		pageStateListener = listener;
	}

	/** Whether the user may page by swiping; paging from code works either way. */
	public void setScrollable(boolean scrollable)
	{
		this.scrollable = scrollable;
	}

	public boolean isScrollable()
	{
		return scrollable;
	}

	/**
	 * With the cache on, every page stays built once made; with it off (the default) only the
	 * pages beside the current one are kept, the others are destroyed and built again when shown.
	 */
	public void setPageCacheEnabled(boolean enabled)
	{
		pageCacheEnabled = enabled;
		applyPageCache();
	}

	private void applyPageCache()
	{
		PagerAdapter adapter = getAdapter();
		int limit = 1;
		if (pageCacheEnabled && adapter != null && adapter.getCount() > 1)
			limit = adapter.getCount() - 1;
		if (getOffscreenPageLimit() != limit)
			setOffscreenPageLimit(limit);
	}

	@Override
	public boolean canScrollHorizontally(int direction)
	{
		return scrollable && super.canScrollHorizontally(direction);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return scrollable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		return scrollable && super.onTouchEvent(ev);
	}

	/** Starts (or restarts) the auto scroll: the next page follows after AUTO_SCROLL_DELAY. */
	public void startAutoScroll()
	{
		removeCallbacks(autoScrollTask);
		postDelayed(autoScrollTask, AUTO_SCROLL_DELAY);
	}

	public void stopAutoScroll()
	{
		removeCallbacks(autoScrollTask);
	}

	/** Moves to the next page, from the last page back to the first. */
	void scrollToNextPage()
	{
		PagerAdapter adapter = getAdapter();
		if (adapter == null || adapter.getCount() < 2)
			return;
		int next = getCurrentItem() + 1;
		setCurrentItem(next < adapter.getCount() ? next : 0, next < adapter.getCount());
	}

	@Override
	protected void onDetachedFromWindow()
	{
		stopAutoScroll();
		super.onDetachedFromWindow();
	}

	@Override
	public Parcelable onSaveInstanceState()
	{
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.scrollable = scrollable;
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state)
	{
		if (!(state instanceof SavedState))
		{
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		scrollable = saved.scrollable;
	}

	/** The pager's own state (page, adapter state) plus whether swiping is on. */
	public static class SavedState extends AbsSavedState
	{
		public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new ViewPagerSavedStateCreator());
		boolean scrollable;

		SavedState(Parcelable superState)
		{
			super(superState);
		}

		SavedState(Parcel in, ClassLoader loader)
		{
			super(in, loader == null ? BlossomViewPager.class.getClassLoader() : loader);
			scrollable = in.readInt() != 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags)
		{
			super.writeToParcel(out, flags);
			out.writeInt(scrollable ? 1 : 0);
		}
	}
}
