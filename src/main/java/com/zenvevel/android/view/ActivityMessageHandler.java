/*
 * Passes every message it handles to the owning DatingHallCancelRelationActivity's handleResult,
 * on the thread whose looper this handler uses.
 */
package com.zenvevel.android.view;

import android.os.Handler;
import android.os.Message;

final class ActivityMessageHandler extends Handler {
  ActivityMessageHandler(DatingHallCancelRelationActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void handleMessage(Message msg) {
    this.activity.handleResult(msg);
  }
  
  final DatingHallCancelRelationActivity activity;
}
