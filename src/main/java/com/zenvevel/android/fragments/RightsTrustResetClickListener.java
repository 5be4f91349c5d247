/*
 * Clears the input first and then requests the account info again, so the reload starts from an
 * empty form. Any button triggers it.
 */
package com.zenvevel.android.fragments;

import android.view.View;

import com.zenvevel.android.util.ui.DialogClickListener;

/**
 * 清空输入并重新加载.
 * 
 */
final class RightsTrustResetClickListener implements DialogClickListener
{
    final RightsTrustFm fragment;

    RightsTrustResetClickListener(RightsTrustFm f)
    {
        fragment = f;
    }

    @Override
    public void onClick(View v)
    {
        fragment.clearInput();
        fragment.requestAccountInfo();
    }
}
