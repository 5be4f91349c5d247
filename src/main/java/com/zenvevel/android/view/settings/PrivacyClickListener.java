/*
 * Opens PrivacySettingsActivity from the settings row. It uses the fragment's activity as the
 * intent's context.
 */
package com.zenvevel.android.view.settings;

import android.content.Intent;
import android.view.View;

final class PrivacyClickListener implements View.OnClickListener {
    final SettingsFm fragment;

    PrivacyClickListener(SettingsFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(),
                PrivacySettingsActivity.class);
        fragment.startActivity(intent);
    }
}
