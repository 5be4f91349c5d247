/*
 * Routes messages to the entrust fragment. Code 1001 refreshes the countdown only while one
 * exists. Code 1003 stores the countdown parts and redraws them. Other codes are ignored.
 */
package com.zenvevel.android.fragments.reservation;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class BookOrBuyEntrustHandler extends Handler {
	final BookOrBuyEntrust entrust;

	BookOrBuyEntrustHandler(BookOrBuyEntrust entrust) {
		this.entrust = entrust;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1001:
			// Ticks that arrive after the countdown is cleared fall through and are dropped.
			if (this.entrust.countDown != null) {
				this.entrust.update();
				return;
			}
			break;
		// Message 1003 carries the countdown parts as an unchecked ArrayList<String>.
		case 1003:
			this.entrust.countdownParts = ((ArrayList<String>) msg.obj);
			BookOrBuyEntrust.showCountdownParts(this.entrust);
		}
	}
}
