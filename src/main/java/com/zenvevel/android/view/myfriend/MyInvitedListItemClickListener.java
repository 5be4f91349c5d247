/*
 * Opens the detail screen for a tapped row of the invited list. It builds an Intent for
 * PublicFmActivity that names MemberDetailFm as the fragment to host and copies the row's invite
 * and member ids into it. It then maps the list's inviteType to a detail type, records the row
 * position on the fragment and starts the activity for a result with request code 2.
 */
package com.zenvevel.android.view.myfriend;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvevel.android.data.myfriend.RecommendFriend;
import com.zenvevel.android.view.PublicFmActivity;

public final class MyInvitedListItemClickListener implements AdapterView.OnItemClickListener {
    final MyInvitedListFm fragment;

    public MyInvitedListItemClickListener(MyInvitedListFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent detail = new Intent(fragment.context, PublicFmActivity.class);
        detail.putExtra("Class", MemberDetailFm.class);

        RecommendFriend recommendFriend = (RecommendFriend) fragment.adapter.getItem(position);
        detail.putExtra("inviteId", recommendFriend.getInviteId());
        detail.putExtra("memberId", recommendFriend.getMemberId());

        // inviteType 0, 1 and 2 become type 2, 3 and 1. Any other value leaves the "type" extra
        // unset.
        switch (fragment.inviteType) {
            case 0:
                detail.putExtra("type", 2);
                break;
            case 1:
                detail.putExtra("type", 3);
                break;
            case 2:
                detail.putExtra("type", 1);
                break;
            default:
                break;
        }
        fragment.position = position;
        fragment.startActivityForResult(detail, 2);
    }
}
