package com.zenvevel.android.view.member;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class OrgBasicInfoFocusRunnable implements Runnable {
    final OrgBasicInfoFm fragment;

    OrgBasicInfoFocusRunnable(OrgBasicInfoFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The field is focused and cleared before the keyboard is shown.
        fragment.orgPlace.requestFocus();
        fragment.orgPlace.setText("");

        InputMethodManager imm = (InputMethodManager) fragment
                .getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);

        // This toggles the keyboard, so it is hidden instead if it is already up.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
