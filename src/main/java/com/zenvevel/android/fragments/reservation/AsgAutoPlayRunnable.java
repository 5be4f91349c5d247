/*
 * Advances the fragment's page counter and shows the previous count modulo 4 in the pager and in
 * the dot row. It then posts the fragment's timer task again, two seconds later.
 */
package com.zenvevel.android.fragments.reservation;

final class AsgAutoPlayRunnable implements Runnable {
	final AsgDetail detail;

	AsgAutoPlayRunnable(AsgDetail fragment) {
		this.detail = fragment;
	}

	@Override
	public final void run() {
		int i = this.detail.currentPage;
		this.detail.currentPage = (i + 1);
		// For example, a counter of 5 shows page 1 and leaves the counter at 6.
		this.detail.viewPager.setCurrentItem(i % 4);
		AsgDetail.showPageDot(this.detail,
				i % 4);
		this.detail.mainHandler.postDelayed(this.detail.timerTask,
				2000L);
	}
}
