/*
 * Deferred task that calls settleAtHeader on the rebound layout when one exists, then reloads the
 * list data.
 */
package com.zenvevel.android.fragments.chat;

final class FastReplyListRunnable implements Runnable {

	final FastReplyListFm fragment;

	FastReplyListRunnable(FastReplyListFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (null != fragment.reboundLayout) {
			fragment.reboundLayout.settleAtHeader();
		}
		fragment.reloadData();
	}
}
