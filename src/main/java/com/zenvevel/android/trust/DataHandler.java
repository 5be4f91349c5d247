/*
 * Updates a FinancingTrustPanel's countdown and purchase views from messages on the handler's
 * thread, reading and writing the panel's package-visible fields directly. A 1003 message carries
 * the time parts to show. A 1001 message ends the countdown and reveals the bottom layout.
 */
package com.zenvevel.android.trust;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

final class DataHandler extends Handler
{
  final FinancingTrustPanel owner;
  
  DataHandler(FinancingTrustPanel panel)
  {
    this.owner = panel;
  }
  
  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    case 1003: 
      // The list must hold at least five entries; the last two are joined with a dot for the
      // seconds text.
      this.owner.timeParts = ((List)msg.obj);
      this.owner.dayText.setText(this.owner.timeParts.get(0));
      this.owner.hourText.setText(this.owner.timeParts.get(1));
      this.owner.minuteText.setText(this.owner.timeParts.get(2));
      this.owner.secondText.setText(this.owner.timeParts.get(3) + "." + this.owner.timeParts.get(4));
      break;
    case 1001: 
      if (this.owner.countDown != null) {
        this.owner.countDownLayout.setVisibility(View.GONE);
      }
      this.owner.bottomLayout.setVisibility(View.VISIBLE);
      break;
    }
  }
}
