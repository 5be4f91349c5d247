/*
 * Deferred task that makes the record-management fragment load its first page.
 */
package com.zenvevel.android.fragments.chat;

final class DatingHallManageRecordRunnable implements Runnable {

	final DatingHallManageRecordFm fragment;

	DatingHallManageRecordRunnable(DatingHallManageRecordFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadFirstPage();
	}
}
