package com.zenvevel.android.view.member;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class MemberBasicInfoFocusRunnable implements Runnable {
    final MemberBasicInfoFm fragment;

    MemberBasicInfoFocusRunnable(MemberBasicInfoFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The field is focused and cleared before the keyboard is shown.
        fragment.currentPlaceInput.requestFocus();
        fragment.currentPlaceInput.setText("");

        InputMethodManager imm = (InputMethodManager) fragment
                .getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);

        // This shows the keyboard for the field and leaves it up if it is already up.
        imm.showSoftInput(fragment.currentPlaceInput, InputMethodManager.SHOW_FORCED);
    }
}
