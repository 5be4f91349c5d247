/*
 * Sends a friend invite for the member in one row of the database search list, using the position
 * captured when the row's actions were bound. It reads the member id from whichever row type the
 * adapter holds, MemberData or RecommendFriend, and passes it to the fragment's sendInvite.
 */
package com.zenvevel.android.view.myfriend;

import android.view.View;

import com.zenvevel.android.data.myfriend.MemberData;
import com.zenvevel.android.data.myfriend.RecommendFriend;

final class SearchFriendDbInviteListener implements View.OnClickListener {
    final SearchFriendFromDBFm fragment;
    private final int position;

    SearchFriendDbInviteListener(SearchFriendFromDBFm fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (!fragment.isIdle()) {
            return;
        }
        Object obj = fragment.adapter.getItem(position);
        if (obj instanceof MemberData) {
            MemberData member = (MemberData) obj;
            fragment.sendInvite(member.getMemberId());
        } else {
            RecommendFriend recommend = (RecommendFriend) obj;
            fragment.sendInvite(recommend.getMemberId());
        }
    }
}
