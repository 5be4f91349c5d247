/*
 * Sends a kick request for the member at a fixed list position once the bubble menu item is
 * chosen. The chosen index and object are not read, and the request is built with whatever Handler
 * the adapter holds.
 */
package com.zenvevel.android.adapter.chat;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.R;
import com.zenvevel.android.data.MemberInfo;
import com.zenvevel.android.util.ui.OnItemChosenListener;

import java.util.ArrayList;
import java.util.List;

import xmpp.muc.service.RoomAuthRequest;
import xmpp.packet.muc.RoomMemInfo;

final class KickConfirmListener implements OnItemChosenListener {
    private final int position;
    final MemberListAdapter adapter ;
    KickConfirmListener(MemberListAdapter adapter,int position) {
    	this.adapter = adapter ;
        this.position = position;
    }

    @Override
    public void onItemChosen(int index, Object obj) {
        // Recorded first so that MemberHandler knows which row to remove when the response
        // arrives.
        adapter.pendingPosition = position;
        RoomAuthRequest req = new RoomAuthRequest(adapter.handler);
        MemberInfo mem = adapter.members.get(position);
        // The member is identified by the value from ChatManager.toJidWithDomain for its
        // getBlossomId and by its member id as text.
        RoomMemInfo mInfo = new RoomMemInfo(ChatManager.toJidWithDomain(mem.getBlossomId()), String.valueOf(mem.getMemberId()));
        List<RoomMemInfo> users = new ArrayList<RoomMemInfo>();
        users.add(mInfo);
        req.requestKick(adapter.roomId, users, adapter.context.getString(R.string.kick_member));
    }
}
