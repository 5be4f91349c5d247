/*
 * Runnable that calls MyTrustList.update, so a reload can be handed wherever a Runnable is
 * accepted.
 */
package com.zenvevel.android.fragments.registration;

final class RefreshRunnable implements Runnable {
	final MyTrustList owner;

	RefreshRunnable(MyTrustList owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.update();
	}
}
