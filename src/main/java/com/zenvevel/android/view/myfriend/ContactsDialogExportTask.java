package com.zenvevel.android.view.myfriend;

import android.os.AsyncTask;

import com.zenvevel.android.GlobalState;

import java.io.File;

/**
 * Background task started after consent: writes the address book to the file, then hands that file
 * to uploadContactFile.
 */
final class ContactsDialogExportTask extends AsyncTask {
   ContactsDialogExportTask(ContactsDialogClickListener listener, File file) {
      super();
      this.listener = listener;
      this.file = file;
   }

   final ContactsDialogClickListener listener;
   private final File file;

   @Override
   protected final Object doInBackground(Object[] params) {
      // The export must finish before the file is handed on.
      GlobalState.exportAddressBook(this.file);
      SearchFriendFromContactsFm.uploadContactFile(this.listener.fragment, this.file);
      return null;
   }
}
