/*
 * Deferred task that makes the dating hall fragment reload its room list.
 */
package com.zenvevel.android.fragments.chat;

final class DatingHallRefreshRunnable implements Runnable {

	final DatingHallFm fragment;

	DatingHallRefreshRunnable(DatingHallFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.reloadRooms();
	}
}
