package com.zenvevel.android.fragments.chat;

/**
 * Deferred task that starts the room join when it runs.
 */
final class JoinRoomCheckRunnable implements Runnable {

	final JoinRoomCheckFm fragment;

	JoinRoomCheckRunnable(JoinRoomCheckFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.roomJoin();
	}
}
