/*
 * Opens a chat with the member in one row of the database search list. On click it reads the
 * adapter item at the captured position and copies its id, passport, name, icon URL and member
 * flag into a new Friend. It then starts ChatActivity with that Friend as the "friend" extra. Rows
 * hold either MemberData or RecommendFriend, and the two branches differ only in which getters
 * they read.
 */
package com.zenvevel.android.view.myfriend;

import android.content.Intent;
import android.view.View;

import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.myfriend.MemberData;
import com.zenvevel.android.data.myfriend.RecommendFriend;
import com.zenvevel.android.view.ChatActivity;

final class SearchFriendDbChatListener implements View.OnClickListener {
    final SearchFriendFromDBFm fragment;
    /**
     * Row index captured when the row's action strip was expanded. It is looked up again at click
     * time, so it must still match the adapter's contents.
     */
    private final int position;

    SearchFriendDbChatListener(SearchFriendFromDBFm fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        Object obj = fragment.adapter.getItem(position);
        if (obj instanceof MemberData) {
            MemberData member = (MemberData) obj;
            Intent toChat = new Intent(fragment.context, ChatActivity.class);
            Friend friend = new Friend();
            friend.setFriendId(member.getMemberId());
            friend.setPassport(member.getBlossomId());
            friend.setName(member.getMemberName());
            friend.setUrl(member.getMemberIcon().getUrl());
            friend.setMemberFlag(member.getMemberFlag());
            toChat.putExtra("friend", friend);
            fragment.startActivity(toChat);
        } else {
            // Any item that is not MemberData is cast to RecommendFriend. Its member flag is set
            // to 1 instead of being copied.
            RecommendFriend recommend = (RecommendFriend) obj;
            Intent toChat = new Intent(fragment.context, ChatActivity.class);
            Friend friend = new Friend();
            friend.setFriendId(recommend.getMemberId());
            friend.setPassport(recommend.getBlossomId());
            friend.setName(recommend.getName());
            friend.setUrl(recommend.getIcon().getUrl());
            friend.setMemberFlag(1);
            toChat.putExtra("friend", friend);
            fragment.startActivity(toChat);
        }
    }
}
