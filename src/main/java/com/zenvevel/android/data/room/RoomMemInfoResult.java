/*
 * Result for a group's member list, holding MemberInfo entries and a total count. Both are filled
 * independently by setters.
 */
package com.zenvevel.android.data.room;

import com.zenvevel.android.data.MemberInfo;
import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

public class RoomMemInfoResult extends Result {
	private static final long	serialVersionUID	= 8920764648281609588L;

	/**
	 * Starts at 0 and is never derived from roomMemberList.size().
	 */
	private int					totalCount			= 0;
	/**
	 * 证道群成员信息
	 */
	private List<MemberInfo>	roomMemberList	= new ArrayList<MemberInfo>();

	public RoomMemInfoResult() {

	}

	/**
	 * Returns the stored list itself, so changes made by the caller show up in this result.
	 */
	public List<MemberInfo> getRoomMemberList() {
		return roomMemberList;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setRoomMemberList(List<MemberInfo> roomMemberList) {
		this.roomMemberList = roomMemberList;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
