package com.zenvevel.android.manager;

import android.text.TextUtils;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.util.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import xmpp.connection.XmppConnection;
import xmpp.packet.Message;

/**
 * 消息发送队列: each chat log to send runs as a MessageSendTask (send, then wait for the server's
 * echo). Logs handed over while the connection is down wait here and go out in resendAll() after
 * the next login.
 */
public final class MsgWriterManager {

	final Logger log = new Logger("MsgWriter");

	final XmppConnection connection;

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private final List<MChatLog> pending = new ArrayList<MChatLog>();

	public MsgWriterManager(XmppConnection connection) {
		this.connection = connection;
	}

	public final void send(MChatLog chatLog) {
		if (chatLog == null) {
			return;
		}
		if (chatLog.isReceipt()) {
			// receipts are not echoed: sent without waiting
			if (connection.isConnected()) {
				connection.sendPacket(dispatch(chatLog));
			}
			return;
		}
		if (!connection.isConnected()) {
			synchronized (pending) {
				pending.add(chatLog);
			}
			log.warn("send", "queued until login");
			return;
		}
		executor.execute(new MessageSendTask(this, chatLog));
	}

	public final void resendAll() {
		List<MChatLog> logs;
		synchronized (pending) {
			logs = new ArrayList<MChatLog>(pending);
			pending.clear();
		}
		for (MChatLog chatLog : logs) {
			executor.execute(new MessageSendTask(this, chatLog));
		}
	}

	/**
	 * The XMPP message for a chat log: a receipt (XEP-0184) for a log marked as receipt, else the
	 * log's message addressed to the friend's or the room's jid, with the body made from the
	 * log's contents and a fresh id that the server's echo carries back.
	 */
	final Message dispatch(MChatLog chatLog) {
		Message.Type type = chatLog.getChatType() == null ? Message.Type.chat : chatLog.getChatType();
		Message msg;
		if (chatLog.isReceipt()) {
			msg = new Message(chatLog.getTo(), Message.Type.receipt);
			msg.setNeedFlag(false);
			msg.setRecvId(chatLog.getReceiptId());
		} else {
			msg = chatLog.getMsg() == null ? new Message() : chatLog.getMsg();
			String to = chatLog.getTo();
			if (Message.Type.chat == type) {
				if (to != null && to.indexOf('@') < 0) {
					to = ChatManager.toJidWithDomain(to);
				}
			} else {
				String room = chatLog.getRoomId() > 0 ? String.valueOf(chatLog.getRoomId()) : to;
				if (room != null && room.indexOf('@') < 0) {
					to = Message.Type.report == type ? ChatManager.toJidWithDomainG(room) : ChatManager.toJidWithDomainF(room);
				}
			}
			msg.setTo(to);
			msg.setType(type.name());
			if (chatLog.getLogCon() != null && !chatLog.getLogCon().isEmpty()) {
				msg.setBody(ChatManager.joinChatLogs(chatLog.getLogCon()));
			}
			if (!TextUtils.isEmpty(chatLog.getCc())) {
				msg.setCc(chatLog.getCc());
			}
			msg.setNeedFlag(true);
		}
		msg.setFrom(connection.getUser());
		msg.setId(msg.getPacketID());
		return msg;
	}
}
