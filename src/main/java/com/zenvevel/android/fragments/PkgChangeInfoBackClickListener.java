/*
 * Back-button click listener that closes the package change info fragment by calling
 * finishFragment, ignoring which view was clicked.
 */
package com.zenvevel.android.fragments;

import android.view.View;

final class PkgChangeInfoBackClickListener implements View.OnClickListener {
    final PkgChangeInfoFm fragment;

    PkgChangeInfoBackClickListener(PkgChangeInfoFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finishFragment();
    }

}
