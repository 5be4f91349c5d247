/*
 * Forwards pull-down list events to MyTrustList: a refresh pull calls update, and a load-more
 * request calls loadMore.
 */
package com.zenvevel.android.fragments.registration;

import com.zenvevel.android.util.ui.OnPullDownListener;

final class MyTrustListCallback
implements OnPullDownListener
{
	final MyTrustList owner;


	MyTrustListCallback(MyTrustList owner) {
		this.owner = owner;
	}

	@Override
	public final void onRefresh() {
		this.owner.update();
	}

	@Override
	public final void onLoadMore() {
		this.owner.loadMore();
	}
}
