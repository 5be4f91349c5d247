package com.zenvevel.android.fragments;

import com.zenvevel.android.util.ui.OnIndexSelectedListener;

/**
 * Forwards each index reported through OnIndexSelectedListener straight to the fragment's
 * selectTab, with no range check.
 */
public final class DealRecordTabSelectListener implements OnIndexSelectedListener {
    final MyDealRecordTabsFm fragment;

    public DealRecordTabSelectListener(MyDealRecordTabsFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onIndexSelected(int index) {
        this.fragment.selectTab(index);
    }

}
