/*
 * Requests the system info again whenever the dialog fires. The clicked view's id is not checked,
 * so any button does it.
 */
package com.zenvevel.android.fragments;

import android.view.View;

import com.zenvevel.android.util.ui.DialogClickListener;

/**
 * 响应重新加载信托信息.
 * 
 */
final class PkgTrustReloadClickListener implements DialogClickListener
{
    final PkgTrustFm fragment;

    PkgTrustReloadClickListener(PkgTrustFm f)
    {
        fragment = f;
    }

    @Override
    public void onClick(View v)
    {
        fragment.requestSystemInfo();
    }
}
