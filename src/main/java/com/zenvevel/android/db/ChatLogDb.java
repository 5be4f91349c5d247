/*
 * Stores, updates, deletes and reads chat log rows in the "tb_logs_c" table through the shared
 * BlossomDbHelper, with each conversation identified by a user id and friend id pair. Writes copy
 * MChatLog fields into ContentValues. Reads turn each cursor row back into an MChatLog through
 * readChatLog, which parses the stored JSON "src" into a Message and then into content and
 * reference ChatLog lists. Most methods catch exceptions, log them and return a sentinel such as
 * -1, false, 0 or null. Several methods read ChatManager.currentUser, so a current user must be
 * set before they are called.
 */
package com.zenvevel.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

public final class ChatLogDb implements ChatLogStore {
	
	private static Logger logger = new Logger("DbLogCManager");
	
	private static ChatLogDb instance = null;
	
	/**
	 * Creates the single instance lazily on the first call and returns that same object on later
	 * calls.
	 */
	public static ChatLogDb getInstance() {
		if (instance == null) {
			instance = new ChatLogDb();
		}
		return instance;
	}
	
	@Override
	public long insertChatLog(MChatLog chatLog) {
		// Stays -1 when the guard below rejects the log, when src is empty, or when the insert
		// throws.
		long id = -1;
		// Both member ids must be non-zero, because every query in this class filters on user_id
		// and friend_id.
		if(chatLog != null && 0 != chatLog.getFriendMemId() && 0 != chatLog.getUserMemId()){
			ContentValues value = new ContentValues();
			
			// A row without src is never inserted, since readChatLog rebuilds the whole message
			// from that JSON.
			if(!TextUtils.isEmpty(chatLog.getSrc())){
				value.put("friend_id", chatLog.getFriendMemId());
				value.put("msg_time", chatLog.getMsgTime());
				value.put("created_time", chatLog.getCreatedTime());
				// Optional text columns are added only when non-empty, so an empty value leaves
				// the column unset in the new row.
				if(!TextUtils.isEmpty(chatLog.getMsgTime1())) value.put("msg_time_1", chatLog.getMsgTime1());
				if(!TextUtils.isEmpty(chatLog.getCreatedTime1())) value.put("created_time_1", chatLog.getCreatedTime1());
				if(!TextUtils.isEmpty(chatLog.getSrc())) value.put("src", chatLog.getSrc());
				if(chatLog.getDbId() > 0) value.put("db_id", chatLog.getDbId());
				value.put("user_id", chatLog.getUserMemId());
				value.put("friend_id", chatLog.getFriendMemId());
				value.put("chat_id", chatLog.getChatId());
				value.put("ready", chatLog.getReady());
				
				BlossomDbHelper dbHelper = BlossomDbHelper.getInstance(GlobalUtils.getAppContext());
				try{
					// The returned row id is written back as the log's msg id, narrowed to int, so
					// later updates and deletes by msg_id can find this row.
					id = dbHelper.insert("tb_logs_c", value);
					chatLog.setMsgId((int)id);
				} catch(Exception e) {
					logger.logError("insertChatLog", e.toString());
				}
			}
		}
		return id;
	}
	
	public static int deleteChatLog(long msgId) {
		int result = -1;
		// The id is concatenated into the clause; the result is the helper's delete result, or -1
		// if it throws.
		String where = "msg_id=" + msgId;
		BlossomDbHelper dbHelper = BlossomDbHelper.getInstance(GlobalUtils.getAppContext());
		try{
			result = dbHelper.delete("tb_logs_c", where, null);
		} catch (Exception e){
			logger.logError("", "deleteChatLog");
		}
		return result;
	}
	
