/*
 * Back button on the rights trust detail screen: any click closes the fragment through
 * finishFragment.
 */
package com.zenvevel.android.fragments;

import android.view.View;

/**
 * 权益信托详情 - 返回按钮.
 * 
 */
final class RightsTrustInfoClickListener implements View.OnClickListener
{
    final RightsTrustInfoFm fragment;

    RightsTrustInfoClickListener(RightsTrustInfoFm f)
    {
        fragment = f;
    }

    @Override
    public void onClick(View v)
    {
        fragment.finishFragment();
    }
}
