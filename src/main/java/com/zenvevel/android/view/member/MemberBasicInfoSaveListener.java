/*
 * Only hides the keyboard when clicked; no form data is read or sent here.
 */
package com.zenvevel.android.view.member;

import android.view.View;

final class MemberBasicInfoSaveListener implements View.OnClickListener {
    final MemberBasicInfoFm fragment;

    MemberBasicInfoSaveListener(MemberBasicInfoFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.hideKeyboard();
    }
}
