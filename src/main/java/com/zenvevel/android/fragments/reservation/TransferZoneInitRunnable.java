/*
 * Selects the first page by calling onPageSelected(0) on the fragment.
 */
package com.zenvevel.android.fragments.reservation;

final class TransferZoneInitRunnable implements Runnable {
	final TransferZoneFm fragment;
	TransferZoneInitRunnable(TransferZoneFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.onPageSelected(0);
	}

}
