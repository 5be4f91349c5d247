/*
 * Click listener that reloads the deal tabs fragment's current tab by passing currentTab, read at
 * click time, to loadTab.
 */
package com.zenvevel.android.fragments;

import android.view.View;

final class DealTabsSwitchClickListener implements View.OnClickListener {
    final MyDealTabsFm fragment;

    DealTabsSwitchClickListener(MyDealTabsFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadTab(fragment.currentTab);
    }

}
