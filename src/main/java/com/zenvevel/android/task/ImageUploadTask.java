/*
 * Uploads a chat image and then stores the chat message that carries it. The ChatLog from "cl" is
 * uploaded unless it already has an http link. On success its links are filled in, the message
 * body is rebuilt and the message is inserted or updated in the private or group chat store. The
 * MChatLog from "ml" is sent back with code 0 in both branches, with ready set to 0 when the
 * upload did not succeed.
 */
package com.zenvevel.android.task;

import android.content.Intent;
import android.text.TextUtils;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.CodedException;
import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.system.file.FileUploadForm;
import com.zenvevel.android.data.system.file.FileUploadResult;
import com.zenvevel.android.db.ChatLogDb;
import com.zenvevel.android.db.ChatLogManager;
import com.zenvevel.android.service.impl.SystemServiceImpl;
import com.zenvevel.android.util.json.JsonUtil;
import com.zenvevel.android.util.log.Logger;

import java.io.File;

import xmpp.packet.Message;

public final class ImageUploadTask extends BaseTask {
	private final Logger logger = new Logger("UpImgRun");

	private MChatLog chatMessage;
	private ChatLog chatLog;

	public ImageUploadTask(int requestCode, Intent intent) {
		super(requestCode, intent);
		chatMessage = (MChatLog) intent.getSerializableExtra("ml");
		chatLog = (ChatLog) intent.getSerializableExtra("cl");
	}

	/**
	 * Returns true when the log already has an http link or the upload reports code 0; a null log
	 * returns false.
	 */
	private boolean uploadOrigPic(ChatLog chatLog) {
		boolean re = false;
		if (chatLog == null) {
			return re;
		}
		String link = chatLog.getOrigPicLink();
		if (!TextUtils.isEmpty(link) && link.startsWith("http")) {
			return true;
		}
		String local = chatLog.getOrigPicLocal();
		SystemServiceImpl service = new SystemServiceImpl();
		FileUploadForm form = new FileUploadForm();
		form.setFile(new File(local));
		// The name is the current millisecond count plus ".jpg", for example 1234 gives
		// "1234.jpg".
		form.setFileName(System.currentTimeMillis() + ".jpg");
		form.setUploadType(1);
		form.setNeedThumb("1");
		form.setMaxWidth(100);
		Result data = null;
		try {
			data = service.uploadFile(form);
			if (data != null) {
				switch (data.getResultCode()) {
				case 0:
					String url = ((FileUploadResult) data).getFileUrl();
					String thumbUrl = ((FileUploadResult) data).getThumbFileUrl();
					// Without a thumbnail URL, the full image URL doubles as the thumb link.
					if (thumbUrl == null) {
						chatLog.setThumbLink(url);
					} else {
						chatLog.setThumbLink(thumbUrl);
					}
					chatLog.setOrigPicLink(url);
					re = true;
					break;
				// Codes 1, 2 and 4 mark the log not ready; any other nonzero code leaves it as is
				// and still returns false.
				case 1:
				case 2:
				case 4:
					chatLog.setReady(0);
					break;
				}
			}
		} catch (CodedException e) {
			chatLog.setReady(0);
			logger.logError("uploadImg", e.toString());
		}
		return re;
	}

	@Override
	public void run() {
		if (!uploadOrigPic(chatLog)) {
			chatMessage.setReady(0);
		} else {
			Message msg = chatMessage.getMsg();
			// The body is rebuilt from the message's log contents, and the JSON source is taken
			// from that rebuilt message.
			msg.setBody(ChatManager.joinChatLogs(chatMessage.getLogCon()));
			chatMessage.setSrc(JsonUtil.toJson(msg));
			chatMessage.setMsg(msg);
			if (Message.Type.chat == chatMessage.getChatType()) {
				msg.setType("chat");
				// A message id of 0 means the message has not been stored yet, so it is inserted;
				// otherwise the existing row is updated.
				if (chatMessage.getMsgId() == 0) {
					ChatLogDb.getInstance().insertChatLog(chatMessage);
				} else {
					ChatLogDb.getInstance().updateChatLog(chatMessage);
				}
			} else {
				msg.setType("groupchat");
				if (chatMessage.getMsgId() == 0) {
					ChatLogManager.getInstance().insertChatLog(chatMessage);
				} else {
					ChatLogManager.getInstance().updateChatLog(chatMessage);
				}
			}
		}
		sendResult(0, null, chatMessage);
	}
}