	/**
	 * An id of 0 is skipped and returns -1. ready is always written. When createdTime is positive,
	 * both msg_time and created_time get that value and their "_1" columns get its formatted text.
	 * For example, createdTime 0 with dbId 0 updates only ready.
	 */
	public static int updateChatLogById(int id, long createdTime,long dbId, int ready){
		int result = -1;
		if(0 != id){
			String where = "msg_id = " + id;
			
			ContentValues value = new ContentValues();
			
			value.put("ready", ready);
			if(createdTime > 0){
				value.put("msg_time", createdTime);
				value.put("msg_time_1", TimeUtil.formatTime(createdTime));
				value.put("created_time", createdTime);
				value.put("created_time_1", TimeUtil.formatTime(createdTime));
			}
			if(dbId > 0) value.put("db_id", dbId);
			
			BlossomDbHelper dbHelper = BlossomDbHelper.getInstance(GlobalUtils.getAppContext());
			try{
				result = dbHelper.update("tb_logs_c", value, where);
			}catch(Exception e){
				logger.logError("updateChatLog", e.toString());
			}
		}
		return result;
	}
	
	/**
	 * Updates the stored row of the given chat log, matched by its msg_id.
	 */
	public static int updateChatLog(MChatLog log){
		// A null log fails inside the try on getMsgId, so the error is logged and -1 is returned.
		int result = -1;
		BlossomDbHelper dbHelper = BlossomDbHelper.getInstance(GlobalUtils.getAppContext());
		try{
			String where = "msg_id = " + log.getMsgId();
			
			ContentValues values = new ContentValues();
			values.put("msg_time", log.getMsgTime());
			values.put("created_time", log.getCreatedTime());
			// Empty optional fields are left out, so they keep the values already stored in the
			// row.
			if(!TextUtils.isEmpty(log.getMsgTime1())) values.put("msg_time_1", log.getMsgTime1());
			if(!TextUtils.isEmpty(log.getCreatedTime1())) values.put("created_time_1", log.getCreatedTime1());
			values.put("ready", log.getReady());
			if(!TextUtils.isEmpty(log.getSrc())) values.put("src", log.getSrc());
			if(log.getDbId() > 0) values.put("db_id", log.getDbId());
			
			result = dbHelper.update("tb_logs_c", values, where);
		}catch(Exception e){
			logger.logError("updateChatLog", e.toString());
		}
		return result;
	}
	
	/**
	 * Removes every row between the current user and senceMId, whatever its time or ready state.
	 */
	public static int deleteChatLogs(long senceMId) {
		int result = -1;
		
		String where = "user_id=? and friend_id=?";

		String[] whereArgs = new String[] {
				ChatManager.currentUser.getMemberId() + "",
				senceMId + "" };
		BlossomDbHelper dbHelper = BlossomDbHelper.getInstance(GlobalUtils.getAppContext());
		try{
			result = dbHelper.delete("tb_logs_c", where, whereArgs);
		} catch (Exception e){
			logger.logError("", "deleteChatLogs");
		}
		return result;
	}
	
	@Override
	public int deleteOldChatLogs(long fromId, long toId, Long minId, Long maxId){
		int result = -1;
		// A null bound becomes open-ended: 0 below and Long.MAX_VALUE above.
		if(null == minId) minId = 0L;
		if(null == maxId) maxId = Long.MAX_VALUE;
		// Only rows with ready=1 are removed. For example, (5, 9, null, 1000) deletes ready rows
		// of user 5 and friend 9 whose msg_time lies in 0..1000 inclusive.
		String where = "user_id=? and friend_id=? "
				+ "and msg_time>=? and msg_time<=? and "
						+ "ready=? ";

		String[] whereArgs = new String[] {fromId + "",toId + "",
										   minId + "",maxId + "","1"};
		BlossomDbHelper dbHelper = BlossomDbHelper.getInstance(GlobalUtils.getAppContext());
		try{
			result = dbHelper.delete("tb_logs_c", where, whereArgs);
		} catch (Exception e){
			logger.logError("", "deleteOldChatLogs");
		}
		return result;
	}
	
