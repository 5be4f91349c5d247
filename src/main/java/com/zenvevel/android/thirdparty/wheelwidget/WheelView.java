package com.zenvevel.android.thirdparty.wheelwidget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvevel.android.thirdparty.wheelwidget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: shows visibleItems rows of its adapter with the current item in the middle, and
 * a vertical drag turns it one item per row height (up shows later items). The current item stays
 * within the adapter's items; each change is told to the change listeners.
 */
public class WheelView extends LinearLayout
{
	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int ITEM_HEIGHT_DP = 40;

	private AbstractWheelTextAdapter adapter;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private int currentItem = 0;
	private float lastY;
	private float dragged;
	private final List<WheelChangeListener> changingListeners = new ArrayList<WheelChangeListener>();
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged()
		{
			setCurrentItem(currentItem);
			buildRows();
		}
	};

	public WheelView(Context context)
	{
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public final void setVisibleItems(int count)
	{
		visibleItems = Math.max(1, count);
		buildRows();
	}

	public final void setViewAdapter(AbstractWheelTextAdapter viewAdapter)
	{
		if (adapter != null)
		{
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = viewAdapter;
		if (adapter != null)
		{
			adapter.registerDataSetObserver(dataObserver);
		}
		currentItem = 0;
		buildRows();
	}

	public final AbstractWheelTextAdapter getViewAdapter()
	{
		return adapter;
	}

	public final void addChangingListener(WheelChangeListener listener)
	{
		changingListeners.add(listener);
	}

	public final int getCurrentItem()
	{
		return currentItem;
	}

	/** Moves to index, clamped to the items; the listeners hear of a real change only. */
	public final void setCurrentItem(int index)
	{
		int count = adapter == null ? 0 : adapter.getItemsCount();
		int item = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
		if (item == currentItem)
		{
			return;
		}
		currentItem = item;
		buildRows();
		for (WheelChangeListener listener : changingListeners)
		{
			listener.onWheelChanged();
		}
	}

	/** Ends a drag in progress; the wheel stays on its current item. */
	public final void stopScrolling()
	{
		dragged = 0;
	}

	private int itemHeight()
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP, getResources().getDisplayMetrics());
	}

	private void buildRows()
	{
		removeAllViews();
		if (adapter == null)
		{
			return;
		}
		int half = visibleItems / 2;
		for (int i = currentItem - half; i < currentItem - half + visibleItems; i++)
		{
			View row = adapter.getItem(i, null, this);
			if (row == null)
			{
				// An empty row keeps the current item in the middle at both ends.
				row = new View(getContext());
			}
			row.setSelected(i == currentItem);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight());
			lp.gravity = Gravity.CENTER;
			addView(row, lp);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragged = 0;
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			dragged += lastY - event.getY();
			lastY = event.getY();
			int step = itemHeight();
			while (Math.abs(dragged) >= step)
			{
				setCurrentItem(currentItem + (dragged > 0 ? 1 : -1));
				dragged -= dragged > 0 ? step : -step;
			}
			return true;
		default:
			stopScrolling();
			return true;
		}
	}
}
