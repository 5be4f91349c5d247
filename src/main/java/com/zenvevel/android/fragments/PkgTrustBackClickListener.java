/*
 * Back button of the trust form: any click closes the fragment through finishFragment.
 */
package com.zenvevel.android.fragments;

import android.view.View;

/**
 * 返回上级菜单.
 * 
 */
final class PkgTrustBackClickListener implements View.OnClickListener
{
    final PkgTrustFm fragment;

    PkgTrustBackClickListener(PkgTrustFm f)
    {
        fragment = f;
    }

    @Override
    public void onClick(View v)
    {
        fragment.finishFragment();
    }
}
