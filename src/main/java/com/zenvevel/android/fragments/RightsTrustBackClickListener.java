/*
 * Back button of the rights trust form: any click closes the fragment through finishFragment.
 */
package com.zenvevel.android.fragments;

import android.view.View;

/**
 * 返回按钮上的响应.
 * 
 */
final class RightsTrustBackClickListener implements View.OnClickListener
{
    final RightsTrustFm fragment;

    RightsTrustBackClickListener(RightsTrustFm f)
    {
        fragment = f;
    }

    @Override
    public void onClick(View v)
    {
        fragment.finishFragment();
    }
}
