/*
 * Scrolls the investment list back to its first row.
 */
package com.zenvevel.android.fragments.reservation;

final class InvestZoneScrollTopRunnable implements Runnable {
	final InvestZoneFm fragment;

	InvestZoneScrollTopRunnable(InvestZoneFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.listView.setSelection(0);
	}
}
