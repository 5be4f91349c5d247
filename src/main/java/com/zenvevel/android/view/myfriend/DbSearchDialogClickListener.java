/*
 * Handles the address-book upload consent dialog shown in SearchFriendFromDBFm. Agreeing stores 1,
 * shows the refresh indicator and starts DbSearchDialogTask to export and upload the contacts
 * file. Declining stores 2, clears the pending state and calls loadMembers in MODE_INIT instead of
 * uploading anything.
 */
package com.zenvevel.android.view.myfriend;

import android.view.View;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.DialogClickListener;

import java.io.File;

final class DbSearchDialogClickListener implements DialogClickListener {
   DbSearchDialogClickListener(SearchFriendFromDBFm fragment, File file) {
      this.fragment = fragment;
      this.file = file;
   }

   final SearchFriendFromDBFm fragment;
   private final File file;

   @Override
   public final void onClick(View view) {
      switch(view.getId()) {
         case R.id.btnLeft: {
            GlobalState.saveAgreeUploadAddressbook(1);
            this.fragment.pullDownView.startRefreshing();
            new DbSearchDialogTask(this, this.file).execute(new Void[0]);
            break;
         }
         case R.id.btnRight: {
            GlobalState.saveAgreeUploadAddressbook(2);
            GlobalState.setPendingState(false);
            this.fragment.loadMembers(1, 15, 1, SearchFriendFromDBFm.MODE_INIT);
            break;
         }
      }
   }
}
