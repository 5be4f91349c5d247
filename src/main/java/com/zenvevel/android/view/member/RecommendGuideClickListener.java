/*
 * Closes the owning RecommendGuideFm by calling finishFragment whenever the attached view is
 * clicked.
 */
package com.zenvevel.android.view.member;

import android.view.View;

final class RecommendGuideClickListener implements View.OnClickListener {
    final RecommendGuideFm fragment;

    RecommendGuideClickListener(RecommendGuideFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.finishFragment();
    }
}
