/*
 * Stores and reads a user's chat-room messages in the table tb_logs_g through the shared
 * BlossomDbHelper instance, with rows keyed by user_id and room_id. Each row keeps the raw message
 * JSON in src, and reads rebuild a Message from it and split it into content and reference log
 * lists through ChatManager. Paged loading fetches ten rows at a time, newest first, and prepends
 * them so the caller's list stays oldest-first. Most queries scope rows by
 * ChatManager.currentUser, which must be set. Database failures are logged and turned into -1,
 * false, null or zero, except in readChatLog, which rethrows to its caller.
 */
package com.zenvevel.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.CodedException;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.util.json.JsonUtil;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TimeUtil;

import java.util.List;

import xmpp.packet.Message;

/**
 * 聊天室聊天记录(tb_logs_g)的数据库读写
 */
public final class ChatLogManager implements ChatLogStore {

	/**
	 * Rows are matched by msg_id alone, not by user or room. A msgId of 0 returns -1 without
	 * touching the database. ready is always written. The four time columns are written only when
	 * msgTime is positive, with msg_time and created_time set to the same value plus their
	 * formatted text copies. db_id is written only when positive. Returns the updated row count,
	 * or -1 on exception.
	 */
	public static int updateChatLogState(int msgId, long msgTime, long dbid,
			int rdy) {
		int result = -1;
		if (msgId == 0) {
			return result;
		}
		String where = "msg_id = " + msgId;
		ContentValues values = new ContentValues();
		values.put("ready", Integer.valueOf(rdy));
		if (msgTime > 0) {
			values.put("msg_time", Long.valueOf(msgTime));
			values.put("msg_time_1", TimeUtil.formatTime(Long.valueOf(msgTime)));
			values.put("created_time", Long.valueOf(msgTime));
			values.put("created_time_1", TimeUtil.formatTime(Long.valueOf(msgTime)));
		}
		if (dbid > 0) {
			values.put("db_id", Long.valueOf(dbid));
		}
		BlossomDbHelper tHelper = BlossomDbHelper.getInstance(GlobalUtils.getAppContext());
		try {
			result = tHelper.update("tb_logs_g", values, where);
		} catch (Exception e) {
			logger.logError("updateChatLog", e.toString());
		}
		return result;
	}

	/**
	 * Deletes every row of the current user in the given room and returns the count, or -1 if the
	 * delete throws.
	 */
	public static int deleteRoomChatLogs(long RoomId) {
		int result = -1;
		String[] whereArgs = { ChatManager.currentUser.getMemberId() + "",
				RoomId + "" };
		BlossomDbHelper tHelper = BlossomDbHelper.getInstance(GlobalUtils.getAppContext());
		try {
			result = tHelper.delete("tb_logs_g", "user_id=? and room_id=?",
					whereArgs);
		} catch (Exception e) {
			logger.logError("", "deleteChatLogs");
		}
		return result;
	}

	/**
	 * Only rows whose msg_time equals time exactly are removed, for example time 1700 removes a
	 * row at 1700 but not one at 1701.
	 */
	public static int deleteChatLogByTime(long RoomId, long time) {
		int result = -1;
		String[] whereArgs = { ChatManager.currentUser.getMemberId() + "",
				RoomId + "", time + "" };
		BlossomDbHelper tHelper = BlossomDbHelper.getInstance(GlobalUtils.getAppContext());
		try {
			result = tHelper.delete("tb_logs_g",
					"user_id=? and room_id=? and msg_time=?", whereArgs);
		} catch (Exception e) {
			logger.logError("", "deleteChatLog");
		}
		return result;
	}

