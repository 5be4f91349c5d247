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
        // Clicks are dropped until submitting is enabled.
        if (!fragment.submitEnabled)
            return;

        // The keyboard is hidden and the input reset before submit runs.
        GlobalUtils.hideKeyboardFromActivity(fragment.getActivity());
        fragment.resetInput();
        fragment.submit();
    }
}
