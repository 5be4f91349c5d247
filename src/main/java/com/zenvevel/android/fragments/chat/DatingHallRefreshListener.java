/*
 * Pull-down listener for the dating hall: a refresh sets the fragment's load state to refreshing
 * before calling update, and load-more is ignored.
 */
package com.zenvevel.android.fragments.chat;

import com.zenvevel.android.util.ui.OnPullDownListener;

final class DatingHallRefreshListener implements OnPullDownListener {

	final DatingHallFm fragment;

	DatingHallRefreshListener(DatingHallFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.loadState = fragment.stateRefreshing;
		fragment.update();
	}

	@Override
	public void onLoadMore() {
	}
}
