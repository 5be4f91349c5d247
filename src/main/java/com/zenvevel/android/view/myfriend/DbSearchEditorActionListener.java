/*
 * Connects the search box's editor action to SearchFriendFromDBFm.startSearch. Nothing here
 * catches exceptions, so anything startSearch throws propagates out of onEditorAction.
 */
package com.zenvevel.android.view.myfriend;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Every editor action runs startSearch and is reported as handled.
 */
final class DbSearchEditorActionListener implements TextView.OnEditorActionListener {
   DbSearchEditorActionListener(SearchFriendFromDBFm fragment) {
      this.fragment = fragment;
   }

   final SearchFriendFromDBFm fragment;

   @Override
   public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      SearchFriendFromDBFm.startSearch(this.fragment);
      return true;
   }
}
