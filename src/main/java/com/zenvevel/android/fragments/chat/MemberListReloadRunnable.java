/*
 * Deferred task that calls reload on the member list fragment, same as the refresh task.
 */
package com.zenvevel.android.fragments.chat;

final class MemberListReloadRunnable implements Runnable {

	final MemberListFm fragment;

	MemberListReloadRunnable(MemberListFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.reload();
	}
}
