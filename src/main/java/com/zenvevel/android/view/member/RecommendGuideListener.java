package com.zenvevel.android.view.member;

import com.zenvevel.android.util.ui.OnPullDownListener;

/**
 * Both pull-down confirm and cancel return without doing anything.
 */
final class RecommendGuideListener implements OnPullDownListener {
    final RecommendGuideFm fragment;

    RecommendGuideListener(RecommendGuideFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {

    }

    @Override
    public final void onCancel() {

    }
}
