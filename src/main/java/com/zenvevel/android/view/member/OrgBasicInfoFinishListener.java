/*
 * On click, hides the keyboard and then finishes the whole hosting activity, not just the
 * fragment.
 */
package com.zenvevel.android.view.member;

import android.view.View;

final class OrgBasicInfoFinishListener implements View.OnClickListener {
    final OrgBasicInfoFm fragment;

    OrgBasicInfoFinishListener(OrgBasicInfoFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.hideKeyboard();
        fragment.getActivity().finish();
    }
}
