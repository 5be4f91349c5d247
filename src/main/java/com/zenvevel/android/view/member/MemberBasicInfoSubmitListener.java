/*
 * On click, hides the keyboard and then asks the fragment to submitForm, so the keyboard is closed
 * before submitting.
 */
package com.zenvevel.android.view.member;

import android.view.View;

final class MemberBasicInfoSubmitListener implements View.OnClickListener {
    final MemberBasicInfoFm fragment;

    MemberBasicInfoSubmitListener(MemberBasicInfoFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.hideKeyboard();
        fragment.submitForm();
    }
}
