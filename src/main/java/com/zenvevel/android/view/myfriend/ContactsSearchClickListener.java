/*
 * Click handler that closes SearchFriendFromContactsFm through finishFragment. The clicked view is
 * never inspected.
 */
package com.zenvevel.android.view.myfriend;

import android.view.View;

final class ContactsSearchClickListener implements View.OnClickListener {
   ContactsSearchClickListener(SearchFriendFromContactsFm fragment) {
      this.fragment = fragment;
   }

   final SearchFriendFromContactsFm fragment;

   @Override
   public final void onClick(View view) {
      this.fragment.finishFragment();
   }
}
