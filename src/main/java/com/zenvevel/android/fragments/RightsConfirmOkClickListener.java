/*
 * Dialog click handler that calls the fragment's update only when the clicked view has the id
 * R.id.ok; clicks on any other dialog button are ignored.
 */
package com.zenvevel.android.fragments;

import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.DialogClickListener;

final class RightsConfirmOkClickListener implements DialogClickListener {
    final MyRightsConfirmEntrustFm fragment;

    RightsConfirmOkClickListener(MyRightsConfirmEntrustFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (R.id.ok == v.getId()) {
            fragment.update();
        }
    }

}
