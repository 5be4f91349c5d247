/*
 * Click handler that closes ReferRegisterFm through finishFragment, for whichever view it is
 * attached to.
 */
package com.zenvevel.android.view.myfriend;

import android.view.View;

final class ReferRegisterClickListener implements View.OnClickListener {
   ReferRegisterClickListener(ReferRegisterFm fragment) {
      this.fragment = fragment;
   }

   final ReferRegisterFm fragment;

   @Override
   public final void onClick(View view) {
      this.fragment.finishFragment();
   }
}
