/*
 * Deferred task that closes the relate fragment through its finishFragment method.
 */
package com.zenvevel.android.fragments.chat;

final class DatingHallRelateRunnable implements Runnable {

	final DatingHallRelateFm fragment;

	DatingHallRelateRunnable(DatingHallRelateFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.finishFragment();
	}
}
