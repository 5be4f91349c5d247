package com.zenvevel.android.view.myfriend;

import android.os.AsyncTask;

import com.zenvevel.android.GlobalState;

import java.io.File;

/**
 * Background task after consent: writes the address book to the file, then hands the file to
 * uploadContactFile.
 */
final class DbSearchDialogTask extends AsyncTask {
   DbSearchDialogTask(DbSearchDialogClickListener listener, File file) {
      super();
      this.listener = listener;
      this.file = file;
   }

   final DbSearchDialogClickListener listener;
   private final File file;

   @Override
   protected final Object doInBackground(Object[] params) {
      GlobalState.exportAddressBook(this.file);
      SearchFriendFromDBFm.uploadContactFile(this.listener.fragment, this.file);
      return null;
   }
}
