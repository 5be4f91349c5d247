package com.zenvevel.android.fragments.jgtAcount;

import android.widget.TextView;

import com.zenvevel.android.util.ui.ClearEditText;

/**
 * 密码视图
 *
 */
final class PasswordViewHolder {
    /**
     * Partner member id, the invited partner and the invite message.
     */
    ClearEditText memberIdEdit;
    TextView invitedPartnerView;
    ClearEditText inviteMsgEdit;
}
