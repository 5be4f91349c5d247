package com.zenvevel.android.fragments;

import android.view.ViewTreeObserver;

import com.zenvevel.android.GlobalState;

final class TrustTabsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MyTrustTabsFm fragment;

    TrustTabsLayoutListener(MyTrustTabsFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Runs on every layout pass. The indicator moves only once the indicator exists and
        // scrolling has settled.
        if (null != fragment.indicator && fragment.scrollSettled) {

            // GlobalState.status sets the second argument: 3 for status 0, 4 for status 1. Any
            // other status leaves the indicator unchanged.
            if (GlobalState.status == 0) {
                fragment.indicator.scrollToPage(MyTrustTabsFm.getCurrentTab(), 3);
            } else if (1 == GlobalState.status) {
                fragment.indicator.scrollToPage(MyTrustTabsFm.getCurrentTab(), 4);
            }
        }
    }

}
