/*
 * Runnable that scrolls the entrust confirm screen to its bottom, doing nothing if the scroll view
 * is still null when it runs.
 */
package com.zenvevel.android.fragments;

final class MyAsgConfirmEntrustTask implements Runnable {
	
	final MyAsgConfirmEntrustFm myAsgConfirmEntrustFm;
	
	MyAsgConfirmEntrustTask(MyAsgConfirmEntrustFm entrustFm) {
		this.myAsgConfirmEntrustFm = entrustFm;
	}


	@Override
	public void run() {
		if (myAsgConfirmEntrustFm.scrollView != null) {
			myAsgConfirmEntrustFm.scrollView.scrollToBottom();
		}
	}
	
}
