/*
 * Receives XMPP responses for RoomListManager's room-list queries on the handler's thread.
 * Response codes 1 to 4 and 6 end the sync with a failure callback. A type 8001 reply is saved to
 * the database. When that reply has room type 1, it starts a second query to the report host
 * through the same handler. Only a reply of another room type records the sync time and reports
 * success, so a full sync takes two round trips.
 */
package com.zenvevel.android.manager;

import android.os.Handler;
import android.os.Message;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.data.Room;
import xmpp.connection.ConnectionConfig;
import xmpp.muc.service.RoomAuthRequest;
import xmpp.muc.service.XmppResponse;
import xmpp.packet.muc.RoomListIQ;

import java.util.ArrayList;
import java.util.List;

final class RoomListHandler extends Handler {
	final RoomListManager manager;
	
	RoomListHandler(RoomListManager manager){
		this.manager = manager;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		XmppResponse response = (XmppResponse) msg.obj;
		final int action = response.getCode();
		switch (action) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 6:
			if(manager.callback!=null){
				manager.callback.onResult(false);
			}
			return;
		}
		// Responses with any other code and type fall through both switches, and no callback fires
		// for them.
		final int code = response.getType();
		switch (code) {
		case 8001: {
			RoomListManager.LOG.debug("", "查询房间列表");
			RoomListIQ roomListIq = (RoomListIQ) response.getData();
			if (roomListIq.getError() != null) {
				if(manager.callback!=null){
					manager.callback.onResult(false);
				}
				return;
			}
			
			saveRoomList(roomListIq);
			if(roomListIq.getRoomType()==1){
				RoomAuthRequest request = new RoomAuthRequest(manager.handler);
				request.requestRoomList(ConnectionConfig.getReportHost());
			}else{
				ChatManager.setLastTimestamp(System.currentTimeMillis());
				if(manager.callback!=null){
					manager.callback.onResult(true);
				}
			}
			break;
		}
		}
	}

	/**
	 * 保存房间列表
	 * @param roomListIQ 房间列表请求返回
	 */
	void saveRoomList(RoomListIQ roomListIQ) {
		if (roomListIQ != null) {
			List<RoomListIQ.RoomItem> items = roomListIQ.getItems();
			List<Room> list = new ArrayList<Room>();
			if (items != null) {
				// Items whose creator nick does not parse as a long throw in Long.valueOf and are
				// skipped silently before a Room is built; the rest get the current user's member
				// id.
				long userMemId = ChatManager.currentUser.getMemberId();
				for (RoomListIQ.RoomItem item : items) {
					long creatorId = -1;
					try {
						creatorId = Long.valueOf(item.getCreator_nick());
						Room room = new Room();
						room.setRoomId(item.getRoomId());
						room.setRoomType(item.getRoomType());
						room.setCreatorId(creatorId);
						room.setName(item.getName());
						room.setSubject(item.getSubject());
						room.setUserMemId(userMemId);
						list.add(room);
					}catch(Exception e){
						
					}
				}
				// The boolean from saveRooms is not checked, so the callback outcome depends only
				// on the reply.
				RoomListManager.saveRooms(list);
			}
		}
	}
}
