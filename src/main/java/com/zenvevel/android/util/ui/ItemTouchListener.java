package com.zenvevel.android.util.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns a short press released within the touch slop into ItemTapListener.onItemTap(view). Other
 * touch handling of the view (clicks, long clicks, list scrolling) goes on as before.
 */
public final class ItemTouchListener implements View.OnTouchListener {

	private final ItemTapListener listener;

	private float downX;

	private float downY;

	private long downTime;

	public ItemTouchListener(ItemTapListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			downTime = event.getEventTime();
			// A view that is not clickable gets the rest of the gesture only when the press is
			// taken here.
			return !v.isClickable();
		case MotionEvent.ACTION_UP:
			int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop
					&& event.getEventTime() - downTime < ViewConfiguration.getLongPressTimeout()
					&& listener != null) {
				listener.onItemTap(v);
			}
			return false;
		default:
			return false;
		}
	}
}
