/*
 * Handles the two buttons of the address-book upload consent dialog for
 * SearchFriendFromContactsFm. The left button stores consent value 1, starts the pull-down refresh
 * indicator and runs ContactsDialogExportTask on the file. The right button stores 2, clears the
 * pending state and closes the fragment. Clicks on any other view id do nothing.
 */
package com.zenvevel.android.view.myfriend;

import android.view.View;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.DialogClickListener;

import java.io.File;

final class ContactsDialogClickListener implements DialogClickListener {
   ContactsDialogClickListener(SearchFriendFromContactsFm fragment, File file) {
      this.fragment = fragment;
      this.file = file;
   }

   final SearchFriendFromContactsFm fragment;
   private final File file;

   @Override
   public final void onClick(View view) {
      switch(view.getId()) {
         case R.id.btnLeft: {
            GlobalState.saveAgreeUploadAddressbook(1);
            this.fragment.pullDownView.startRefreshing();
            new ContactsDialogExportTask(this, this.file).execute(new Void[0]);
            break;
         }
         case R.id.btnRight: {
            GlobalState.saveAgreeUploadAddressbook(2);
            GlobalState.setPendingState(false);
            this.fragment.finishFragment();
            break;
         }
      }
   }
}