	/**
	 * 私有方法,读取游标当前行的数据<br>
	 * 
	 * @param cursor
	 *            聊天记录表游标
	 * @return 聊天记录对象, 消息内容为空时返回null
	 * @throws CodedException
	 */
	private static MChatLog readChatLog(Message.Type chatType, Cursor cursor)
			throws CodedException {
		if (cursor == null) {
			return null;
		}
		MChatLog thisMLog = null;
		try {
			thisMLog = new MChatLog();
			thisMLog.setChatType(chatType);
			// All these columns must be present in the row; the values are copied as stored before
			// src is parsed.
			thisMLog.setDbId(cursor.getLong(cursor
					.getColumnIndex("db_id")));
			thisMLog.setMsgId(cursor.getInt(cursor
					.getColumnIndex("msg_id")));
			thisMLog.setUserMemId(cursor.getInt(cursor
					.getColumnIndex("user_id")));
			thisMLog.setRoomId(cursor.getInt(cursor
					.getColumnIndex("room_id")));
			thisMLog.setChatId(cursor.getLong(cursor
					.getColumnIndex("chat_id")));
			thisMLog.setRefId(cursor.getLong(cursor
					.getColumnIndex("ref_id")));
			thisMLog.setMsgTime(cursor.getLong(cursor
					.getColumnIndex("msg_time")));
			thisMLog.setCreatedTime(cursor.getLong(cursor
					.getColumnIndex("created_time")));
			thisMLog.setSrc(cursor.getString(cursor
					.getColumnIndex("src")));
			// src holds the message JSON; a row whose JSON yields no Message is skipped by
			// returning null.
			Message message = JsonUtil.fromJson(Message.class, thisMLog.getSrc());
			if (message == null) {
				return null;
			}
			// The type is forced to the requested chatType, whatever the stored JSON says.
			message.setType(chatType.name());
			thisMLog.setSenderRole(message.getFromRole());
			thisMLog.setMsg(message);
			thisMLog.setCc(message.getCc());
			Message.Parent pr = message.getParent();
			Message.Parent refpr = null;
			if(pr != null){
				refpr = pr.getParent();
			}
			if (message != null) {
				// With both a parent and a grandparent, the parent is the content, the grandparent
				// is the reference, and the sender role comes from the parent. An empty content
				// list is not rejected on this path.
				if(pr != null && refpr != null) {
					Message con = ChatManager.toMessage(pr);
					List<ChatLog> mlog = ChatManager.parseChatLogs(con);
					if (mlog != null) {
						thisMLog.setLogCon(mlog);
					}
					Message ref = ChatManager.toMessage(refpr);
					thisMLog.setLogRef(ChatManager.parseChatLogs(ref));
					thisMLog.setSenderRole(con.getFromRole());
				} else {
					// A message with no body carries its content in its parent. If that content
					// parses to no logs, the row is dropped with null.
					if(TextUtils.isEmpty(message.getBody())) {
						message = ChatManager.toMessage(pr);
						Message ref = ChatManager.toMessage(refpr);
						List<ChatLog> conlog = ChatManager.parseChatLogs(message);
						List<ChatLog> reflog = ChatManager.parseChatLogs(ref);
						thisMLog.setSenderRole(message.getFromRole());
						if (!GlobalState.isListEmpty(conlog)) {
							thisMLog.setLogCon(conlog);
						} else {
							return null;
						}
						thisMLog.setLogRef(reflog);
					} else {
						// A message with a body is itself the content, and its parent supplies the
						// reference logs. The row is dropped if the content yields no logs.
						Message con = ChatManager.toMessage(pr);
						List<ChatLog> mlog = ChatManager.parseChatLogs(message);
						List<ChatLog> reflog = ChatManager.parseChatLogs(con);
						thisMLog.setSenderRole(message.getFromRole());
						if (!GlobalState.isListEmpty(mlog)) {
							thisMLog.setLogCon(mlog);
						} else {
							return null;
						}
						thisMLog.setLogRef(reflog);
					}
				}
			}

			thisMLog.setReady(cursor.getInt(cursor
					.getColumnIndex("ready")));
			// inOut is 1 when the row's chat_id equals the current member id, and 0 otherwise.
			if(ChatManager.currentUser.getMemberId() == thisMLog.getChatId()) {
				thisMLog.setInOut(1);
			} else {
				thisMLog.setInOut(0);
			}
		} catch (Exception e) {
			logger.logError("getFromDb", e.toString());
			// An IllegalStateException drops the whole tb_logs_g table, which loses every stored
			// room log. The exception is still rethrown, so callers such as fetchChatLogs stop at
			// this row.
			if (e.toString().contains("java.lang.IllegalStateException")) {
				BlossomDbHelper tHelper = BlossomDbHelper.getInstance(GlobalUtils.getAppContext());
				tHelper.dropTable("tb_logs_g");
			}
			throw e;
		}
		return thisMLog;
	}

