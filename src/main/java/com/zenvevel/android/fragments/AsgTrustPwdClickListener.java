/*
 * Schedules a retry on the dialog's OK button when the dialog text contains the keyword.
 */
package com.zenvevel.android.fragments;

import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.DialogClickListener;

/**
 * 点击确定且文本包含关键字时重试.
 * 
 */
final class AsgTrustPwdClickListener implements DialogClickListener
{
    final AsgTrustFm fragment;

    private final String text;
    private final String keyword;

    AsgTrustPwdClickListener(AsgTrustFm f, String text, String keyword)
    {
        fragment = f;
        this.text = text;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v)
    {
        // indexOf != -1 is a contains test, so an empty keyword always matches. A null text or
        // keyword throws here.
        if (R.id.ok == v.getId() && text.indexOf(keyword) != -1)
            fragment.scheduleRetry();
    }
}
