/*
 * Moves the package detail pager to the index in arg1 for messages with code 10086, as sent by the
 * auto-play thread. Other codes are ignored.
 */
package com.zenvevel.android.fragments.reservation;

import android.os.Handler;
import android.os.Message;

final class PkgDetailScrollHandler extends Handler {
	final PkgDetail detail;

	PkgDetailScrollHandler(PkgDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void handleMessage(Message msg) {
		int what = msg.what;
		int page = msg.arg1;
		if (10086 == what) {
			this.detail.pager.setCurrentItem(page);
		}
	}
}
