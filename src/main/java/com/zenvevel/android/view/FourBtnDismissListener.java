/*
 * Dismisses the given TemplateCaptureDialogFourBtnFm on any click; that dialog uses it for its
 * cancel button, so cancelling calls no callback.
 */
package com.zenvevel.android.view;

import android.view.View;

final class  FourBtnDismissListener
implements View.OnClickListener
{
  FourBtnDismissListener(TemplateCaptureDialogFourBtnFm fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View v) {
    fragment.dismiss();
  }
  
  
  final TemplateCaptureDialogFourBtnFm fragment;
}