	@Override
	public MChatLog getLatestChatLog(Message.Type type,long senceMId){
		MChatLog log = null;
		Cursor cursor = null;
		try{
			String columns[] = new String[] {
					"*",
			};
	
			String[] whereArgs = new String[] {
					senceMId+"",
					ChatManager.currentUser.getMemberId() + "" };
			String where = "friend_id = ? and user_id = ?";
			// Sorting by msg_time descending with limit "0,1" (offset 0, one row) yields the
			// newest row of the conversation.
			String order = "msg_time" + " desc";
			BlossomDbHelper dbHelper = BlossomDbHelper.getInstance(GlobalUtils.getAppContext());
			cursor = dbHelper.query("tb_logs_c",
										 columns, where, whereArgs, order, "0,1");
			if (cursor != null && cursor.moveToFirst()) {
			    // Returns null if there is no row or if readChatLog rejects the row.
			    log = readChatLog(Message.Type.chat, cursor);
			}
		} catch (Exception e){
			logger.logError("getLatestChatLog", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return log;
	}
	
	/**
	 * True when a row of the current user and this friend has exactly this msg_time. A query
	 * failure is logged and yields false.
	 */
	public static boolean isExist(long createdTime, long friendId) {
		boolean result = false;
		Cursor cursor = null;
		try{
			String columns[] = new String[] { "*" };
	
			String[] selectionArgs = new String[] { createdTime + "",
							ChatManager.currentUser.getMemberId() + "",
							friendId + ""};
			String selection = "msg_time = ? and "
							+ "user_id=? and "
							+ "friend_id=?";
			
			BlossomDbHelper dbHelper = BlossomDbHelper.getInstance(GlobalUtils.getAppContext());
			
			cursor = dbHelper.query("tb_logs_c",
							columns, selection, selectionArgs, null, null);
			if (cursor != null) {
				if(cursor.moveToFirst()){
					result = true;
				}
			}
		} catch (Exception e){
			logger.logError("isExist", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return result;
	}
	
	/**
	 * Returns null when the cursor is null, when src does not parse into a Message, or when no
	 * content chat logs can be built.
	 */
	private static MChatLog readChatLog(Message.Type type, Cursor cursor) throws CodedException {
		if (cursor == null) {
			return null;
		}

		MChatLog log = null;
		
		try {
			log = new MChatLog();
			
			log.setChatType(type);
			log.setDbId(cursor.getLong(cursor.getColumnIndex("db_id")));
			log.setMsgId(cursor.getInt(cursor.getColumnIndex("msg_id")));
			log.setUserMemId(cursor.getInt(cursor.getColumnIndex("user_id")));
			log.setFriendMemId(cursor.getInt(cursor.getColumnIndex("friend_id")));
			log.setChatId(cursor.getLong(cursor.getColumnIndex("chat_id")));
			log.setRefId(cursor.getLong(cursor.getColumnIndex("ref_id")));
			log.setMsgTime(cursor.getLong(cursor.getColumnIndex("msg_time")));
			log.setCreatedTime(cursor.getLong(cursor.getColumnIndex("created_time")));			
			
			log.setSrc(cursor.getString(cursor.getColumnIndex("src")));
			Message message = JsonUtil.fromJson(Message.class, log.getSrc());
			if(null == message) return null;
			// The parsed message's type is replaced with the name of the type passed in.
			message.setType(type.name());
			log.setMsg(message);
			
			log.setCc(message.getCc());
			
			Message.Parent[] lparent = {message.getParent()};
			// firstParent holds the parent's own parent. It is null when either the parent or the
			// parent's parent is missing.
			Message.Parent[] firstParent = {(lparent[0]!=null&&lparent[0].getParent()!=null)?lparent[0].getParent():null};
			
			// With the parent chain incomplete: an empty body makes the parent the content and the
			// grandparent the reference; otherwise the message itself is the content and its
			// parent the reference.
			if(null == lparent[0] || firstParent[0] == null){
				Message refmsg;
				if(TextUtils.isEmpty(message.getBody())){
					message = ChatManager.toMessage(lparent[0]);
					refmsg = ChatManager.toMessage(firstParent[0]);
				}else{
					refmsg = ChatManager.toMessage(lparent[0]);
				}
				List<ChatLog> messages = ChatManager.parseChatLogs(message);
				List<ChatLog> refmsgs = ChatManager.parseChatLogs(refmsg);
				if(GlobalState.isListEmpty(messages)){
					return null;
				}
				log.setLogCon(messages);
				log.setLogRef(refmsgs);
			}else{
				List<ChatLog> messages = ChatManager.parseChatLogs(ChatManager.toMessage(lparent[0]));
				if(messages != null){
					log.setLogCon(messages);
				}
				
				log.setLogRef(ChatManager.parseChatLogs(ChatManager.toMessage(firstParent[0])));
			}
			
			// ready is read only after parsing succeeds, because the early returns above discard
			// the row.
			log.setReady(cursor.getInt(cursor.getColumnIndex("ready")));
			// inOut is 1 when chat_id equals the current member id, otherwise 0.
			if(ChatManager.currentUser.getMemberId() == log.getChatId()){
				log.setInOut(1);
			}else{
				log.setInOut(0);
			}
		} catch (Exception e) {
			logger.logError("getFromDb", e.toString());
			// An IllegalStateException drops the whole table before the exception is rethrown; the
			// calling methods catch and log it.
			if(e.toString().contains("java.lang.IllegalStateException")){
				BlossomDbHelper.getInstance(GlobalUtils.getAppContext()).dropTable("tb_logs_c");
			}
			throw e;
		}
		
		return log;
	}

	/** 
	 * 获取与好友的聊天记录（每页10条）
	 * @return 读取的记录少于10条时为true
	 */
	public static boolean fetchChatLogs(Message.Type type,
			List<MChatLog> chatLogs, long friendId, int offset) {
		// Pages through the current user's conversation with friendId by delegating with that
		// user's member id.
		if (chatLogs == null) {
			throw new NullPointerException("list");
		}
		return fetchChatLogsPage(type, chatLogs, ChatManager.currentUser.getMemberId(), friendId,offset);
	}

	private static boolean fetchChatLogsPage(Message.Type type,
			List<MChatLog> chatLogs, long userId, long friendId, int offset) {

		if (chatLogs == null) {
			throw new NullPointerException("list");
		}
		
		// A friendId of 0 runs no query and reports the last page.
		if(0 == friendId) return true;

		int size = 0;
		Cursor cursor = null;
		try {
			String columns[] = new String[] { "*" };

			String[] selectionArgs = new String[] { friendId + "",userId + "" };
			String selection = "friend_id = ? and "
								+ "user_id = ?";
			
			// The limit "offset,10" skips offset rows and then takes ten. For example, offset 20
			// returns the 21st to 30th newest rows.
			String limit = offset + ",10";
			
			BlossomDbHelper dbHelper = BlossomDbHelper.getInstance(GlobalUtils.getAppContext());
			
			cursor = dbHelper.query("tb_logs_c", columns,selection, selectionArgs,
					"msg_time desc", limit);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// size counts cursor rows, including rows that readChatLog drops. A full page
					// of 10 therefore reports more pages even if some rows were dropped.
					size = cursor.getCount();
					do {
						MChatLog m = readChatLog(type, cursor);
						if (m != null) {
							// Inserting at index 0 reverses the newest-first order and places the
							// page before entries already in the list. For example, rows with
							// times 30, 20 and 10 become [10, 20, 30] ahead of the existing items.
							chatLogs.add(0, m);
						}
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			logger.logError("getChatLogs", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		
		// True also when the query fails before size is set, since size then stays 0.
		return (size < 10);
	}

	@Override
	public int getChatLogCount(long senceMId) {
		int count = 0;
		Cursor cursor = null;
		// Anonymous or logged-out sessions get 0 without any query.
		if(ChatManager.currentUser.isAnonymous() || !GlobalState.isLoggedIn()) return 0;
		try {
			BlossomDbHelper dbHelper = BlossomDbHelper.getInstance(GlobalUtils.getAppContext());
			SQLiteDatabase db = dbHelper.getDatabase();
			// Counts the same user and friend rows that fetchChatLogs pages through, building the
			// ids straight into the SQL text.
			cursor = db.rawQuery("select count(*) as count from "
							+ "tb_logs_c" + " where "
							+ "user_id" + "="
							+ ChatManager.currentUser.getMemberId() + " and "
							+ "friend_id" + "="
							+ senceMId, null);
			
			if (cursor != null && cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			logger.logError("getChatLogCount", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return count;
	}
}
