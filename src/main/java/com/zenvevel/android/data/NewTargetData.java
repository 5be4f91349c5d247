/*
 * Bundles a message with its target, given as a mobile number, a room JID and a type code with
 * T_FRIEND, T_ROOM_MEM and T_ROOM as named values, and stamps it with the current user's member
 * id.
 */
package com.zenvevel.android.data;

import com.zenvevel.android.ChatManager;

import xmpp.packet.Message;

public class NewTargetData extends BaseData {
	private static final long serialVersionUID = -2102961615535560754L;
	public static final int T_FRIEND = 1;
	public static final int T_ROOM_MEM = 2;
	public static final int T_ROOM = 3;
	long userId = -1;
	String mobile;
	String roomJid;
	int type = T_ROOM;
	/**
	 * Reads the member id from ChatManager.currentUser, so that user must be set before
	 * construction or a NullPointerException follows; type is stored without checking it against
	 * the constants.
	 */
	public NewTargetData(String mobile, String roomJid, int type,
			Message message) {
		super();
		userId = ChatManager.currentUser.getMemberId();
		this.mobile = mobile;
		this.roomJid = roomJid;
		this.type = type;
		this.message = message;
	}

	Message message;

	public Message getMessage() {
		return message;
	}

	public String getMobile() {
		return mobile;
	}

	public String getRoomJid() {
		return roomJid;
	}

	public int getType() {
		return type;
	}

	public long getUserId() {
		return userId;
	}

	public void setMessage(Message message) {
		this.message = message;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setRoomJid(String roomJid) {
		this.roomJid = roomJid;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

}
