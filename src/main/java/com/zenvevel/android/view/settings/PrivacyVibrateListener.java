/*
 * Persists the vibration switch. It sets needVibrate on the activity, then rewrites all three
 * privacy keys from the activity's current fields.
 */
package com.zenvevel.android.view.settings;

import android.content.SharedPreferences;

import com.zenvevel.android.util.ui.CheckedListener;

final class PrivacyVibrateListener implements CheckedListener {
    final PrivacySettingsActivity activity;
    
    PrivacyVibrateListener(PrivacySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onToggled(boolean checked) {
        activity.needVibrate = checked;
        
        SharedPreferences.Editor editor = activity.prefs.edit();
        editor.putBoolean("needNotify", activity.needNotify);
        editor.putBoolean("needSound", activity.needSound);
        editor.putBoolean("needVibrate", activity.needVibrate);
        // Writing the untouched notify and sound values too keeps the three stored flags in step
        // with the fields.
        editor.commit();
    }
}
