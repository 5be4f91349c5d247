package com.zenvevel.android.fragments.chat;

/**
 * Deferred task that brings up the soft keyboard for the join request text.
 */
final class JoinRoomCheckRunnable implements Runnable {

	final JoinRoomCheckFm fragment;

	JoinRoomCheckRunnable(JoinRoomCheckFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.showSoftInput();
	}
}
