/*
 * Closes the privacy settings screen by finishing PrivacySettingsActivity when its left title-bar
 * button is clicked.
 */
package com.zenvevel.android.view.settings;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final PrivacySettingsActivity activity;
    
    BackClickListener(PrivacySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
