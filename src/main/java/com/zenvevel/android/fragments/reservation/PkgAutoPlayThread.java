/*
 * Runs a background loop that every two seconds sends a page index to the package detail's slide
 * handler. It keeps cycling through pageViews until the thread is interrupted.
 */
package com.zenvevel.android.fragments.reservation;

import android.os.Message;

final class PkgAutoPlayThread extends Thread {
	final PkgDetail detail;

	PkgAutoPlayThread(PkgDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void run() {
		for (int i = 0; i < this.detail.pageViews.size(); i++) {
			try {
				Thread.sleep(2000L);
				// If the pager has moved, the loop resumes after currentPage, or at 0 from the
				// last page. With 3 views and currentPage 0 while i is 2, i becomes 1.
				if (this.detail.currentPage != i) {
					if (this.detail.currentPage == this.detail.pageViews
							.size() - 1) {
						i = 0;
					} else {
						i = this.detail.currentPage + 1;
					}
				}
				Message msg = this.detail.slideHandler
						.obtainMessage();
				msg.what = 10086;
				msg.arg1 = i;
				this.detail.slideHandler.sendMessage(msg);
				// -1 makes the loop's increment wrap to page 0.
				if (i == this.detail.pageViews.size() - 1) {
					i = -1;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
		}
	}
}
