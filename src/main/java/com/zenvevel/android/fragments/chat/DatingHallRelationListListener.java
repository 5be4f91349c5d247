/*
 * Forwards pull-down events to the relation list fragment: a refresh calls refresh and a load-more
 * request calls loadMore.
 */
package com.zenvevel.android.fragments.chat;

import com.zenvevel.android.util.ui.OnPullDownListener;

final class DatingHallRelationListListener implements OnPullDownListener {

	final DatingHallRelationListFm fragment;

	DatingHallRelationListListener(DatingHallRelationListFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.refresh();
	}

	@Override
	public void onLoadMore() {
		fragment.loadMore();
	}
}
