/*
 * Starts a contact search on any editor action and always returns true. An exception from
 * startSearch is caught and logged at debug level, so it never reaches the text view, and true is
 * returned either way.
 */
package com.zenvevel.android.view.myfriend;

import android.view.KeyEvent;
import android.widget.TextView;

final class ContactsSearchEditorActionListener implements TextView.OnEditorActionListener {
   ContactsSearchEditorActionListener(SearchFriendFromContactsFm fragment) {
      this.fragment = fragment;
   }

   final SearchFriendFromContactsFm fragment;

   @Override
   public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      boolean handled = true;
      try {
         SearchFriendFromContactsFm.startSearch(this.fragment);
         return handled;
      }
      catch(Exception e) {
         SearchFriendFromContactsFm.LOG.debug("search", e.toString());
      }

      return handled;
   }
}
