/*
 * Waits about 800 ms on a background thread, then on the UI thread opens MenuActivity and finishes
 * the splash activity. An interrupted sleep is only printed, and onPostExecute still opens the
 * menu.
 */
package com.zenvevel.android.view;

import android.content.Intent;
import android.os.AsyncTask;

final class SplashTask extends AsyncTask<Object, Void, Object> {
  SplashTask(BlossomAndroid activity) {
    this.activity = activity;
  }
  
  @Override
  protected final Object doInBackground(Object...objs) {
    try {
      Thread.sleep(800L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    return null;
  }
  
  @Override
  protected final void onPostExecute(Object param) {
    Intent intent = new Intent(activity, MenuActivity.class);
    activity.startActivity(intent);
    activity.finish();
  }

  
  final BlossomAndroid activity;
}