	/**
	 * Created lazily on the first getInstance call and then reused.
	 */
	private static ChatLogManager instance = null;

	public static ChatLogManager getInstance() {
		if (instance == null) {
			instance = new ChatLogManager();
		}
		return instance;
	}

	/**
	 * Shared by the static and instance methods alike.
	 */
	private static Logger logger = new Logger("DbLogGManager");

	/**
	 * 判断本地是否存在与该消息匹配的记录
	 * 
	 * @param loginId
	 *            消息id
	 * @param mlog
	 *            聊天记录
	 * @return true 表示存在
	 */
	public static boolean isMySendMessage(long loginId, MChatLog mlog) {
		// loginId is compared against msg_id, and the user, chat and room ids come from mlog.
		// Returns true if any row matches, and false on a null mlog or any error.
		boolean result = false;
		if (mlog == null) {
			return result;
		}
		Cursor cursor = null;
		try {
			String[] columns = { "*" };
			String[] whereArgs = { loginId + "",
					mlog.getUserMemId() + "",
					mlog.getChatId() + "", mlog.getRoomId() + "" };
			BlossomDbHelper tHelper = BlossomDbHelper.getInstance(GlobalUtils.getAppContext());
			cursor = tHelper
					.query("tb_logs_g",
							columns,
							"msg_id = ? and user_id=? and chat_id=? and room_id=?",
							whereArgs, null, null);
			if ((cursor != null) && (cursor.moveToFirst())) {
				result = true;
			}
		} catch (Exception e) {
			logger.logError("isMySendMessage", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 获取当前用户在聊天室的消息记录
	 * 
	 * @param chatType
	 *            消息类型
	 * @param list
	 *            读取到的记录按时间正序插入到列表开头
	 * @param roomId
	 *            聊天室id
	 * @param offset
	 *            起始条数
	 * @return true:已没有更多记录
	 */
	public static boolean loadChatLogs(Message.Type chatType,
			List<MChatLog> list, long roomId, int offset) {
		if (list == null) {
			throw new NullPointerException("list");
		}
		// The page is always read for the current user's member id.
		return fetchChatLogs(chatType, list, ChatManager.currentUser.getMemberId(), roomId,
				offset);
	}

	/**
	 * 从数据库分页查询用户的聊天记录, 每页10条
	 * 
	 * @return true:已没有更多记录
	 */
	private static boolean fetchChatLogs(Message.Type chatType,
			List<MChatLog> list, long userId, long roomId, int offset) {
		if (list == null) {
			throw new NullPointerException("list");
		}
		// Room id 0 reports that there are no more records, without running a query.
		if (0 == roomId) {
			return true;
		}
		int count = 0;
		Cursor cursor = null;
		try {
			String[] columns = { "*" };
			String[] whereArgs = { roomId + "", userId + "" };
			// SQLite LIMIT offset,count: offset 20 gives the 21st to 30th newest rows.
			String limit = offset + ",10";
			BlossomDbHelper tHelper = BlossomDbHelper.getInstance(GlobalUtils.getAppContext());
			cursor = tHelper
					.query("tb_logs_g",
							columns,
							"room_id = ? and user_id = ?",
							whereArgs, "msg_time desc", limit);
			MChatLog thisMLog = null;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// count is the number of rows returned, including rows that readChatLog drops.
					// The end-of-history check therefore measures the page, not the number of
					// items added.
					count = cursor.getCount();
					do {
						thisMLog = readChatLog(chatType, cursor);
						if (thisMLog != null) {
							// Rows arrive newest first and each one is inserted at index 0. For
							// example, msg_time 30, 20, 10 becomes 10, 20, 30 in front of the
							// newer items loaded earlier.
							list.add(0, thisMLog);
						}
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			logger.logError("getChatLogs", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Fewer than 10 rows means no more pages. Exactly 10 reports more, even if the next page
		// turns out empty.
		if (count < 10) {
			return true;
		}
		return false;
	}

	/**
	 * Rows are matched by msg_id. msg_time, created_time and ready are always overwritten; the
	 * formatted times, src and db_id are written only when present. A null chatLog throws inside
	 * the try block, so the method returns -1.
	 */
	public static int updateChatLog(MChatLog chatLog) {
		BlossomDbHelper tHelper = BlossomDbHelper.getInstance(GlobalUtils.getAppContext());
		int result = -1;
		try {
			String where = "msg_id = " + chatLog.getMsgId();
			ContentValues values = new ContentValues();
			values.put("msg_time",
					Long.valueOf(chatLog.getMsgTime()));
			values.put("created_time",
					Long.valueOf(chatLog.getCreatedTime()));
			if (!TextUtils.isEmpty(chatLog.getMsgTime1())) {
				values.put("msg_time_1",
						chatLog.getMsgTime1());
			}
			if (!TextUtils.isEmpty(chatLog.getCreatedTime1())) {
				values.put("created_time_1",
						chatLog.getCreatedTime1());
			}
			values.put("ready", Integer.valueOf(chatLog.getReady()));
			if (!TextUtils.isEmpty(chatLog.getSrc())) {
				values.put("src", chatLog.getSrc());
			}
			if (chatLog.getDbId() > 0) {
				values.put("db_id",
						Long.valueOf(chatLog.getDbId()));
			}
			result = tHelper.update("tb_logs_g", values, where);

		} catch (Exception e) {
			logger.logError("updateChatLog", e.toString());
		}
		return result;
	}

	/**
	 * 静态方法<br>
	 * 
	 * @param msgTime
	 *            消息时间
	 * @param room
	 *            聊天室id
	 * @return ture 表示数据库有记录 false表示 不存在
	 */
	public static boolean hasChatLog(long msgTime, long room) {
		Cursor cursor = null;
		try {
			String[] columns = { "*" };
			// The match needs msg_time to be exactly equal, plus the current user and the room.
			String[] whereArgs = { msgTime + "",
					ChatManager.currentUser.getMemberId() + "", room + "" };
			BlossomDbHelper tHelper = BlossomDbHelper.getInstance(GlobalUtils.getAppContext());
			cursor = tHelper.query("tb_logs_g", columns,
					"msg_time = ? and user_id=? and room_id=?",
					whereArgs, null, null);
			if ((cursor != null) && (cursor.moveToFirst())) {
				return true;
			}
		} catch (Exception e) {
			logger.logError("isExist", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * 插入一条聊天记录
	 * 
	 * @param chatLog
	 *            聊天记录
	 * @return 新记录的行id, 失败返回-1
	 * 
	 */
	@Override
	public long insertChatLog(MChatLog chatLog) {
		// Null input, or a zero room or user id, is rejected with -1 and nothing is written.
		if (chatLog == null) {
			return -1L;
		}
		if (0 == chatLog.getRoomId()
				|| 0 == chatLog.getUserMemId()) {
			return -1L;
		}
		int msgId = -1;
		long ret = -1;
		ContentValues values = new ContentValues();
		// An empty src inserts nothing and returns -1, since reads rebuild the message from src.
		if (!TextUtils.isEmpty(chatLog.getSrc())) {
			values.put("msg_time", chatLog.getMsgTime());
			values.put("created_time", chatLog.getCreatedTime());
			if (!TextUtils.isEmpty(chatLog.getMsgTime1())) {
				values.put("msg_time_1", chatLog.getMsgTime1());
			}
			if (!TextUtils.isEmpty(chatLog.getCreatedTime1())) {
				values.put("created_time_1",
						chatLog.getCreatedTime1());
			}
			if (!TextUtils.isEmpty(chatLog.getSrc())) {
				values.put("src", chatLog.getSrc());
			}
			if (chatLog.getDbId() > 0) {
				values.put("db_id", chatLog.getDbId());
			}
			values.put("user_id", chatLog.getUserMemId());
			values.put("room_id", chatLog.getRoomId());
			values.put("chat_id", chatLog.getChatId());
			// ref_id is left out when null, so the column takes its table default.
			if (chatLog.getRefId() != null) {
				values.put("ref_id", chatLog.getRefId());
			}
			values.put("ready", chatLog.getReady());
			BlossomDbHelper tHelper = BlossomDbHelper.getInstance(GlobalUtils.getAppContext());
			try {
				ret = tHelper.insert("tb_logs_g", values);
				// The new row id is cast to int and stored as the log's msgId. On failure, -1 is
				// stored instead.
				msgId = (int) ret;
				chatLog.setMsgId(msgId);
				if (-1 != ret) {
					return ret;
				}
			} catch (Exception e) {
				logger.logError("insertChatLog", e.toString());
				if (-1 != ret) {
					return ret;
				}
			}
		}
		return ret;
	}

	/**
	 * 获取聊天室最新的一条记录
	 * 
	 * @param chatType
	 *            消息类型
	 * @param roomId
	 *            聊天室id
	 * @return 最新记录, 没有时返回null
	 */
	@Override
	public MChatLog getLatestChatLog(Message.Type chatType,
			long roomId) {
		MChatLog thisMLog = null;
		Cursor cursor = null;
		try {
			String[] columns = { "*" };
			String[] whereArgs = { roomId + "",
					ChatManager.currentUser.getMemberId() + "" };
			// Sorting by msg_time descending with LIMIT 0,1 gives the single newest row.
			String orderBy = "msg_time" + " desc";
			String limit = "0,1";
			BlossomDbHelper tHelper = BlossomDbHelper.getInstance(GlobalUtils.getAppContext());
			cursor = tHelper.query("tb_logs_g", columns,
					"room_id = ? and user_id = ?", whereArgs, orderBy, limit);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// An unparsable row makes this return null, the same as an empty room;
					// exceptions are logged and also give null.
					thisMLog = readChatLog(chatType, cursor);
				}
			}
		} catch (Exception e) {
			logger.logError("getLatestChatLog", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return thisMLog;
	}

	@Override
	public int getChatLogCount(long roomId) {
		Cursor cursor = null;
		int count = 0;
		// Anonymous or logged-out users get 0 without a query.
		if (ChatManager.currentUser.isAnonymous()
				|| !GlobalState.isLoggedIn()) {
			return count;
		}
		try {
			BlossomDbHelper tHelper = BlossomDbHelper.getInstance(GlobalUtils.getAppContext());
			// The ids are numbers joined straight into the SQL; the first column of the single
			// result row holds the count.
			cursor = tHelper.getDatabase().rawQuery(
					"select count(*) as count from tb_logs_g"
							+ " where user_id=" + ChatManager.currentUser.getMemberId()
							+ " and room_id=" + roomId, null);
			if (cursor != null && cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			logger.logError("getChatLogCount", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	@Override
	public int deleteOldChatLogs(long userId, long groupId, Long dateFrom,
			Long dateTo) {
		int result = -1;
		// Null bounds become 0 and Long.MAX_VALUE, so passing both as null deletes every matching
		// row of that user and room.
		if (dateFrom == null) {
			dateFrom = (long) 0;
		}
		if (dateTo == null) {
			dateTo = Long.MAX_VALUE;
		}
		// The trailing "1" binds ready, so only rows with ready equal to 1 are deleted.
		String[] whereArgs = { userId + "", groupId + "",
				dateFrom + "", dateTo + "", "1" };
		BlossomDbHelper tHelper = BlossomDbHelper.getInstance(GlobalUtils.getAppContext());
		try {
			result = tHelper
					.delete("tb_logs_g",
							"user_id=? and room_id=? and msg_time>=? and msg_time<=? and ready=? ",
							whereArgs);
		} catch (Exception e) {
			logger.logError("", "deleteOldChatLogs");
		}
		return result;
	}
}
