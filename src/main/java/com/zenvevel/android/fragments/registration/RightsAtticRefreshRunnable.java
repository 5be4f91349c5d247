/*
 * Runnable that calls RightsAttic.update, so a reload can be handed wherever a Runnable is
 * accepted.
 */
package com.zenvevel.android.fragments.registration;

final class RightsAtticRefreshRunnable implements Runnable {
	final RightsAttic owner;

	RightsAtticRefreshRunnable(RightsAttic owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.update();
	}
}
