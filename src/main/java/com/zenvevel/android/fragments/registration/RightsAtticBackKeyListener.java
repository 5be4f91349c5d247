/*
 * Handles the back key for RightsAttic's popups: back closes allPopup if it is showing, otherwise
 * holdingPopup if that is showing, and reports the key as consumed. When neither popup is showing,
 * or for any other key, it returns false so normal back handling runs.
 */
package com.zenvevel.android.fragments.registration;

import android.view.KeyEvent;
import android.view.View;

final class RightsAtticBackKeyListener
implements View.OnKeyListener
{
  final RightsAttic owner;

  RightsAtticBackKeyListener(RightsAttic owner)
  {
    this.owner = owner;
  }

  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent event)
  {
    boolean handled = true;
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if ((this.owner.allPopup != null) && (this.owner.allPopup.isShowing()))
      {
        this.owner.allPopup.dismiss();
        return handled;
      }
      if ((this.owner.holdingPopup != null) && (this.owner.holdingPopup.isShowing()))
      {
        this.owner.holdingPopup.dismiss();
        return handled;
      }
    }
    return false;
  }
}
