/*
 * Sends one chat log as an XMPP message on a worker thread and waits up to 30 seconds for a
 * receipt packet with the same packet id. The receipt's create time decides success. Action
 * messages then broadcast the result code, while ordinary ones are stored through ChatManager by
 * cc, friend or room. Whatever happens, the pending entry keyed by message time leaves the chat
 * log cache, and non-action messages report the outcome through ChatManager.notifySucceed.
 */
package com.zenvevel.android.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.request.BlossomService;

import java.io.Serializable;

import xmpp.connection.PacketCollector;
import xmpp.filter.IdFilter;
import xmpp.packet.Message;

/**
 * 消息发送线程
 */
final class MessageSendTask implements Runnable {
	
	final MsgWriterManager sender;
	MChatLog chatLog;
	
	public MessageSendTask(MsgWriterManager sender, MChatLog message) {
		super();
		this.sender = sender;
		this.chatLog = message;
	}

	@Override
	public final void run() {
		boolean succeed = false;
		// rid and rmid stay -1 when no receipt arrives or an exception is thrown before one does,
		// so the final notification then reports failure with -1 values.
		long rid = -1, rmid = -1;
		long time = chatLog.getMsgTime();
		int res = 0;
		try {
			Message xmpp = sender.dispatch(chatLog);
			// 设置包异步接收器
			PacketCollector collector = sender.connection.createPacketCollector(new IdFilter(
					xmpp.getId()));
			collector.setPacketId("MsgReceiptor");
			Message mine;
			try {
				// 发送消息
				this.sender.connection.sendPacket(xmpp);
				// 获取消息回执（最多等待 30 秒）
				mine = (Message) collector.nextPacket(30000L);
			} finally {
				// 取消该次请求
				collector.cancel();
			}
			if (mine == null) {
				rmid = -1;
			} else {
				rmid = mine.getCreateTime();
			}
			if (mine != null) {
				rid = mine.getDbId();
			}
			// Success rests on the receipt's create time alone; a receipt whose create time is 0
			// counts as failure, though its database id is still passed on.
			succeed = rmid > 0;
			if (succeed)
				res = 1; /* 成功 */
			// 状态改变
			if (chatLog.getAction() != null) {
				Intent intent = new Intent();
				intent.putExtra("actionType", chatLog.getActionType());
				intent.putExtra("action", chatLog.getAction());
				intent.putExtra("createTime", chatLog.getCreatedTime());
				intent.putExtra("resultCode", res);
				intent.putExtra("message", (Serializable) null);
				BlossomService.dispatch(605, intent);
			} else {
				// 保存消息
				if (!TextUtils.isEmpty(chatLog.getCc())) {
					chatLog.setReady(res);
					ChatManager.writeCcToDb(chatLog);
				} else {
					if (Message.Type.chat == chatLog.getChatType()) {
						ChatManager.saveFriendChat(chatLog, -1);
					} else {
						ChatManager.saveRoomChat(chatLog, -1);
					}
				}
			}
		} catch (Exception e) {
			this.sender.log.logError("SendmsgRun", e.toString());
		} finally {
			// 移除缓存
			ChatManager.chatLogCache.remove(time);
			if (chatLog.getAction() == null) {
				ChatManager.notifySucceed(chatLog.getChatType(), chatLog.getMsgId(), succeed, rmid, rid);
			}
		}
	}

}
