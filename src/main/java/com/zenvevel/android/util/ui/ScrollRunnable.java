/*
 * Runs a stored scroll step on the view: type 1 shifts forward, type 2 shifts backward, and any
 * other type does nothing.
 */
package com.zenvevel.android.util.ui;

final class ScrollRunnable implements Runnable {
	int type;
	int value;
	
	final BlHScrollView view;

	ScrollRunnable(BlHScrollView view) {
		this.view = view;
	}

	public final void setScroll(int type, int value) {
		this.type = type;
		this.value = value;
	}

	@Override
	public final void run() {
		if (1 == type) {
			view.shiftForward(value);
		} else if (2 == type) {
			view.shiftBackward(value);
		}
	}
}
