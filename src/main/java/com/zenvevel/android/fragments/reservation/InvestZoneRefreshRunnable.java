/*
 * Reloads the investment list from its first page when run.
 */
package com.zenvevel.android.fragments.reservation;

final class InvestZoneRefreshRunnable implements Runnable {
	final InvestZoneFm fragment;

	InvestZoneRefreshRunnable(InvestZoneFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.loadFirstPage();
	}
}
