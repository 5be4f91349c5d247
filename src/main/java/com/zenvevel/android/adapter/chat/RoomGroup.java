/*
 * Named group of rooms for DatingHallAdapter; the adapter reads name and rooms, and count is set
 * here but never read by the adapter.
 */
package com.zenvevel.android.adapter.chat;

import com.zenvevel.android.data.Room;

import java.util.List;

public final class RoomGroup {
	List<Room> rooms;
	int count;
	String name;

	public final String getName() {
		return name;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setRooms(List<Room> rooms) {
		this.rooms = rooms;
	}
}
