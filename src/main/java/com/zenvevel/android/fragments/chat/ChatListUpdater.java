package com.zenvevel.android.fragments.chat;

import android.view.View;

import com.zenvevel.android.data.ChatTarget;

import java.util.List;

/**
 * Applies the list built by ChatListLoadRunnable on the fragment's handler thread: the shown
 * targets are replaced in place, the empty tips follow, and autoRefresh is turned back on.
 */
final class ChatListUpdater implements Runnable {

	final ChatListFm fragment;

	/**
	 * Set by the load task before posting; null (nothing in the database) keeps the shown list.
	 */
	List<ChatTarget> pendingList;

	ChatListUpdater(ChatListFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			List<ChatTarget> list = pendingList;
			pendingList = null;
			if (list != null) {
				fragment.targets.clear();
				fragment.targets.addAll(list);
			}
			if (fragment.adapter != null) {
				fragment.adapter.notifyDataSetChanged();
			}
			if (fragment.emptyTips != null) {
				fragment.emptyTips.setVisibility(fragment.targets.isEmpty() ? View.VISIBLE : View.GONE);
			}
		} catch (Exception e) {
			ChatListFm.LOG.logError("updateList", e.toString());
		}
		fragment.autoRefresh = true;
	}
}
