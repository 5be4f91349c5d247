/*
 * Opens a screen for a tapped row of the contact-match list in SearchFriendFromContactsFm. The
 * row's ContactMatchInfo is stored in the fragment's selectedInfo. State 0 opens MemberDetailFm in
 * PublicFmActivity with type 3 and the member id. Any other state opens ReferRegisterFm and passes
 * the whole info object.
 */
package com.zenvevel.android.view.myfriend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenvevel.android.data.myfriend.ContactMatchInfo;
import com.zenvevel.android.view.PublicFmActivity;

public final class ContactsMatchItemClickListener implements AdapterView.OnItemClickListener {
   public ContactsMatchItemClickListener(SearchFriendFromContactsFm fragment) {
      this.fragment = fragment;
   }

   final SearchFriendFromContactsFm fragment;

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Nothing happens if the adapter is not set or the item at this position is null.
      if(this.fragment.adapter != null) {
         this.fragment.selectedInfo = ((ContactMatchInfo)this.fragment.adapter.getItem(position));
         if(this.fragment.selectedInfo != null) {
            if(this.fragment.selectedInfo.getState() == 0) {
               Intent intentToBlossom = new Intent(this.fragment.context, PublicFmActivity.class);
               Bundle bundle = new Bundle();
               bundle.putSerializable("Class", MemberDetailFm.class);
               intentToBlossom.putExtra("type", 3);
               intentToBlossom.putExtra("memberId", this.fragment.selectedInfo.getMemberId());
               intentToBlossom.putExtras(bundle);
               // Request codes 1 and 2 let the fragment's onActivityResult tell the member-detail
               // screen apart from the refer-register screen.
               this.fragment.startActivityForResult(intentToBlossom, 1);
            }
            else {
               Intent intentToBlossom = new Intent(this.fragment.context, PublicFmActivity.class);
               Bundle bundle = new Bundle();
               bundle.putSerializable("Class", ReferRegisterFm.class);
               intentToBlossom.putExtra("contactInfo", this.fragment.selectedInfo);
               intentToBlossom.putExtras(bundle);
               this.fragment.startActivityForResult(intentToBlossom, 2);
            }
         }
      }
   }
}
