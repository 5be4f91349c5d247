/*
 * Deferred task that requests the relation list with arguments 1 and 15 in the fragment's default
 * mode.
 */
package com.zenvevel.android.fragments.chat;

final class DatingHallRelationListLoadRunnable implements Runnable {

	final DatingHallRelationListFm fragment;

	DatingHallRelationListLoadRunnable(DatingHallRelationListFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.requestList(1, 15, fragment.MODE_DEFAULT);
	}
}
