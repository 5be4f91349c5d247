/*
 * Back button on the rights settlement detail screen: any click closes the fragment through
 * finishFragment.
 */
package com.zenvevel.android.fragments;

import android.view.View;

/**
 * 权益结算明细界面上的返回按钮.
 * 
 */
final class RightsSettlesClickListener implements View.OnClickListener
{
    final RightsSettlesFm fragment;
    
    RightsSettlesClickListener(RightsSettlesFm f)
    {
        fragment = f;
    }
    
    @Override
    public void onClick(View v)
    {
        fragment.finishFragment();
    }
}
