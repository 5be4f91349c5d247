/*
 * Result for a group listing, holding a list of RoomInformation and a total count. Each is set on
 * its own, so the count need not match the list size, for example on paged data.
 */
package com.zenvevel.android.data.room;

import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

public class RoomListResult extends Result {

	private static final long			serialVersionUID	= -2408987665964820860L;

	private int							totalCount;
	/**
	 * Starts empty, so getRoomlist returns a non-null list unless setRoomList is given null.
	 */
	private List<RoomInformation>	roomList			= new ArrayList<RoomInformation>();

	public RoomListResult() {

	}

	public List<RoomInformation> getRoomlist() {
		return roomList;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setRoomList(List<RoomInformation> roomList) {
		this.roomList = roomList;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
