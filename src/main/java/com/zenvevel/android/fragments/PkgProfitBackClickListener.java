/*
 * Back-button click listener that closes the package profit fragment through finishFragment,
 * whatever view was clicked.
 */
package com.zenvevel.android.fragments;

import android.view.View;

final class PkgProfitBackClickListener implements View.OnClickListener {
    final MyPkgProfitFm fragment;

    PkgProfitBackClickListener(MyPkgProfitFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finishFragment();
    }

}
