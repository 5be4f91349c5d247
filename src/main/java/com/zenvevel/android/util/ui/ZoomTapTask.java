/*
 * Runs on the Timer's thread and sends empty message 0 to the view's handler, which handles it on
 * that handler's looper.
 */
package com.zenvevel.android.util.ui;

import java.util.TimerTask;

final class ZoomTapTask extends TimerTask {
	
	final TouchImageView view;

	ZoomTapTask(TouchImageView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.handler.sendEmptyMessage(0);
	}
}
