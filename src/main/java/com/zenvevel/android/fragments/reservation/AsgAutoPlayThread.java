/*
 * Runs a background loop that every three seconds picks a page index and sends it to the
 * fragment's scroll handler, which changes the pager on the handler's thread. The loop runs until
 * the thread is interrupted.
 */
package com.zenvevel.android.fragments.reservation;

import android.os.Message;

final class AsgAutoPlayThread extends Thread {
	final AsgDetail detail;

	AsgAutoPlayThread(AsgDetail fragment) {
		this.detail = fragment;
	}

	@Override
	public final void run() {
		for (int i = 0; i < this.detail.imageViews.size(); i++) {
			try {
				Thread.sleep(3000L);
				// If the user has moved the pager, the loop continues from the page after
				// currentPage, or from 0 when that page is the last. With 4 views and currentPage
				// 1 while i is 3, i becomes 2.
				if (this.detail.currentPage != i) {
					if (this.detail.currentPage == this.detail.imageViews
							.size() - 1) {
						i = 0;
					} else {
						i = this.detail.currentPage + 1;
					}
				}
				Message msg = this.detail.scrollHandler
						.obtainMessage();
				msg.what = 10086;
				msg.arg1 = i;
				this.detail.scrollHandler.sendMessage(msg);
				// Setting i to -1 lets the loop's i++ restart at 0, so the cycle repeats.
				if (i == this.detail.imageViews.size() - 1) {
					i = -1;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
		}
	}
}
