/*
 * Click handler that behaves like the back listener: any tap on the attached view calls
 * finishFragment on the owning MemberDetailFm.
 */
package com.zenvevel.android.view.myfriend;

import android.view.View;

final class MemberDetailClickListener implements View.OnClickListener {
    final MemberDetailFm fragment;

    MemberDetailClickListener(MemberDetailFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.finishFragment();
    }
}
