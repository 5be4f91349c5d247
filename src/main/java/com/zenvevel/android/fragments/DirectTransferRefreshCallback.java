/*
 * Bridges pull gestures on the direct-transfer list to its fragment: a pull down calls reload and
 * a pull up calls loadMore.
 */
package com.zenvevel.android.fragments;

import com.zenvevel.android.util.ui.OnPullDownListener;

final class DirectTransferRefreshCallback implements OnPullDownListener {
	
	final EquityTradDirectTransferListFm equityTradDirectListFm;
	
	
	DirectTransferRefreshCallback(EquityTradDirectTransferListFm equityTradDirectListFm) {
		this.equityTradDirectListFm = equityTradDirectListFm;
	}


	@Override
	public void onRefresh() {
		equityTradDirectListFm.reload();
	}

	@Override
	public void onLoadMore() {
		equityTradDirectListFm.loadMore();
	}


}
