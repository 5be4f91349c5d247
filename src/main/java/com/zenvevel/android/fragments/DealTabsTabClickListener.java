/*
 * Click listener fixed to one tab index: it sets the view pager to that page if a pager exists,
 * then always calls onPageSelected with the same index.
 */
package com.zenvevel.android.fragments;

import android.view.View;

public final class DealTabsTabClickListener implements View.OnClickListener {
    final MyDealTabsFm fragment;

    private int tabIndex = 0;

    public DealTabsTabClickListener(MyDealTabsFm fragment, int idx) {
        this.fragment = fragment;
        this.tabIndex = idx;
    }

    @Override
    public void onClick(View v) {
        if (null != fragment.viewPager) {
            fragment.viewPager.setCurrentItem(tabIndex);
        }
        fragment.onPageSelected(tabIndex);
    }

}
