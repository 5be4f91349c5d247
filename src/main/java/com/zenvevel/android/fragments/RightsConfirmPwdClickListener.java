/*
 * Dialog click handler that calls update only for the ok button, and only when the text given at
 * construction equals the fragment's pwd_error string.
 */
package com.zenvevel.android.fragments;

import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.DialogClickListener;

final class RightsConfirmPwdClickListener implements DialogClickListener {
    final MyRightsConfirmEntrustFm fragment;

    private final String expectedText;

    RightsConfirmPwdClickListener(MyRightsConfirmEntrustFm fragment, String expectedText) {
        this.fragment = fragment;
        this.expectedText = expectedText;
    }

    @Override
    public void onClick(View v) {
        // With any other expectedText, including null, the equals check is false and the ok click
        // does nothing.
        if (R.id.ok == v.getId() && fragment.getString(R.string.pwd_error).equals(expectedText)) {
            fragment.update();
        }
    }

}
