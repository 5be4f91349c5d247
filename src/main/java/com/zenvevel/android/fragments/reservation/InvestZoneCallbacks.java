/*
 * Connects the list's pull-down gestures to the fragment: a pull refresh reloads the first page,
 * and load-more fetches the next one.
 */
package com.zenvevel.android.fragments.reservation;

import com.zenvevel.android.util.ui.OnPullDownListener;

final class InvestZoneCallbacks implements OnPullDownListener {
	final InvestZoneFm fragment;

	InvestZoneCallbacks(InvestZoneFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		this.fragment.loadFirstPage();
	}

	@Override
	public void onLoadMore() {
		this.fragment.loadNextPage();
	}
}
