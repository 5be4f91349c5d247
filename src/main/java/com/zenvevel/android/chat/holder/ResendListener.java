/*
 * Confirms a resend: marks the log as sending (ready 2), redraws the list so the row shows
 * progress, then hands the log to the adapter's onMessageAction.
 */
package com.zenvevel.android.chat.holder;

import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.util.ui.ConfirmClickListener;

/**
 * 消息重发确认监听
 */
final class ResendListener implements ConfirmClickListener {
	private final MChatLog chatLog;
	final BaseChatHolder holder;
	ResendListener(BaseChatHolder holder,MChatLog chatLog) {
		this.holder=holder;
		this.chatLog=chatLog;
	}

	@Override
	public final void onClicked(int id, Object data) {
		if (chatLog != null && chatLog != null) {
			// 标记为发送中
			chatLog.setReady(2);
			holder.adapter.notifyDataSetChanged();
		}
		holder.adapter.onMessageAction(chatLog);
	}
}
