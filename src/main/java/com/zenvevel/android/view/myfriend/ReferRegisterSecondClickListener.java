package com.zenvevel.android.view.myfriend;

import android.view.View;

/**
 * Forwards every click to ReferRegisterFm.sendEmail, whichever view was clicked.
 */
final class ReferRegisterSecondClickListener implements View.OnClickListener {
   ReferRegisterSecondClickListener(ReferRegisterFm fragment) {
      this.fragment = fragment;
   }

   final ReferRegisterFm fragment;

   @Override
   public final void onClick(View view) {
      this.fragment.sendEmail();
   }
}
