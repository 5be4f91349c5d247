/*
 * Requests the account info again whenever the dialog fires. The clicked view's id is not checked,
 * so any button does it.
 */
package com.zenvevel.android.fragments;

import android.view.View;

import com.zenvevel.android.util.ui.DialogClickListener;

/**
 * 重新加载权益信息.
 * 
 */
final class RightsTrustReloadClickListener implements DialogClickListener
{
    final RightsTrustFm fragment;

    RightsTrustReloadClickListener(RightsTrustFm f)
    {
        fragment = f;
    }

    @Override
    public void onClick(View v)
    {
        fragment.requestAccountInfo();
    }
}
