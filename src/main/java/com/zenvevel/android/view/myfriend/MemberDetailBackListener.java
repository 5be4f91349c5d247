/*
 * Click handler that closes the owning MemberDetailFm by calling finishFragment each time the
 * attached view is tapped.
 */
package com.zenvevel.android.view.myfriend;

import android.view.View;

final class MemberDetailBackListener implements View.OnClickListener {
    final MemberDetailFm fragment;

    MemberDetailBackListener(MemberDetailFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.finishFragment();
    }
}
