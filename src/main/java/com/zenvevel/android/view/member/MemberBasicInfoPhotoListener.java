/*
 * On click, hides the keyboard and shows a new ImageCaptureDialogFm, tagged "imageDialog" in the
 * fragment's manager, with MemberBasicInfoFm set as its target fragment.
 */
package com.zenvevel.android.view.member;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.zenvevel.android.view.ImageCaptureDialogFm;

final class MemberBasicInfoPhotoListener implements View.OnClickListener {
    final MemberBasicInfoFm fragment;

    MemberBasicInfoPhotoListener(MemberBasicInfoFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.hideKeyboard();

        DialogFragment imgDialog = new ImageCaptureDialogFm();
        imgDialog.setTargetFragment(fragment, 0);
        imgDialog.show(
                fragment.getFragmentManager(), "imageDialog");
    }
}
