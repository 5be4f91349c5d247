/*
 * Click listener bound to one tab index: it moves the view pager to that page when a pager exists,
 * then reports the index to onPageSelected.
 */
package com.zenvevel.android.fragments;

import android.view.View;

public final class DealRecordTabClickListener implements View.OnClickListener {
    final MyDealRecordTabsFm fragment;

    private int tabIndex = 0;

    public DealRecordTabClickListener(MyDealRecordTabsFm fragment, int idx) {
        this.fragment = fragment;
        this.tabIndex = idx;
    }

    @Override
    public void onClick(View v) {
        if (null != fragment.viewPager) {
            fragment.viewPager.setCurrentItem(tabIndex);
        }
        // Runs even when viewPager is null, so the fragment's selection handling still sees the
        // click without a pager.
        fragment.onPageSelected(tabIndex);
    }

}
