/*
 * Scroller that uses its own duration for every scroll: 1500 ms by default, or 300 ms after
 * useShortDuration.
 */
package com.zenvevel.android.util.text;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public final class ShortScroller extends Scroller {

	private int duration = 1500;

	public ShortScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public final void useShortDuration() {
		duration = 300;
	}

	@Override
	public final void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}

	@Override
	public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration passed by the caller is ignored in favour of the field.
		super.startScroll(startX, startY, dx, dy, this.duration);
	}
}
