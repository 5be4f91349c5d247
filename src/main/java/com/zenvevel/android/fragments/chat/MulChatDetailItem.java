/*
 * Pairs a count with a list of chat logs, tied to a multi-chat detail fragment; the list arrives
 * as a raw List.
 */
package com.zenvevel.android.fragments.chat;

import com.zenvevel.android.data.ChatLog;

import java.util.List;

final class MulChatDetailItem {

	final MulChatDetailFm fragment;
	
	int count;

	List<ChatLog> items;

	public MulChatDetailItem(MulChatDetailFm fragment, int count, List items) {
		this.fragment = fragment;
		
		this.count = count;
		this.items = items;
	}
}
