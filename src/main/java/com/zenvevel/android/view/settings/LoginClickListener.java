/*
 * Handles the settings screen's left title-bar button; all it does is finish the settings
 * fragment.
 */
package com.zenvevel.android.view.settings;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
    final SettingsFm fragment;

    LoginClickListener(SettingsFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.finishFragment();
    }
}
