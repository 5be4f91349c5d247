/*
 * Handles responses while joining a multi-user chat room and drops them once the fragment is
 * destroyed. Each response that is kept first dismisses the progress indicator. Error codes then
 * either show the server message or end silently. A successful 8004 response carries the room
 * presence, which either updates the user's role or, on a presence error code, leads out of the
 * room.
 */
package com.zenvevel.android.fragments.chat;

import android.os.Handler;
import android.os.Message;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.CustomToast;

import xmpp.muc.service.XmppResponse;
import xmpp.packet.muc.RoomPresence;

final class MulChatHandler extends Handler
{
    final MulChatFm fragment;

    MulChatHandler(MulChatFm fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        if (this.fragment.destroyed)
        {
            return;
        }

        XmppResponse response = ((XmppResponse) msg.obj);
        // Progress is dismissed before the code check, so failures that return early still clear
        // it.
        fragment.dismissProgress();

        switch (response.getCode())
        {
            // Code 1 shows the server's message; codes 2, 3, 4 and 6 end with no message.
            case 1:
                CustomToast.makeToast(fragment.context, response.getMessage(), 0);
                return;

            case 2:
            case 3:
            case 4:
            case 6:
                return;

            default:
                break;
        }

        switch (response.getType())
        {
            case 8004:
                MulChatFm.LOG.debug("", "inRoom");
                RoomPresence presence = (RoomPresence) response.getData();
                // A non-null presence code is treated as an error. 407 also opens the room detail and
                // 404 only shows a toast. Every error code, known or not, ends in exitRoom.
                if (presence.getCode() != null)
                {
                    int code = presence.getCode();
                    MulChatFm.LOG.warn("inRoom", presence.getError().toString());
                    if (407 == code)
                    {
                        CustomToast.makeToastById(fragment.context, R.string.room_err_407, 1);
                        MulChatFm.openRoomDetail(fragment);
                    }
                    else if (404 == code)
                    {
                        CustomToast.makeToastById(fragment.context, R.string.room_err_404, 1);
                    }
                    MulChatFm.exitRoom(fragment);
                }
                else
                {
                    // With no presence error code the join succeeded, and the presence sets the
                    // user's role.
                    MulChatFm.updateRole(fragment, presence);
                }

                break;

            default:
                break;
        }
    }
}
