/*
 * Callbacks through which a chat log list reports forward, reply, delete, selection, edit-mode and
 * data-change events.
 */
package com.zenvevel.android.adapter.chat;

import com.zenvevel.android.data.MChatLog;

public interface ChatLogListener {
	void onForward(MChatLog mChatLog);
	void onReply(MChatLog mChatLog);
	void onDelete(MChatLog mChatLog);
	void onEditModeChanged(boolean enabled);
	void onItemSelected(MChatLog mChatLog);
	void onDataChanged();
}
