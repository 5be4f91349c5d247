/*
 * Dismisses the given ShareDialogFm when the view it is attached to is clicked.
 */
package com.zenvevel.android.view;

import android.view.View;

final class ShareDismissListener implements android.view.View.OnClickListener {
  ShareDismissListener(ShareDialogFm fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    fragment.dismiss();
  }

  final ShareDialogFm fragment;
}
