/*
 * Pull-down listener for the package fragment: onRefresh calls update, not a method named refresh,
 * and onLoadMore calls loadMore.
 */
package com.zenvevel.android.fragments;

import com.zenvevel.android.util.ui.OnPullDownListener;

final class PkgPageListener implements OnPullDownListener {
    final MyPkgFm fragment;

    PkgPageListener(MyPkgFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.update();
    }

    @Override
    public void onLoadMore() {
        fragment.loadMore();
    }

}
