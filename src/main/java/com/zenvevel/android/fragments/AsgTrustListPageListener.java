package com.zenvevel.android.fragments;

import com.zenvevel.android.util.ui.OnPullDownListener;

final class AsgTrustListPageListener implements OnPullDownListener {
    final MyAsgTrustListFm fragment;

    AsgTrustListPageListener(MyAsgTrustListFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // When the fragment's own open mode is 1, nothing loads. Pulling is only enabled again on the view.
        if(1 == fragment.instanceOpenMode){
            fragment.pullDownView.setRefreshEnabled(true);
            return;
        }
        fragment.reloadFirstPage();
    }

    @Override
    public void onLoadMore() {
        // The same openMode 1 guard applies to load-more.
        if(1 == fragment.instanceOpenMode){
            fragment.pullDownView.setRefreshEnabled(true);
            return;
        }
        fragment.loadNextPage();
    }

}
