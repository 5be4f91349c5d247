/*
 * Click listener tied to one tab index: it points the view pager at that page when a pager exists,
 * then calls onPageSelected with the index regardless.
 */
package com.zenvevel.android.fragments;

import android.view.View;

public final class RightsTabClickListener implements View.OnClickListener {
    final MyRightsTabsFm fragment;

    private int tabIndex = 0;

    public RightsTabClickListener(MyRightsTabsFm fragment, int idx) {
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
