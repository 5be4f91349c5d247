/*
 * Pull-down listener for the deal trust list: onRefresh calls the fragment's refresh and
 * onLoadMore calls loadMore, with no mode checks.
 */
package com.zenvevel.android.fragments;

import com.zenvevel.android.util.ui.OnPullDownListener;

final class DealTrustListPageListener implements OnPullDownListener {
    final MyDealTrustListFm fragment;

    DealTrustListPageListener(MyDealTrustListFm fragment) {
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
