/*
 * Submit button: hides the keyboard and runs update, but only once the fragment's trustTipShown
 * flag is true. Clicks before that do nothing.
 */
package com.zenvevel.android.fragments;

import android.view.View;

import com.zenvevel.android.GlobalUtils;

/**
 * 提交按钮.
 * 
 */
final class RightsTrustSubmitClickListener implements View.OnClickListener
{
    final RightsTrustFm fragment;
    
    RightsTrustSubmitClickListener(RightsTrustFm f)
    {
        fragment = f;
    }
    
    @Override
    public void onClick(View v)
    {
        if (!fragment.trustTipShown)
            return;

        GlobalUtils.hideKeyboardFromActivity(fragment.getActivity());
        fragment.update();
    }
}
