package com.zenvevel.android.fragments;

/**
 * Runnable that scrolls the transfer-entrust page to the bottom when its scroll view exists.
 */
final class TransferEntrustRefreshTask implements Runnable {
	
	final MyAsgTransferEntrustFm myAsgTransferEntrustFm;
	
	
	TransferEntrustRefreshTask(MyAsgTransferEntrustFm myAsgTransferEntrustFm) {
		this.myAsgTransferEntrustFm = myAsgTransferEntrustFm;
	}


	@Override
	public void run() {
		if (myAsgTransferEntrustFm.scrollView != null) {
			myAsgTransferEntrustFm.scrollView.scrollToBottom();
		}
	}
	
	
}
