/*
 * Models a chat room as a ChatTarget with a creator, subject, room type and permission bitmask.
 * The JID is derived lazily from roomId and roomType and then cached, and getChatType maps
 * roomType onto an XMPP message type.
 */
package com.zenvevel.android.data;

import android.text.TextUtils;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.util.BeanCopier;

import xmpp.packet.Message;

public class Room extends ChatTarget {

	private static final long serialVersionUID = -6652449628434174430L;

	public static final int ROOM_CON = 1;
	public static final int ROOM_REP = 2;

	/**
	 * Both constructors set the inherited type field to 1.
	 */
	public Room() {
		type = 1;
	}

	public Room(long roomId) {
		this.roomId = roomId;
		this.type = 1;
	}

	/**
	 * Stays -1 until setAffiliation stores a value.
	 */
	int affiliation = -1;
	int roomType;
	long creatorId;
	String subject;
	String roomJid;

	// 动作，用于判定用户可以做什么
	int action;
	
	public void clone(Room group){
		BeanCopier.copy(group, this);
	}
	
	/**
	 * This is an overload, not an override of Object.equals, so it runs only when the argument's
	 * static type is Room. It does not compare roomId, and TextUtils.equals counts two nulls as
	 * equal.
	 */
	public boolean equals(Room room){
		if(room==null){
			return false;
		}
		if(room.creatorId == creatorId
			&&TextUtils.equals(room.name, name)
			&&TextUtils.equals(room.subject, subject)
			&&TextUtils.equals(room.url, url)
			&&room.roomType == roomType){
			return true;
		}
		else{
			return false;
		}
	}

	public int getRoomType() {
		return roomType;
	}

	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	public long getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(long creatorId) {
		this.creatorId = creatorId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * The cached value always wins, so later changes to roomId or roomType leave it unchanged.
	 * Type 2 uses the G domain helper; type 1 and every other value use the F helper.
	 */
	public String getRoomJid() {
		if (roomJid != null) {
			return roomJid;
		}
		switch (roomType) {
		case ROOM_CON:
			roomJid = ChatManager.toJidWithDomainF(String.valueOf(roomId));
			break;
		case ROOM_REP:
			roomJid = ChatManager.toJidWithDomainG(String.valueOf(roomId));
			break;
		default:
			roomJid = ChatManager.toJidWithDomainF(String.valueOf(roomId));
		}
		return roomJid;
	}

	public void setRoomJid(String roomJid) {
		this.roomJid = roomJid;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public int getAffiliation() {
		return affiliation;
	}

	public void setAffiliation(int affiliation) {
		this.affiliation = affiliation;
	}

	/**
	 * The bits of action are 1 for edit title, 2 for invite, 4 for kick and 8 for handle messages.
	 * For example, action 6 makes canKick and canInvite true and canEditTitle false.
	 */
	public boolean canKick() {
		return (action & 4) == 4;
	}

	public boolean canInvite() {
		return (action & 2) == 2;
	}

	public boolean canEditTitle() {
		return (action & 1) == 1;
	}

	public boolean canHandleMessage() {
		return (action & 8) == 8;
	}

	/**
	 * Only roomType 1 gives groupchat; 2, an unset 0 or any other value gives report.
	 */
	public Message.Type getChatType() {
		return 1 == roomType ? Message.Type.groupchat : Message.Type.report;
	}

	@Override
	public String toString() {
		return "Room [affiliation=" + affiliation + ", roomType=" + roomType
				+ ", creatorId=" + creatorId + ", subject=" + subject
				+ ", roomJid=" + roomJid + ", action=" + action
				+ ", userMemId=" + userMemId + ", friendId=" + friendId
				+ ", roomId=" + roomId + ", memberFlag=" + memberFlag
				+ ", name=" + name + ", nick=" + nick + ", url=" + url
				+ ", latestChat=" + latestChat + ", updateTimeS=" + updateTimeS
				+ ", updateTime=" + updateTime + ", updateTime1=" + updateTime1
				+ ", unread=" + unread + ", isSync=" + isSync + ", behind="
				+ behind + ", behindTime=" + behindTime + ", unsent=" + unsent
				+ ", type=" + type + ", synStime=" + synStime + ", synEtime="
				+ synEtime + ", isChecked=" + isChecked + "]";
	}
	
	
}
