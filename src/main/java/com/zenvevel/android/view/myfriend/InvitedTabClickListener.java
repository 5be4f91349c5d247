/*
 * Tab click handler bound to one page position. It moves the activity's ViewPager to that page
 * when the pager exists. It then calls the activity's onPageSelected with the same position, which
 * happens even when viewPager is null.
 */
package com.zenvevel.android.view.myfriend;

import android.view.View;

public final class InvitedTabClickListener implements View.OnClickListener {
   public InvitedTabClickListener(MyInvitedTabsFragmentActivity activity, int pos) {
      this.activity = activity;
      this.position = 0;
      this.position = pos;
   }

   final MyInvitedTabsFragmentActivity activity;
   private int position = 0;

   @Override
   public final void onClick(View view) {
      if(this.activity.viewPager != null) {
         this.activity.viewPager.setCurrentItem(this.position);
      }

      this.activity.onPageSelected(this.position);
   }
}
