/*
 * Dialog click handler that, on the ok button, finishes activities through ActivityCollector and
 * opens MyTrustList in PublicFmActivity.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.fragments.registration.MyTrustList;
import com.zenvevel.android.util.ui.DialogClickListener;
import com.zenvevel.android.view.ActivityCollector;
import com.zenvevel.android.view.PublicFmActivity;

final class RightsConfirmTrustClickListener implements DialogClickListener {
    final MyRightsConfirmEntrustFm fragment;

    RightsConfirmTrustClickListener(MyRightsConfirmEntrustFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (R.id.ok == v.getId()) {
            // Called before the new intent is built and started, so the new screen is launched
            // only after the collector has been told to finish everything.
            ActivityCollector.getInstance().finishAll();

            Intent intent = new Intent(fragment.context, PublicFmActivity.class);
            intent.putExtra("isBackShow", true);
            intent.putExtra("Class", MyTrustList.class);
            // trustType is passed as the string "2", not an int, so the receiver has to read it as
            // a string extra.
            intent.putExtra("trustType", "2");
            fragment.startActivity(intent);
        }
    }

}
