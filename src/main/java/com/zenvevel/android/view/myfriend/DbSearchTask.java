package com.zenvevel.android.view.myfriend;

import android.os.AsyncTask;

import com.zenvevel.android.GlobalState;

import java.io.File;

/**
 * Same export then uploadContactFile sequence, holding the fragment directly rather than a dialog
 * listener.
 */
final class DbSearchTask extends AsyncTask {
   DbSearchTask(SearchFriendFromDBFm fragment, File file) {
      super();
      this.fragment = fragment;
      this.file = file;
   }

   final SearchFriendFromDBFm fragment;
   private final File file;

   @Override
   protected final Object doInBackground(Object[] params) {
      GlobalState.exportAddressBook(this.file);
      SearchFriendFromDBFm.uploadContactFile(this.fragment, this.file);
      return null;
   }
}
