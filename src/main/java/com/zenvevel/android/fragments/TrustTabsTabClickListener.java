/*
 * Click listener holding one tab index: it sets the view pager to that page when a pager exists,
 * then calls onPageSelected with the same index either way.
 */
package com.zenvevel.android.fragments;

import android.view.View;

public final class TrustTabsTabClickListener implements View.OnClickListener {
    final MyTrustTabsFm fragment;

    private int tabIndex = 0;

    public TrustTabsTabClickListener(MyTrustTabsFm fragment, int idx) {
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
