/*
 * Dispatches messages to the book-detail fragment. Code 1001 refreshes the countdown only while a
 * countdown object exists. Code 1003 replaces the stored countdown values and shows the remaining
 * time.
 */
package com.zenvevel.android.fragments.reservation;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class BookDetailHandler extends Handler {
	final BookDetailFm fragment;

	BookDetailHandler(BookDetailFm fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1001:
			// If the countdown has already been cleared, the message is dropped.
			if (this.fragment.countDown != null) {
				this.fragment.update();
			}
			break;
		// Message 1003 delivers the countdown values as an unchecked ArrayList<String>, stored
		// before the refresh.
		case 1003:
			this.fragment.countdownValues = ((ArrayList<String>) msg.obj);
			BookDetailFm.showRemainingTime(this.fragment);
		}

	}
}
