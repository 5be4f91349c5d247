/*
 * Click handler that closes SearchFriendFromDBFm through finishFragment, whatever view was
 * clicked.
 */
package com.zenvevel.android.view.myfriend;

import android.view.View;

final class DbSearchClickListener implements View.OnClickListener {
   DbSearchClickListener(SearchFriendFromDBFm fragment) {
      this.fragment = fragment;
   }

   final SearchFriendFromDBFm fragment;

   @Override
   public final void onClick(View view) {
      this.fragment.finishFragment();
   }
}
