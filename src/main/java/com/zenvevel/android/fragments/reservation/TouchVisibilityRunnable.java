/*
 * Shows or hides the fragment's head layout depending on where the divider sits on screen compared
 * with the header view.
 */
package com.zenvevel.android.fragments.reservation;

import android.graphics.Rect;
import android.view.View;

final class TouchVisibilityRunnable implements Runnable {
	final InvestZoneTouchListener touchListener;

	TouchVisibilityRunnable(InvestZoneTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public final void run() {
		// Both rectangles are in global screen coordinates, so the two views can be compared
		// directly.
		Rect rect1 = new Rect();
		this.touchListener.fragment.dividerBottom.getGlobalVisibleRect(rect1);
		Rect rect2 = new Rect();
		this.touchListener.fragment.headerView.getGlobalVisibleRect(
				rect2);
		// If the divider's top has reached the header's bottom, for example top 180 against bottom
		// 200, the head layout is hidden. Otherwise it is shown.
		if (rect1.top <= rect2.bottom) {
			this.touchListener.fragment.headLayout.setVisibility(View.GONE);
			return;
		}
		this.touchListener.fragment.headLayout.setVisibility(View.VISIBLE);
	}
}
