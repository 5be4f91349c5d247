/*
 * Dismisses the given TemplateCaptureDialogFiveBtnFm on any click, whichever view was clicked,
 * without calling a button callback.
 */
package com.zenvevel.android.view;

import android.view.View;

final class  FiveBtnDismissListener
implements View.OnClickListener
{
  FiveBtnDismissListener(TemplateCaptureDialogFiveBtnFm fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View v) {
    fragment.dismiss();
  }
  
  
  final TemplateCaptureDialogFiveBtnFm fragment;
}
