/*
 * Specializes BaseMulChatAdapter for member chats: addMessage ignores new messages, and an item
 * action opens the member detail screen for the message's friend member id with force_refresh set.
 * A message action passes the MChatLog to BlossomService.dispatch under code 401.
 */
package com.zenvevel.android.adapter.chat;

import android.content.Context;
import android.content.Intent;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.myfriend.MemberDetailFm;

import java.util.List;

public final class MemberChatAdapter extends BaseMulChatAdapter {
	
	public MemberChatAdapter(Context context, List<MChatLog> chatLogs, ChatLogListener listener) {
		super(context, chatLogs, listener);
	}

	@Override
	public final void addMessage(MChatLog message) {
	}

	@Override
	public final void onItemAction(int position) {
		// The intent is built with appContext but started through context.
		Intent intent = new Intent(this.appContext, PublicFmActivity.class);
		ChatLog chatLog = getMessage(position);
		
		intent.putExtra("force_refresh", true);
		intent.putExtra("memberId", chatLog.getFriendMemId());
		intent.putExtra("type", 1);
		intent.putExtra("Class", MemberDetailFm.class);
		GlobalState.startActivityFromContext(context, intent);
	}
	@Override
	public final void onMessageAction(MChatLog mChatLog) {
		Intent intent = new Intent();
		intent.putExtra("chatLog", mChatLog);
		BlossomService.dispatch(401, intent);
	}
}
