/*
 * Opens the about page when its row is clicked. It starts PublicFmActivity from the settings
 * fragment's context and passes AboutUsFm's class as the "Class" extra.
 */
package com.zenvevel.android.view.settings;

import android.content.Intent;
import android.view.View;

import com.zenvevel.android.fragments.settings.AboutUsFm;
import com.zenvevel.android.view.PublicFmActivity;

final class AboutUsClickListener implements View.OnClickListener {
    final SettingsFm fragment;

    AboutUsClickListener(SettingsFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.context, PublicFmActivity.class);
        intent.putExtra("Class", AboutUsFm.class);
        fragment.startActivity(intent);
    }
}
