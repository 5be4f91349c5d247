/*
 * Keeps the three invitation tabs in step with the selected page. Index 0, 1 or 2 checks the
 * not-dealt, refused or accepted tab respectively. After that, the MyInvitedListFm at that index
 * reloads its first page.
 */
package com.zenvevel.android.view.myfriend;

import com.zenvevel.android.util.ui.OnIndexSelectedListener;

public final class InvitedPageChangeListener implements OnIndexSelectedListener {
   public InvitedPageChangeListener(MyInvitedTabsFragmentActivity activity) {
      this.activity = activity;
   }

   final MyInvitedTabsFragmentActivity activity;

   @Override
   public final void onIndexSelected(int index) {
      switch(index) {
         case 0:
            this.activity.tabNotDealt.setChecked(true);
            break;
         case 1:
            this.activity.tabRefused.setChecked(true);
            break;
         case 2:
            this.activity.tabAccepted.setChecked(true);
            break;
      }

      ((MyInvitedListFm)this.activity.fragments.get(index)).refreshFirstPage();
   }
}
