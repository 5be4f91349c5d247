/*
 * Posted task that scrolls the owner's scroll view to the bottom, doing nothing while that view is
 * still null.
 */
package com.zenvevel.android.fragments;

final class DirectTransferConfirmRunnable implements Runnable {
	final DirectTransferConfirmTrustFm owner;
	DirectTransferConfirmRunnable(DirectTransferConfirmTrustFm owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		if (owner.scrollView != null)
			owner.scrollView.scrollToBottom();
	}
}
