package com.zenvevel.android.view.myfriend;

import android.view.View;

/**
 * Forwards every click to ReferRegisterFm.sendSms, whichever view was clicked.
 */
final class ReferRegisterAccessClickListener implements View.OnClickListener {
   ReferRegisterAccessClickListener(ReferRegisterFm fragment) {
      this.fragment = fragment;
   }

   final ReferRegisterFm fragment;

   @Override
   public final void onClick(View view) {
      this.fragment.sendSms();
   }
}
