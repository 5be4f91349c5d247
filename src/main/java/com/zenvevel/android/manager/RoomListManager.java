/*
 * Starts a room-list sync by querying the conference host through a RoomAuthRequest bound to its
 * own RoomListHandler, which continues the chain and reports to the callback. saveRooms writes a
 * batch of rooms to the SQLite database in a single transaction.
 */
package com.zenvevel.android.manager;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.data.Room;
import com.zenvevel.android.db.BlossomDbHelper;
import com.zenvevel.android.db.DbRoomManager;
import com.zenvevel.android.util.log.Logger;

import java.util.List;

import xmpp.connection.ConnectionConfig;
import xmpp.muc.service.RoomAuthRequest;

/**
 * 同步群组列表
 *
 */
public final class RoomListManager {
	
	static final Logger LOG = new Logger("RoomListManager");
	
	/**
	 * 会话管理器handler */
	protected Handler handler;
	/**
	 * 登陆返回回调 */
	RoomListCallback callback;

	/**
	 * The handler is created here, so the manager must be built on a thread with a Looper, as
	 * android.os.Handler requires.
	 */
	public RoomListManager(RoomListCallback callback) {
		this.handler = new RoomListHandler(this);
		this.callback = callback;
	}
	
	/**
	 * 同步群列表
	 */
	public final void queryRoomList(){
		// 查询大厅列表
		RoomAuthRequest request = new RoomAuthRequest(this.handler);
		request.requestRoomList(ConnectionConfig.getConferenceHost());
	}

	final static boolean saveRooms(List<Room> list) {
		boolean result = true;
		SQLiteDatabase db = BlossomDbHelper.getInstance(GlobalUtils.getAppContext()).getDatabase();
		// All syncRoom calls share one transaction. Any exception skips setTransactionSuccessful,
		// so endTransaction rolls back the whole batch and false is returned. An empty list
		// commits nothing and returns true.
		db.beginTransaction();
		try {
			DbRoomManager.getInstance();
			for(Room room : list){
				DbRoomManager.syncRoom(room);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LOG.logError("updataDb", e.toString());
			result = false;
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		return result;
	}
}
