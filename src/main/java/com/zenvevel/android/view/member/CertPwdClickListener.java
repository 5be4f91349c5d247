/*
 * Closes the owning CertPwdFm by calling finishFragment whenever the view it is attached to is
 * clicked.
 */
package com.zenvevel.android.view.member;

import android.view.View;

final class CertPwdClickListener implements View.OnClickListener {
    final CertPwdFm fragment;

    CertPwdClickListener(CertPwdFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.finishFragment();
    }
}
