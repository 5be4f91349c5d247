/*
 * Back button on the settlement result screen: any click closes the fragment through
 * finishFragment.
 */
package com.zenvevel.android.fragments;

import android.view.View;

/**
 * 返回按钮.
 * 
 */
final class PkgSettleResultClickListener implements View.OnClickListener
{
    final PkgSettleResultFm fragment;

    PkgSettleResultClickListener(PkgSettleResultFm f)
    {
        fragment = f;
    }

    @Override
    public void onClick(View v)
    {
        fragment.finishFragment();
    }
}
