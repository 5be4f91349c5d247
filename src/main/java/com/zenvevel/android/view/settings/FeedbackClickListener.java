/*
 * Opens the feedback page for logged-in users and sends everyone else to the login screen.
 */
package com.zenvevel.android.view.settings;

import android.content.Intent;
import android.view.View;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.fragments.settings.FeedBackFm;
import com.zenvevel.android.view.PublicFmActivity;

final class FeedbackClickListener implements View.OnClickListener {
    final SettingsFm fragment;

    FeedbackClickListener(SettingsFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Login state is read on each click, not when the listener is attached, because the
        // fragment's logout can change it while the screen stays open.
        if (!GlobalState.isLoggedIn()) {
            fragment.goToLogin();
        } else {
            Intent intent = new Intent(fragment.context, PublicFmActivity.class);
            intent.putExtra("Class", FeedBackFm.class);
            fragment.startActivity(intent);
        }
    }
}
