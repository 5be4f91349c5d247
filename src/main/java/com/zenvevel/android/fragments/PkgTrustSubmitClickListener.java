package com.zenvevel.android.fragments;

import android.view.View;

import com.zenvevel.android.GlobalUtils;

/**
 * 提交按钮.
 * 
 */
final class PkgTrustSubmitClickListener implements View.OnClickListener
{
    final PkgTrustFm fragment;

    PkgTrustSubmitClickListener(PkgTrustFm f)
    {
        fragment = f;
    }

    @Override
    public void onClick(View v)
    {
        // Clicks are dropped while a request is in flight.
        if (!fragment.isIdle())
            return;

        // The keyboard is hidden before the checks and the submit run.
        GlobalUtils.hideKeyboardFromActivity(fragment.getActivity());
        fragment.update();
    }
}
