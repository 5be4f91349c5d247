/*
 * Pull-down listener for the deal fragment: onRefresh calls refresh and onLoadMore calls loadMore,
 * with no checks in between.
 */
package com.zenvevel.android.fragments;

import com.zenvevel.android.util.ui.OnPullDownListener;

final class DealPageListener implements OnPullDownListener {
    final MyDealFm fragment;

    DealPageListener(MyDealFm fragment) {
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
