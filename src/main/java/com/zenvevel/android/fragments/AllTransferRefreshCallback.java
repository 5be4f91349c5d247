/*
 * Bridges pull gestures on the all-transfer list to its fragment: a pull down calls refreshData
 * and a pull up calls loadMore.
 */
package com.zenvevel.android.fragments;

import com.zenvevel.android.util.ui.OnPullDownListener;

final class AllTransferRefreshCallback implements OnPullDownListener {
	
	final EquityTradAllTransferListFm equityTradAllListFm;
	
	
	AllTransferRefreshCallback(EquityTradAllTransferListFm equityTradAllListFm) {
		this.equityTradAllListFm = equityTradAllListFm;
	}


	@Override
	public void onRefresh() {
		equityTradAllListFm.refreshData();
	}

	@Override
	public void onLoadMore() {
		equityTradAllListFm.loadMore();
	}
	
	
	
}
