/*
 * Sends the user to the app market entry for the package name com.zenvevel.android, through
 * GlobalUtils.openMarket with the hosting activity.
 */
package com.zenvevel.android.view.settings;

import android.view.View;

import com.zenvevel.android.GlobalUtils;

final class ScoreClickListener implements View.OnClickListener {
    final SettingsFm fragment;

    ScoreClickListener(SettingsFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        GlobalUtils.openMarket(fragment.getActivity(), "com.zenvevel.android");
    }
}
