/*
 * Runs the fragment's update when the confirmation dialog's OK view, id R.id.ok, is clicked.
 * Clicks on any other view are ignored.
 */
package com.zenvevel.android.fragments;

import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.DialogClickListener;

/**
 * 确定提交.
 * 
 */
final class AllTransferConfirmSubmitClickListener implements DialogClickListener
{
    final AllTransferConfirmTrustFm fragment;

    AllTransferConfirmSubmitClickListener(AllTransferConfirmTrustFm f)
    {
        fragment = f;
    }

    @Override
    public void onClick(View v)
    {
        if (R.id.ok == v.getId())
            fragment.update();
    }
}
