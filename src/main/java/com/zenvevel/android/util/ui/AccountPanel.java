package com.zenvevel.android.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * List of a ReboundFrameLayout (chat messages, fast replies), which asks it whether it is scrolled
 * to its very top or bottom before letting the header or footer show.
 */
public class AccountPanel extends ListView
{
	public AccountPanel(Context context)
	{
		super(context);
	}

	public AccountPanel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** The first item is shown with its top at the list's top (an empty list counts as at top). */
	public final boolean isAtTop()
	{
		if (getCount() == 0)
		{
			return true;
		}
		View first = getChildAt(0);
		return getFirstVisiblePosition() == 0 && first != null && first.getTop() >= getPaddingTop();
	}

	/** The last item is shown with its bottom inside the list (an empty list counts as at bottom). */
	public final boolean isAtBottom()
	{
		if (getCount() == 0)
		{
			return true;
		}
		View last = getChildAt(getChildCount() - 1);
		return getLastVisiblePosition() == getCount() - 1 && last != null && last.getBottom() <= getHeight() - getPaddingBottom();
	}

	/** More items than fit: the list can scroll. */
	public final boolean isScrollable()
	{
		return !(isAtTop() && isAtBottom());
	}
}
