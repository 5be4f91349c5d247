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

        // This toggles the keyboard, so it is hidden instead if it is already up.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
