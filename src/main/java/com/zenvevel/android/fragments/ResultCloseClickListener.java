/*
 * Dialog click handler that sets result code 9 on the hosting activity and finishes that activity.
 */
package com.zenvevel.android.fragments;

import android.view.View;

import com.zenvevel.android.util.ui.DialogClickListener;

final class ResultCloseClickListener implements DialogClickListener {
    final AbstractFragment fragment;

    /**
     * The only constructor sets enabled to true and resultCode to 9, so every click sets 9 and
     * finishes.
     */
    private final boolean enabled;
    private final int resultCode;

    ResultCloseClickListener(AbstractFragment fragment) {
        this.fragment = fragment;
        this.enabled = true;
        this.resultCode = 9;
    }

    @Override
    public void onClick(View v) {
        if (enabled) {
            fragment.getActivity().setResult(resultCode);
            // Finishes the whole activity rather than calling finishFragment; the result is set
            // before this call.
            fragment.getActivity().finish();
        }
    }

}
