/*
 * Handles taps on the panel's account chooser icon by moving focus to the account text and
 * notifying the panel's result handler.
 */
package com.zenvevel.android.trust;

import android.view.View;

final class GotoClickListener
  implements View.OnClickListener
{
  final FinancingTrustPanel owner;
  
  GotoClickListener(FinancingTrustPanel panel)
  {
    this.owner = panel;
  }
  
  public final void onClick(View view)
  {
    this.owner.trustAccountText.requestFocus();
    this.owner.notifyResult();
  }
}
