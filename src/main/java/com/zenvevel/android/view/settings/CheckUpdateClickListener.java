/*
 * Starts a manual update check from the settings screen. It shows the fragment's progress
 * indicator, then runs an AppUpdater that reports back to the fragment's onProgress.
 */
package com.zenvevel.android.view.settings;

import android.view.View;

import com.zenvevel.android.AppUpdater;

final class CheckUpdateClickListener implements View.OnClickListener {
    final SettingsFm fragment;

    CheckUpdateClickListener(SettingsFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.showUpdateProgress();
        AppUpdater updateAssistant = new AppUpdater(fragment.getActivity(),
                true);
        // The fragment is registered before checkUpdate so that onProgress can dismiss the
        // indicator shown above.
        updateAssistant.setProgressListener(fragment);
        updateAssistant.checkUpdate();
    }
}
