/*
 * Runnable with the same effect as the refresh task: it calls reload on the direct-transfer list
 * fragment.
 */
package com.zenvevel.android.fragments;

final class DirectTransferReloadTask implements Runnable {
	
	final EquityTradDirectTransferListFm equityTradDirectListFm;
	
	
	DirectTransferReloadTask(EquityTradDirectTransferListFm equityTradDirectListFm) {
		this.equityTradDirectListFm = equityTradDirectListFm;
	}


	@Override
	public void run() {
		equityTradDirectListFm.reload();
	}
	
}
