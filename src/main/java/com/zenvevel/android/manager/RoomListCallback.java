/*
 * Reports once whether the room list sync succeeded, as signalled by RoomListHandler.
 */
package com.zenvevel.android.manager;

/**
 * 房间列出后回调
 */
public interface RoomListCallback {
	
	void onResult(boolean result);

}
