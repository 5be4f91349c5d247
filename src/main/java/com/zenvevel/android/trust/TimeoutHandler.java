/*
 * Handles messages sent to the panel's timeoutHandler. A 1002 message only logs a timeout, and a
 * 1001 message shows the bottom layout without hiding the countdown layout, unlike DataHandler.
 */
package com.zenvevel.android.trust;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

final class TimeoutHandler extends Handler
{
  final FinancingTrustPanel owner;
  
  TimeoutHandler(FinancingTrustPanel panel)
  {
    this.owner = panel;
  }
  
  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    case 1002: 
      Log.e("倒计时", "超时");
      break;
    case 1001: 
      this.owner.bottomLayout.setVisibility(View.VISIBLE);
      break;
    }
  }
}
