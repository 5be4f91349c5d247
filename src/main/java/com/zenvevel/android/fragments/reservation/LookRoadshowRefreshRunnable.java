/*
 * Refreshes the roadshow fragment by calling its update method.
 */
package com.zenvevel.android.fragments.reservation;

final class LookRoadshowRefreshRunnable implements Runnable {
	final LookRoadshowFm fragment;

	LookRoadshowRefreshRunnable(LookRoadshowFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.update();
	}
}
