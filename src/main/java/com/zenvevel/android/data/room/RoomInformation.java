/*
 * Holds the details of one chat group: id, creator name and image, member count, type, name,
 * description, subject, membership flag and state. Callers fill it through setters and read it
 * back through getters. getRoomJid builds an address from the id, with the type choosing the
 * domain helper. Only creatorImageUrl and state come back as "" when unset; every other getter
 * returns the stored value, null included.
 */
package com.zenvevel.android.data.room;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.data.BaseData;

/**
 * 证道群信息
 */
public class RoomInformation extends BaseData {

	/**
	 * Fixed version id used by Java serialization; changing it makes earlier serialized forms of
	 * this class unreadable.
	 */
	private static final long	serialVersionUID	= -1533500017868614360L;
	/**
	 * 群号
	 */
	private String				roomId;
	/**
	 * 创建者昵称
	 */
	private String				creatorName;
	/**
	 * 群人数
	 */
	private String				totalCount;
	/**
	 * 聊天室类型 1，临时群，2，永久固定群
	 */
	private int					type;
	/**
	 * 群名称
	 */
	private String				roomName;
	private String				description;
	/**
	 * 目标描述
	 */
	private String				subject;
	/**
	 * 是否在群中
	 */
	private boolean				inRoom;

	/**
	 * Free-form state text; getState turns an unset value into "".
	 */
	private String				state;
	private String				creatorImageUrl;

	public RoomInformation() {

	}

	/**
	 * Never returns null, so callers can use the result directly as a string.
	 */
	public String getCreatorImageUrl() {
		return creatorImageUrl == null ? "" : creatorImageUrl;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public String getDescription() {
		return description;
	}

	public String getRoomId() {
		return roomId;
	}

	/**
	 * Picks the domain helper by type: 2 uses toJidWithDomainG, while 1 and every other value use
	 * toJidWithDomainF, including 0 on an instance whose type was never set. A null roomId reaches
	 * the helper as the text "null", because String.valueOf(Object) does not throw.
	 */
	public String getRoomJid() {
		String roomJId = "";
		switch (type) {
			case 1:
				roomJId = ChatManager.toJidWithDomainF(String.valueOf(roomId));
				break;
			case 2:
				roomJId = ChatManager.toJidWithDomainG(String.valueOf(roomId));
				break;
			default:
				roomJId = ChatManager.toJidWithDomainF(String.valueOf(roomId));
				break;
		}
		return roomJId;
	}

	public String getRoomName() {
		return roomName;
	}

	public String getState() {
		return state == null ? "" : state;
	}

	public String getSubject() {
		return subject;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public int getType() {
		return type;
	}

	public boolean isInRoom() {
		return inRoom;
	}

	public void setCreatorImageUrl(String creatorImageUrl) {
		this.creatorImageUrl = creatorImageUrl;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setInRoom(boolean inRoom) {
		this.inRoom = inRoom;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Omits state and creatorImageUrl, so two instances that differ only in those fields print
		// the same.
		return "RoomInformation [roomId=" + roomId + ", creatorName=" + creatorName + ", totalCount=" + totalCount + ", type=" + type + ", roomName=" + roomName + ", description=" + description + ", subject=" + subject + ", inRoom=" + inRoom + "]";
	}

}
