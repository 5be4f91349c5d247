/*
 * Dialog click handler for SubmitSignInfoFm: on the R.id.ok button it calls the fragment's
 * callback with action 2 and an empty Bundle, and does nothing if no callback is set or another
 * button was clicked.
 */
package com.zenvevel.android.fragments.jgtAcount;

import android.os.Bundle;
import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.DialogClickListener;

final class SubmitClickListener implements DialogClickListener {

    final SubmitSignInfoFm fragment;

    SubmitClickListener(SubmitSignInfoFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (R.id.ok == id) {
            if (null != this.fragment.callback) {
                Bundle bundle = new Bundle();
               fragment.callback.onAction(2, bundle);
            }
        }
    }

}
