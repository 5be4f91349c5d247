package com.zenvevel.android.view.member;

import com.zenvevel.android.util.ui.OnPullDownListener;

/**
 * Both pull-down refresh and load-more return without doing anything.
 */
final class RecommendGuideListener implements OnPullDownListener {
    final RecommendGuideFm fragment;

    RecommendGuideListener(RecommendGuideFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {

    }

    @Override
    public final void onLoadMore() {

    }
}
