/*
 * Watches vertical drags on the list and schedules a head-layout update 300 ms later.
 */
package com.zenvevel.android.fragments.reservation;

import android.view.MotionEvent;
import android.view.View;

final class InvestZoneTouchListener implements View.OnTouchListener {
	final InvestZoneFm fragment;

	InvestZoneTouchListener(InvestZoneFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch( View v,
			MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.fragment.downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			this.fragment.moveY = event.getY();
			// Dragging upward, for example from y 400 to 380 (a change of -20), schedules hiding.
			// Any other move schedules TouchVisibilityRunnable's position check.
			if ((int) (this.fragment.moveY - this.fragment.downY) < 0) {
				this.fragment.handler.postDelayed(
						new InvestZoneHideRunnable(this), 300L);
				break;
			}
			this.fragment.handler.postDelayed(
					new TouchVisibilityRunnable(this), 300L);
		}
		// Always returns false, so the touched view still handles the event itself.
		return false;
	}
}
