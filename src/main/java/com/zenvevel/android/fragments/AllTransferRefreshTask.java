/*
 * Runnable that calls refreshData on the all-transfer list fragment, so a refresh can be queued
 * wherever a Runnable is accepted.
 */
package com.zenvevel.android.fragments;

final class AllTransferRefreshTask implements Runnable {
	
	final EquityTradAllTransferListFm equityTradAllListFm;
	
	
	AllTransferRefreshTask(EquityTradAllTransferListFm equityTradAllListFm) {
		this.equityTradAllListFm = equityTradAllListFm;
	}


	@Override
	public void run() {
		equityTradAllListFm.refreshData();
	}
	
}
