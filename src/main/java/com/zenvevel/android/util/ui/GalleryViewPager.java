package com.zenvevel.android.util.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of the picture gallery. While the picture shown (touchImage, set by GalleryAdapter) is
 * zoomed and can still move the way the finger goes, the drag belongs to the picture; at its edge
 * the pager turns the page.
 */
public class GalleryViewPager extends ViewPager
{
	public TouchImageView touchImage;
	private float downX;

	public GalleryViewPager(Context context)
	{
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** Whether the current picture is zoomed so that it can be dragged sideways. */
	public final boolean canScrollImage()
	{
		return touchImage != null && (touchImage.canPan(-1) || touchImage.canPan(1));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			downX = ev.getX();
		}
		else if (ev.getAction() == MotionEvent.ACTION_MOVE && touchImage != null)
		{
			float dx = ev.getX() - downX;
			// Finger to the right shows more of the left side, and the other way round.
			if ((dx > 0 && touchImage.canPan(-1)) || (dx < 0 && touchImage.canPan(1)))
			{
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
