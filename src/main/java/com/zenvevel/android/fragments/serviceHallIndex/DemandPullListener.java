/*
 * Passes the list's pull gestures to the demand fragment: a refresh reloads the first page, and a
 * load-more request asks for the next page.
 */
package com.zenvevel.android.fragments.serviceHallIndex;

import com.zenvevel.android.util.ui.OnPullDownListener;

final class DemandPullListener implements OnPullDownListener {
    final DemandFm fragment;

    DemandPullListener(final DemandFm emFragment) {
        fragment = emFragment;
    }

    @Override
    public final void onRefresh() {
    	fragment.loadFirstPage();
    }

    @Override
    public final void onLoadMore() {
    	fragment.loadNextPage();
    }
}
