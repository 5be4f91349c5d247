/*
 * Per-row click handler that opens a member's detail page from SearchFriendFromDBFm. Each listener
 * is bound at construction to one fixed adapter position. On click it fetches that item and
 * launches PublicFmActivity hosting MemberDetailFm with type 3 and the item's member id.
 */
package com.zenvevel.android.view.myfriend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvevel.android.data.myfriend.MemberData;
import com.zenvevel.android.data.myfriend.RecommendFriend;
import com.zenvevel.android.view.PublicFmActivity;

final class DbSearchItemClickListener implements View.OnClickListener {
   DbSearchItemClickListener(SearchFriendFromDBFm fragment, int position) {
      this.fragment = fragment;
      this.position = position;
   }

   final SearchFriendFromDBFm fragment;
   private final int position;

   @Override
   public final void onClick(View view) {
      if(this.fragment.adapter != null) {
         Object info = this.fragment.adapter.getItem(this.position);
         // MemberData and RecommendFriend rows build the same intent and differ only in which type
         // the member id is read from. Every item that is not MemberData is treated as
         // RecommendFriend.
         if((info instanceof MemberData)) {
            MemberData theMember = (MemberData)info;
            Intent intent = new Intent(this.fragment.context, PublicFmActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Class", MemberDetailFm.class);
            intent.putExtra("memberId", theMember.getMemberId());
            intent.putExtra("type", 3);
            intent.putExtras(bundle);
            // Plain startActivity is used here, not startActivityForResult, so no result comes
            // back to the fragment.
            this.fragment.startActivity(intent);
         }
         else {
            RecommendFriend info1 = (RecommendFriend)info;
            Intent intentToBlossom = new Intent(this.fragment.context, PublicFmActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Class", MemberDetailFm.class);
            intentToBlossom.putExtra("memberId", info1.getMemberId());
            intentToBlossom.putExtra("type", 3);
            intentToBlossom.putExtras(bundle);
            this.fragment.startActivity(intentToBlossom);
         }
      }
   }
}
