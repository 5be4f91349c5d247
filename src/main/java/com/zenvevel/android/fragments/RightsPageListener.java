/*
 * Pull-down listener for the rights fragment: a refresh calls loadFirstPage and a load-more calls
 * loadNextPage, without any mode check.
 */
package com.zenvevel.android.fragments;

import com.zenvevel.android.util.ui.OnPullDownListener;

final class RightsPageListener implements OnPullDownListener {
    final MyRightsFm fragment;

    RightsPageListener(MyRightsFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadFirstPage();
    }

    @Override
    public void onLoadMore() {
        fragment.loadNextPage();
    }

}
