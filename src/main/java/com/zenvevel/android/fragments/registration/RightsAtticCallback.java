/*
 * Forwards pull-down list events to RightsAttic: a refresh pull calls update, and a load-more
 * request calls loadNextPage.
 */
package com.zenvevel.android.fragments.registration;

import com.zenvevel.android.util.ui.OnPullDownListener;

final class RightsAtticCallback implements OnPullDownListener
{
	final RightsAttic owner;

	RightsAtticCallback(RightsAttic owner) {
		this.owner = owner;
	}

	@Override
	public final void onRefresh() {
		this.owner.update();
	}

	@Override
	public final void onLoadMore() {
		this.owner.loadNextPage();
	}
}
