/*
 * Forwards pull-down list gestures to SearchFriendFromContactsFm. A pull-to-refresh calls the
 * fragment's update, and a load-more request calls its loadMore.
 */
package com.zenvevel.android.view.myfriend;

import com.zenvevel.android.util.ui.OnPullDownListener;

final class ContactsSearchStateListener implements OnPullDownListener {
   ContactsSearchStateListener(SearchFriendFromContactsFm fragment) {
      this.fragment = fragment;
   }

   final SearchFriendFromContactsFm fragment;

   @Override
   public final void onRefresh() {
      this.fragment.update();
   }

   @Override
   public final void onLoadMore() {
      this.fragment.loadMore();
   }
}
