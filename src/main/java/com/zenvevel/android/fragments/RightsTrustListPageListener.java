/*
 * Pull-down listener for the rights trust list that skips loading while the class-wide entryState
 * is 1, and otherwise refreshes or loads more.
 */
package com.zenvevel.android.fragments;

import com.zenvevel.android.util.ui.OnPullDownListener;

final class RightsTrustListPageListener implements OnPullDownListener {
    final MyRightsTrustListFm fragment;

    RightsTrustListPageListener(MyRightsTrustListFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // entryState is read through the class, so it is shared by every MyRightsTrustListFm
        // instance, unlike the per-instance fields the other list listeners check; in that state
        // pulling is only re-enabled.
        if(1 == MyRightsTrustListFm.entryState){
            fragment.pullDownView.setRefreshEnabled(true);
            return;
        }
        fragment.refresh();
    }

    @Override
    public void onLoadMore() {
        if(1 == MyRightsTrustListFm.entryState){
            fragment.pullDownView.setRefreshEnabled(true);
            return;
        }
        fragment.loadMore();
    }

}
