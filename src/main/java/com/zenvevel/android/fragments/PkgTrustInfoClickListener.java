/*
 * Back button on the trust info screen: any click closes the fragment through finishFragment.
 */
package com.zenvevel.android.fragments;

import android.view.View;

/**
 * 返回按钮.
 * 
 */
final class PkgTrustInfoClickListener implements View.OnClickListener
{
    final PkgTrustInfoFm fragment;

    PkgTrustInfoClickListener(PkgTrustInfoFm f)
    {
        fragment = f;
    }

    @Override
    public void onClick(View v)
    {
        fragment.finishFragment();
    }
}
