/*
 * put() and onNewTarget() feed one static bounded queue from any thread, and start() launches a
 * NewTargetManager plus a single daemon thread that drains the queue into handle(). handle() drops
 * errors, receipts, offline summaries and empty messages, then routes chats to handleChat() and
 * room messages to handleRoom(). Both build an incoming MChatLog with toChatLog() and then save,
 * announce, send a receipt and notify, in that order. stop() ends the thread and the manager, and
 * queued messages remain for the next start().
 */
package com.zenvevel.android.manager;

import android.text.TextUtils;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.data.NewTargetData;
import com.zenvevel.android.data.Room;
import com.zenvevel.android.db.DbRoomManager;
import com.zenvevel.android.fragments.chat.ChatFm;
import com.zenvevel.android.fragments.chat.MulChatFm;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.util.json.JsonUtil;
import com.zenvevel.android.util.log.Logger;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import xmpp.connection.OfflineNotifier;
import xmpp.packet.Message;

/**
 * 消息接收队列: messages read from the chat server wait here and are handled on one thread. A
 * message from a friend or a room becomes a chat log that is stored and announced (event 303),
 * with a receipt back when the sender asks for one; while no chat screen of that kind is open it is
 * also posted as a notification. The server's echo of an own message is left to
 * the MessageSendTask waiting for it. A sender or room not yet known goes to NewTargetManager,
 * which fetches it and hands the message back here.
 */
public final class MsgReaderManager implements NewTargetListener {

	static final Logger LOG = new Logger("MsgReader");

	/**
	 * Static, so every instance shares it, and capped at 500; messages put while stopped wait here
	 * until start().
	 */
	private static final BlockingQueue<Message> queue = new ArrayBlockingQueue<Message>(500, true);

	/**
	 * Starts true so the first start() proceeds; volatile because stop() writes it on one thread
	 * while the reader loop reads it on another.
	 */
	private volatile boolean stopped = true;
	private Thread thread;
	private NewTargetManager newTargetManager;

	/**
	 * Never blocks: null is ignored, and on a full queue the message is lost after a log line.
	 */
	public static void put(Message message) {
		if (message == null) {
			return;
		}
		if (!queue.offer(message)) {
			LOG.logError("put", "queue full");
		}
	}

