/*
 * Closes the owning RealNameCertInfoFm by calling finishFragment whenever the attached view is
 * clicked.
 */
package com.zenvevel.android.view.member;

import android.view.View;

final class RealNameCertClickListener implements View.OnClickListener {
    final RealNameCertInfoFm fragment;

    RealNameCertClickListener(RealNameCertInfoFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.finishFragment();
    }
}
