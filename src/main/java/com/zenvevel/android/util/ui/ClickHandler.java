/*
 * Any message performs a click on the TouchImageView, then calls its click listener if one is set.
 */
package com.zenvevel.android.util.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ClickHandler extends Handler {
	/**
	 * Held weakly so queued messages never keep the view alive; once the view is collected,
	 * messages are ignored.
	 */
	private final WeakReference<TouchImageView> viewRef;

	ClickHandler(TouchImageView view) {
		this.viewRef = new WeakReference<TouchImageView>(view);
	}
	
	@Override
	public final void handleMessage(Message msg) {
	    TouchImageView view = viewRef.get();
	    if (view == null) {
	        return;
	    }
	    view.performClick();
		if (view.clickListener != null) {
	        view.clickListener.onClick(view);
	    }
	}
}
