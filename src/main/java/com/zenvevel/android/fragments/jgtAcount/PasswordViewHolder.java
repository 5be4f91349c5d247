package com.zenvevel.android.fragments.jgtAcount;

import android.widget.TextView;

import com.zenvevel.android.util.ui.ClearEditText;

/**
 * 密码视图
 *
 */
final class PasswordViewHolder {
    /**
     * Password field, its hint label and the confirmation field.
     */
    ClearEditText passwordInput;
    TextView hintText;
    ClearEditText confirmInput;
}
