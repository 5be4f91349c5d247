package com.zenvevel.android.fragments;

import com.zenvevel.android.util.ui.OnPullDownListener;

final class PkgTrustListPageListener implements OnPullDownListener {
    final MyPkgTrustListFm fragment;

    PkgTrustListPageListener(MyPkgTrustListFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // When the fragment's own list type is 1, nothing loads. Pulling is only enabled again on the
        // view.
        if(1 == fragment.listType){
            fragment.pullDownView.setRefreshEnabled(true);
            return;
        }
        fragment.loadFirstPage();
    }

    @Override
    public void onLoadMore() {
        // The same trustListType 1 guard applies to load-more.
        if(1 == fragment.listType){
            fragment.pullDownView.setRefreshEnabled(true);
            return;
        }
        fragment.loadNextPage();
    }

}
