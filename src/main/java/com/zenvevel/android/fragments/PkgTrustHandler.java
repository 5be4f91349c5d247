/*
 * Shows the account chooser when a message with what 2 arrives. Other messages are ignored once
 * the default handling has run.
 */
package com.zenvevel.android.fragments;

import android.os.Handler;
import android.os.Message;

/**
 * 收到消息 2 时选择账户.
 * 
 */
final class PkgTrustHandler extends Handler
{
    final PkgTrustFm fragment;

    PkgTrustHandler(PkgTrustFm f)
    {
        fragment = f;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        switch (msg.what)
        {
        case 2:
            fragment.showAccountChooser();
            break;
        }
    }
}
