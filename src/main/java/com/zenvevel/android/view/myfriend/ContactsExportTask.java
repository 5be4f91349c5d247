/*
 * Runs in the background of an AsyncTask. It exports the address book into the given file, then
 * passes the fragment and that same file to uploadContactFile, so the upload gets the file only
 * after the export call has returned.
 */
package com.zenvevel.android.view.myfriend;

import android.os.AsyncTask;

import com.zenvevel.android.GlobalState;

import java.io.File;

final class ContactsExportTask extends AsyncTask {
   ContactsExportTask(SearchFriendFromContactsFm fragment, File file) {
      super();
      this.fragment = fragment;
      this.file = file;
   }

   final SearchFriendFromContactsFm fragment;
   private final File file;

   @Override
   protected final Object doInBackground(Object[] params) {
      GlobalState.exportAddressBook(this.file);
      SearchFriendFromContactsFm.uploadContactFile(this.fragment, this.file);
      return null;
   }
}