	/**
	 * Synchronized with stop(); a call while running returns early, so an instance never has two
	 * reader threads or two NewTargetManagers.
	 */
	public final synchronized void start() {
		if (!stopped) {
			return;
		}
		stopped = false;
		newTargetManager = new NewTargetManager(this);
		newTargetManager.start();
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!stopped) {
					try {
						// The one-second timeout makes the loop recheck stopped regularly, so it
						// ends even if an interrupt arrives between polls.
						Message message = queue.poll(1, TimeUnit.SECONDS);
						if (message != null) {
							handle(message);
						}
					} catch (InterruptedException e) {
						// stop() ends the loop
					} catch (Exception e) {
						LOG.logError("handle", e.toString());
					}
				}
			}
		});
		thread.setName("Blossom MsgReader");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Setting stopped before interrupting makes the woken poll leave the loop; the queue is not
	 * cleared, so a later start() handles what remains.
	 */
	public final synchronized void stop() {
		stopped = true;
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
		if (newTargetManager != null) {
			newTargetManager.stop();
			newTargetManager = null;
		}
	}

	@Override
	public final void onNewTarget(NewTargetData data) {
		if (data != null && data.getMessage() != null) {
			put(data.getMessage());
		}
	}

	/**
	 * Returns the text after the first '/', or null without one; for "7@x/42" it gives "42", and
	 * bareOf gives "7@x".
	 */
	private static String resourceOf(String jid) {
		int slash = jid == null ? -1 : jid.indexOf('/');
		return slash < 0 ? null : jid.substring(slash + 1);
	}

	private static String bareOf(String jid) {
		int slash = jid == null ? -1 : jid.indexOf('/');
		return slash < 0 ? jid : jid.substring(0, slash);
	}

	/**
	 * Each filter returns early in this order; chat and normal messages reach handleChat,
	 * groupchat and report reach handleRoom, and any other type is dropped.
	 */
	final void handle(Message m) {
		Message.Type type = m.getType();
		if (Message.Type.error == type) {
			LOG.warn("error", String.valueOf(m.getError()));
			return;
		}
		if (m.getRecvId() != null) {
			LOG.debug("receipt", m.getRecvId());
			return;
		}
		if (Message.Type.offline == type) {
			// the kept messages follow this summary; the server may drop them now
			new OfflineNotifier(XmppConnector.getConnection()).sendOfflineRequest();
			return;
		}
		// A message goes on if it has a body or a parent; a subject alone is only logged.
		if (m.getBody() == null && m.getParent() == null) {
			if (m.getSubject() != null) {
				LOG.debug("subject", m.getFrom() + " " + m.getSubject());
			}
			return;
		}
		String from = m.getFrom();
		if (from == null) {
			return;
		}
		if (Message.Type.chat == type || Message.Type.normal == type) {
			handleChat(m, from);
		} else if (Message.Type.groupchat == type || Message.Type.report == type) {
			handleRoom(m, from, type);
		}
	}

	/**
	 * With an empty body and a parent, the parent becomes the content and its own parent the
	 * reference; otherwise the message is the content and its parent the reference. Returns null
	 * when the content parses to no logs, which callers log and drop.
	 */
	private MChatLog toChatLog(Message m, Message.Type type) {
		MChatLog log = new MChatLog();
		log.setChatType(type);
		log.setSenderRole(m.getFromRole());
		log.setDbId(m.getDbId());
		log.setSrc(JsonUtil.toJson(m));
		log.setMsg(m);
		log.setUserMemId(ChatManager.currentUser.getMemberId());
		// A createTime of 0 or less falls back to the current time for both time fields.
		long time = m.getCreateTime() > 0 ? m.getCreateTime() : System.currentTimeMillis();
		log.setCreatedTime(time);
		log.setMsgTime(time);
		log.setCc(m.getCc());
		log.setReady(1);
		log.setInOut(0);
		Message content = m;
		Message ref;
		if (TextUtils.isEmpty(m.getBody()) && m.getParent() != null) {
			content = ChatManager.toMessage(m.getParent());
			ref = ChatManager.toMessage(m.getParent().getParent());
		} else {
			ref = ChatManager.toMessage(m.getParent());
		}
		List<ChatLog> logCon = ChatManager.parseChatLogs(content);
		log.setLogCon(logCon);
		log.setLogRef(ChatManager.parseChatLogs(ref));
		return GlobalState.isListEmpty(logCon) ? null : log;
	}

	private void handleChat(Message m, String from) {
		String passport = ChatManager.stripDomain(bareOf(from));
		if (passport == null || passport.equals(ChatManager.currentUser.getPassport())) {
			return; // an echo of an own message
		}
		Friend friend = ChatManager.getFriendByStr(passport);
		if (friend == null) {
			if (newTargetManager != null) {
				newTargetManager.enqueue(new NewTargetData(passport, null, NewTargetData.T_FRIEND, m));
			}
			return;
		}
		MChatLog log = toChatLog(m, Message.Type.chat);
		if (log == null) {
			LOG.logError("handleChat", m.toString());
			return;
		}
		log.setFriendMemId(friend.getFriendId());
		log.setChatId(friend.getFriendId());
		log.setTo(passport);
		ChatManager.saveChatLog(log);
		ChatManager.saveFriendChat(log, 1);
		ChatManager.sendChatLogEvent(log);
		if (m.isNeedFlag()) {
			ChatManager.notifyReceipt(m);
		}
		// A notification follows only while no ChatFm listener is registered.
		if (!BlossomService.hasListenerOf(ChatFm.class)) {
			ChatManager.openFriendChat(friend, log);
		}
	}

	private void handleRoom(Message m, String from, Message.Type type) {
		String bare = bareOf(from);
		long roomId;
		long senderId;
		try {
			// For "7@x/42" roomId is 7 and senderId 42; a missing resource gives senderId 0, and a
			// missing '@' or a non-numeric part is caught, logged and dropped.
			roomId = Long.parseLong(bare.substring(0, bare.indexOf('@')));
			String res = resourceOf(from);
			senderId = res == null ? 0 : Long.parseLong(res);
		} catch (Exception e) {
			LOG.logError("handleRoom", from);
			return;
		}
		if (senderId == ChatManager.currentUser.getMemberId()) {
			return; // the room's reflection of an own message
		}
		Room room = ChatManager.roomCache.get(roomId);
		if (room == null) {
			room = DbRoomManager.getInstance().findRoom(roomId);
		}
		if (room == null) {
			if (newTargetManager != null) {
				newTargetManager.enqueue(new NewTargetData(null, bare, NewTargetData.T_ROOM, m));
			}
			return;
		}
		MChatLog log = toChatLog(m, type);
		if (log == null) {
			LOG.logError("handleRoom", m.toString());
			return;
		}
		log.setRoomId(roomId);
		// For rooms, friendMemId holds the own member id and chatId the sender, whereas handleChat
		// puts the friend's id in both.
		log.setFriendMemId(ChatManager.currentUser.getMemberId());
		log.setChatId(senderId);
		log.setTo(String.valueOf(roomId));
		ChatManager.saveChatLog(log);
		ChatManager.saveRoomChat(log, 1);
		ChatManager.sendChatLogEvent(log);
		if (m.isNeedFlag()) {
			ChatManager.notifyReceipt(m);
		}
		if (!BlossomService.hasListenerOf(MulChatFm.class)) {
			ChatManager.openChatActivity(roomId, room.getName(), log);
		}
	}
}
