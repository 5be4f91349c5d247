/*
 * Handles the reply to a room-creation request. It hides the owner's progress, shows a
 * network-error toast for response codes 1 to 4 and 6, and otherwise acts only on response type
 * 8013. For that type, an error in the returned IQ is turned into a prompt. Without an error, the
 * reply is turned into a Room that is saved through DbRoomManager. A PublicFmActivity hosting
 * DatingHallDetailFm is then opened for the new room, and the creating fragment is finished.
 */
package com.zenvevel.android.fragments.chat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Room;
import com.zenvevel.android.db.DbRoomManager;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.view.PublicFmActivity;

import xmpp.connection.ConnectionConfig;
import xmpp.packet.IQ;
import xmpp.packet.XMPPError;
import xmpp.packet.muc.RoomConfIQ;
import xmpp.muc.service.XmppResponse;

/**
 * 创建房间
 */
final class CreateRoomHandler extends Handler {
    final CreateRoomFm owner;

    CreateRoomHandler(CreateRoomFm fragment) {
        this.owner = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.owner.dismissProgress();
        // msg.obj must be an XmppResponse; any other object fails this cast.
        XmppResponse response = (XmppResponse) msg.obj;
        switch (response.getCode()) {
            // 网络错误
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
                this.owner.dismissProgress();
                CustomToast.makeToastById(this.owner.context, R.string.network_error, Toast.LENGTH_SHORT);
                return;
            default:
                break;
        }

        // Response types other than 8013 are ignored once the network-code check has passed.
        switch (response.getType()) {
            case 8013:
                RoomConfIQ conf;
                IQ iq = (IQ) response.getData();
                if (iq.getError() != null) {
                    XMPPError error = iq.getError();
                    // Only error code 405 is split further; every other code is logged with the
                    // code and gets the generic creation-error toast.
                    switch (error.getCode()) {
                        case 405:
                            String errorType = error.getMessage();
                            // For 405, the error's message text carries a sub-code. "0" and "2"
                            // get toasts, "1" goes through showMessageRes, and any other text is
                            // logged and gets the generic creation error.
                            if ("0".equals(errorType)) {
                                CustomToast.makeToastById(this.owner.context, R.string.create_room_err_0, Toast.LENGTH_SHORT);
                            } else if ("1".equals(errorType)) {
                                this.owner.showMessageRes(R.string.create_room_err_1);
                            } else if ("2".equals(errorType)) {
                                CustomToast.makeToastById(this.owner.context, R.string.create_room_err_2, Toast.LENGTH_SHORT);
                            } else {
                                CreateRoomFm.logger.warn("\u521b\u5efa\u623f\u95f4\uff0c\u672a\u77e5\u9519\u8bef", errorType);
                                this.owner.showMessageRes(R.string.create_room_err);
                            }
                            return;
                        default:
                            CreateRoomFm.logger.logError("\u521b\u5efa\u623f\u95f4\uff0c\u672a\u77e5\u9519\u8bef", "code=" + error.getCode());
                            CustomToast.makeToastById(this.owner.context, R.string.create_room_err, Toast.LENGTH_SHORT);
                            return;
                    }
                }

                // Reached only when the IQ carries no error, so a successful reply must be a
                // RoomConfIQ or this cast fails.
                conf = (RoomConfIQ) iq;
                Room room = new Room();
                // The current user is recorded as both the room's member and its creator.
                room.setUserMemId(ChatManager.currentUser.getMemberId());
                room.setCreatorId(ChatManager.currentUser.getMemberId());
                room.setName(conf.getRoomName());
                room.setSubject(conf.getSubject());
                // Room type is 2 when the owner's roomTypeValue equals the report host from
                // ConnectionConfig, and 1 for any other value.
                room.setRoomType(ConnectionConfig.getReportHost().equals(this.owner.roomTypeValue) ? 2 : 1);
                String roomJid = conf.getTo();
                // The room id is the part of the to-address before the first '@'; for example, a
                // local part of 12345 gives roomId 12345. An address without '@' makes substring
                // throw, and a non-numeric local part makes Long.valueOf throw.
                long roomId = Long.valueOf(roomJid.substring(0, roomJid.indexOf("@")));
                room.setRoomId(roomId);

                DbRoomManager.getInstance();
                DbRoomManager.insertRoom(room);

                // The extras pass the new room to the next screen, with createFlag set to true and
                // DatingHallDetailFm named as the fragment class to host.
                Intent intent = new Intent(this.owner.context, PublicFmActivity.class);
                intent.putExtra("createFlag", true);
                intent.putExtra("roomId", roomId);
                intent.putExtra("jid", room.getRoomJid());
                intent.putExtra("roomName", room.getName());
                intent.putExtra("roomType", room.getRoomType());
                intent.putExtra("Class", DatingHallDetailFm.class);
                this.owner.startActivity(intent);
                // The creation screen is finished only after the room screen has been started.
                this.owner.finishFragment();
                break;
            default:
                break;
        }
    }
}
