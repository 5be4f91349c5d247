/*
 * Back button on the settlement detail screen: any click closes the fragment through
 * finishFragment, with no check of which view was clicked.
 */
package com.zenvevel.android.fragments;

import android.view.View;

/**
 * 受让明细界面上的返回按钮
 * 
 */
final class AsgSettlesClickListener implements View.OnClickListener
{
    final AsgSettlesFm fragment;

    AsgSettlesClickListener(AsgSettlesFm f)
    {
        fragment = f;
    }

    @Override
    public void onClick(View v)
    {
        fragment.finishFragment();
    }
}
