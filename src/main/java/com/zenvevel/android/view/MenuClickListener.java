/*
 * Dialog click handler that ends on the menu either way. A click on the view with id btnLeft first
 * logs out through GlobalState. Every click then starts MenuActivity and finishes the owning
 * BlossomActivity, so the user lands on the menu whether or not they logged out.
 */
package com.zenvevel.android.view;

import android.content.Intent;
import android.view.View;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.DialogClickListener;

final class MenuClickListener implements DialogClickListener {
  MenuClickListener(BlossomActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View v) {
    if (R.id.btnLeft == v.getId()) {
      GlobalState.logout();
      Intent intent = new Intent(activity, MenuActivity.class);
      activity.startActivity(intent);
      activity.finish();
    } else {
      Intent intent = new Intent(activity, MenuActivity.class);
      activity.startActivity(intent);
      activity.finish();
    }
  }
  
  
  final BlossomActivity activity;
}
