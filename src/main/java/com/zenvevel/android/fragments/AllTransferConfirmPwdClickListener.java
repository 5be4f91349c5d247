/*
 * Reruns the fragment's update on the dialog's OK button, and only when the message the listener
 * was built with equals the pwd_error string.
 */
package com.zenvevel.android.fragments;

import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.DialogClickListener;

/**
 * 点击确定且提示为密码错误时重新提交.
 * 
 */
final class AllTransferConfirmPwdClickListener implements DialogClickListener
{
    final AllTransferConfirmTrustFm fragment;

    private final String password;

    AllTransferConfirmPwdClickListener(AllTransferConfirmTrustFm f, String s)
    {
        fragment = f;
        password = s;
    }

    @Override
    public void onClick(View v)
    {
        // Any other button, or any message that is not exactly the pwd_error text, does nothing
        // here.
        if (R.id.ok == v.getId()
                && fragment.getString(R.string.pwd_error).equals(password))
            fragment.update();
    }
}
