/*
 * Dialog click handler whose behavior is fixed at construction: with confirm true it reports
 * RESULT_OK and finishes the fragment, and with confirm false every click does nothing.
 */
package com.zenvevel.android.fragments;

import android.app.Activity;
import android.view.View;

import com.zenvevel.android.util.ui.DialogClickListener;

final class ConditionalOkClickListener implements DialogClickListener {
    final AbstractFragment fragment;

    private final boolean confirm;

    ConditionalOkClickListener(AbstractFragment fragment, boolean confirm) {
        this.fragment = fragment;
        this.confirm = confirm;
    }

    @Override
    public void onClick(View v) {
        if (confirm) {
            // The result is set first so it is already in place before finishFragment runs.
            fragment.getActivity().setResult(Activity.RESULT_OK);
            fragment.finishFragment();
        }
    }

}
