/*
 * Before a draw, works out once how many item views the scroll view needs.
 */
package com.zenvevel.android.util.ui;

import android.view.ViewTreeObserver;

/**
 * 计算滚动条待展示的itemView数量
 */

final class ScrollCountListener implements ViewTreeObserver.OnPreDrawListener
{
	
	final BlHScrollView view;

	ScrollCountListener(BlHScrollView view)
	{
		this.view = view;
	}

	@Override
	public final boolean onPreDraw()
	{
		// Computed only while visibleCount is unset, so later draws skip this.
		if (view.visibleCount <= 0)
		{
			double dWith = view.getMeasuredWidth();
			double dChild = view.itemWidth;
			double page = dWith / dChild;
			// Screen width over item width, rounded up, plus two; for example, 1080 over 300 is
			// 3.6, giving 6.
			view.visibleCount = (int) (Math.ceil(page) + 2);
			BlHScrollView.LOG.debug("", "mCountOneScreen = " + view.visibleCount + " ,mChildWidth = " + view.itemWidth);
			view.fillVisibleViews(view.visibleCount);
		}
		return true;
	}
}
