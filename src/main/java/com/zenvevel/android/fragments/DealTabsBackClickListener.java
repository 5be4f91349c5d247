/*
 * Back-button click listener that only closes the deal tabs fragment through finishFragment.
 */
package com.zenvevel.android.fragments;

import android.view.View;

final class DealTabsBackClickListener implements View.OnClickListener {
    final MyDealTabsFm fragment;

    DealTabsBackClickListener(MyDealTabsFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finishFragment();
    }

}
