package com.zenvevel.android.fragments;

import com.zenvevel.android.util.ui.OnPullDownListener;

final class RecordTrustListPageListener implements OnPullDownListener {
    final MyRecordTrustListFm fragment;

    RecordTrustListPageListener(MyRecordTrustListFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Refreshing starts again from page 1; load-more continues from the current page.
        fragment.loadFirstPage();
    }

    @Override
    public void onLoadMore() {
        fragment.loadNextPage();
    }

}
