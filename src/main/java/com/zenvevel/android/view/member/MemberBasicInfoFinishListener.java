/*
 * On click, hides the keyboard and then finishes the whole hosting activity, not just the
 * fragment.
 */
package com.zenvevel.android.view.member;

import android.view.View;

final class MemberBasicInfoFinishListener implements View.OnClickListener {
    final MemberBasicInfoFm fragment;

    MemberBasicInfoFinishListener(MemberBasicInfoFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.hideKeyboard();
        fragment.getActivity().finish();
    }
}
