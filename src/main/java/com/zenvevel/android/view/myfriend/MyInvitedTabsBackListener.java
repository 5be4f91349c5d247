/*
 * Click handler that finishes the whole MyInvitedTabsFragmentActivity when the attached view is
 * tapped.
 */
package com.zenvevel.android.view.myfriend;

import android.view.View;

final class MyInvitedTabsBackListener implements View.OnClickListener {
    final MyInvitedTabsFragmentActivity activity;

    MyInvitedTabsBackListener(MyInvitedTabsFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
