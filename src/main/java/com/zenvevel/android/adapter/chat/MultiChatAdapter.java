/*
 * Connects row actions of a group chat log list to app screens and to the service. Tapping a row's
 * item opens the member detail screen for that message's chat id, and a message action restamps
 * the log, saves it and then dispatches it.
 */
package com.zenvevel.android.adapter.chat;

import android.content.Context;
import android.content.Intent;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.db.ChatLogManager;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TimeUtil;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.myfriend.MemberDetailFm;

import java.util.List;

public final class MultiChatAdapter extends BaseMulChatAdapter {

	private static final Logger LOG = new Logger("MulChatAdapter");

	public MultiChatAdapter(Context context, List<MChatLog> messages,
			ChatLogListener chatLogListener) {
		super(context, messages, chatLogListener);
	}

	
	
	@Override
	public void addMessage(MChatLog message) {

	}

	@Override
	public void onItemAction(int position) {
		// MemberDetailFm goes in the "Class" extra alongside memberId, which is taken from the
		// message's getChatId, with force_refresh true and type 1.
		Intent intent = new Intent(appContext,PublicFmActivity.class);
		long memberId = getMessage(position).getChatId();
		intent.putExtra("memberId", memberId);
		intent.putExtra("force_refresh", true);
		intent.putExtra("type", 1);
		intent.putExtra("Class", MemberDetailFm.class);
		GlobalState.startActivityFromContext(context, intent);
		// 弹出聊天人的信息。
	}

	@Override
	public void onMessageAction(MChatLog mChatLog) {
		 //更改时间戳
		 try {
			 mChatLog.setTo(String.valueOf(mChatLog.getRoomId()));
			 Intent intent = new Intent();
			 // Created and message times get the same value from
			 // TimeUtil.millisSince(BlossomApp.startTime), and the log is saved before dispatch so
			 // the stored copy carries it; any exception is only logged.
			 mChatLog.setCreatedTime(TimeUtil.millisSince(BlossomApp.startTime));
			 mChatLog.setMsgTime(mChatLog.getCreatedTime());
			 intent.putExtra("chatLog", mChatLog);
			 		 
			 ChatLogManager.getInstance().updateChatLog(mChatLog);
			 
			 BlossomService.dispatch(401,
			 intent);
			 
			 
		} catch (Exception e) {
			LOG.logError("requestResend", e.toString());
		}

	}

}
