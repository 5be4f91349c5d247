/*
 * Runnable with the same effect as the refresh task: it calls refreshData on the all-transfer list
 * fragment.
 */
package com.zenvevel.android.fragments;

final class AllTransferReloadTask implements Runnable {
	
	final EquityTradAllTransferListFm equityTradAllListFm;
	
	
	AllTransferReloadTask(EquityTradAllTransferListFm equityTradAllListFm) {
		this.equityTradAllListFm = equityTradAllListFm;
	}


	@Override
	public void run() {
		equityTradAllListFm.refreshData();
	}
	
}
