/*
 * Runnable that calls reload on the direct-transfer list fragment, so a reload can be queued
 * wherever a Runnable is accepted.
 */
package com.zenvevel.android.fragments;

final class DirectTransferRefreshTask implements Runnable {
	
	final EquityTradDirectTransferListFm equityTradDirectListFm;
	
	
	DirectTransferRefreshTask(EquityTradDirectTransferListFm equityTradDirectListFm) {
		this.equityTradDirectListFm = equityTradDirectListFm;
	}


	@Override
	public void run() {
		equityTradDirectListFm.reload();
	}
	
}
