/*
 * Clears the input first and then requests the system info again, so the reload starts from an
 * empty form. Any button triggers it.
 */
package com.zenvevel.android.fragments;

import android.view.View;

import com.zenvevel.android.util.ui.DialogClickListener;

/**
 * 清空输入并重新加载.
 * 
 */
final class PkgTrustResetClickListener implements DialogClickListener
{
    final PkgTrustFm fragment;

    PkgTrustResetClickListener(PkgTrustFm f)
    {
        fragment = f;
    }

    @Override
    public void onClick(View v)
    {
        fragment.clearInput();
        fragment.requestSystemInfo();
    }
}
