/*
 * Clears the rights trust form's input whenever the dialog fires. The clicked view's id is not
 * checked.
 */
package com.zenvevel.android.fragments;

import android.view.View;

import com.zenvevel.android.util.ui.DialogClickListener;

/**
 * 清空输入.
 * 
 */
final class RightsTrustClearClickListener implements DialogClickListener
{
    final RightsTrustFm fragment;

    RightsTrustClearClickListener(RightsTrustFm f)
    {
        fragment = f;
    }

    @Override
    public void onClick(View v)
    {
        fragment.clearInput();
    }
}
