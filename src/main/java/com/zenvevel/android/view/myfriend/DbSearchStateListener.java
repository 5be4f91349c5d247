/*
 * Pull-down callbacks for SearchFriendFromDBFm. Pull-to-refresh does nothing, and load-more calls
 * the fragment's update.
 */
package com.zenvevel.android.view.myfriend;

import com.zenvevel.android.util.ui.OnPullDownListener;

final class DbSearchStateListener implements OnPullDownListener {
   DbSearchStateListener(SearchFriendFromDBFm fragment) {
      this.fragment = fragment;
   }

   final SearchFriendFromDBFm fragment;

   @Override
   public final void onRefresh() {
   }

   @Override
   public final void onLoadMore() {
      this.fragment.update();
   }
}
