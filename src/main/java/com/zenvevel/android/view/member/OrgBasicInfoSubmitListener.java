/*
 * On click, hides the keyboard first and then asks OrgBasicInfoFm to submitForm.
 */
package com.zenvevel.android.view.member;

import android.view.View;

final class OrgBasicInfoSubmitListener implements View.OnClickListener {
    final OrgBasicInfoFm fragment;

    OrgBasicInfoSubmitListener(OrgBasicInfoFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.hideKeyboard();
        fragment.submitForm();
    }
}
