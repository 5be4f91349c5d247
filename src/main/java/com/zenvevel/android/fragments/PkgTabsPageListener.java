/*
 * Forwards the index chosen in the tab indicator to the fragment's selectTab, as it comes and
 * without a range check.
 */
package com.zenvevel.android.fragments;

import com.zenvevel.android.util.ui.OnIndexSelectedListener;

/**
 * 页签切换事件响应.
 * 
 */
public final class PkgTabsPageListener implements OnIndexSelectedListener
{
    final PkgTabsFm fragment;

    public PkgTabsPageListener(PkgTabsFm f)
    {
        fragment = f;
    }

    @Override
    public void onIndexSelected(int index)
    {
        fragment.selectTab(index);
    }
}
