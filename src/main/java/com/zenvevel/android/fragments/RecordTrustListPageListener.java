package com.zenvevel.android.fragments;

import com.zenvevel.android.util.ui.OnPullDownListener;

final class RecordTrustListPageListener implements OnPullDownListener {
    final MyRecordTrustListFm fragment;

    RecordTrustListPageListener(MyRecordTrustListFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // State is reset before refreshing. Load-more skips the reset, so it continues from the
        // current page.
        MyRecordTrustListFm.resetState(fragment);
        fragment.loadFirstPage();
    }

    @Override
    public void onLoadMore() {
        fragment.loadNextPage();
    }

}
