/*
 * On confirm, hides the soft keyboard from the fragment's activity and then runs update.
 */
package com.zenvevel.android.fragments;

import android.view.View;

import com.zenvevel.android.GlobalUtils;

/**
 * 点击确认时响应.
 * 
 */
final class PkgTrustConfirmClickListener implements View.OnClickListener
{
    final PkgTrustFm fragment;

    PkgTrustConfirmClickListener(PkgTrustFm f)
    {
        fragment = f;
    }

    @Override
    public void onClick(View v)
    {
        // Exceptions from either step are only printed, and update does not run if hiding the
        // keyboard throws.
        try
        {
            GlobalUtils.hideKeyboardFromActivity(fragment.getActivity());
            fragment.update();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
