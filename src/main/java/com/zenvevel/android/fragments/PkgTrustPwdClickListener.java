/*
 * Schedules a retry on the dialog's OK button when the dialog text contains the keyword.
 */
package com.zenvevel.android.fragments;

import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.DialogClickListener;

/**
 * 点击确定且文本包含关键字时确认密码.
 * 
 */
final class PkgTrustPwdClickListener implements DialogClickListener
{
    final PkgTrustFm fragment;

    private final String text;
    private final String keyword;

    PkgTrustPwdClickListener(PkgTrustFm f, String text, String keyword)
    {
        fragment = f;
        this.text = text;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v)
    {
        // The test is a plain contains check, so an empty keyword always passes. A null text or
        // keyword throws.
        if (R.id.ok == v.getId() && text.indexOf(keyword) != -1)
        {
            fragment.scheduleRetry();
        }
    }
}
