/*
 * Scrolls the panel's scroll view to the bottom on the first global layout after registration. The
 * panel's shared scrollReady flag keeps later layouts from moving it again.
 */
package com.zenvevel.android.trust;

import android.view.ViewTreeObserver;

final class GlobalLayoutListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final FinancingTrustPanel owner;
  
  GlobalLayoutListener(FinancingTrustPanel panel)
  {
    this.owner = panel;
  }
  
  public final void onGlobalLayout()
  {
    if ((this.owner.scrollView != null) && (!this.owner.scrollReady))
    {
      this.owner.scrollReady = true;
      FinancingTrustPanel.logger.debug("onGlobalLayout", "");
      this.owner.scrollView.scrollToBottom();
    }
  }
}
