/*
 * Pull-down listener for the new rights tabs fragment: onRefresh calls update and onLoadMore calls
 * loadMore, with no checks.
 */
package com.zenvevel.android.fragments;

import com.zenvevel.android.util.ui.OnPullDownListener;

final class RightsTabsNewPageListener implements OnPullDownListener {
    final MyRightsTabsFmNew fragment;

    RightsTabsNewPageListener(MyRightsTabsFmNew fragment) {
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
