/*
 * On the dialog's OK button, and only when the dialog text contains the keyword, posts the
 * fragment's delayed task.
 */
package com.zenvevel.android.fragments;

import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.DialogClickListener;

/**
 * 点击确定且文本包含关键字时提交密码.
 * 
 */
final class RightsTrustPwdClickListener implements DialogClickListener
{
    final RightsTrustFm fragment;

    private final String text;
    private final String keyword;

    RightsTrustPwdClickListener(RightsTrustFm f, String text, String keyword)
    {
        fragment = f;
        this.text = text;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v)
    {
        // An empty keyword always matches, and a null text or keyword throws.
        if (R.id.ok == v.getId() && text.indexOf(keyword) != -1)
        {
            RightsTrustFm.postDelayedTask(fragment);
        }
    }
}
