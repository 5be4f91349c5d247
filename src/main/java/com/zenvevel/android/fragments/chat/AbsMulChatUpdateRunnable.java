/*
 * Deferred task that asks the fragment's adapter to update one message's state, addressed by group
 * and child position plus their ids, and redraws the list only when the adapter reports a change.
 * If the adapter is gone by the time this runs, the task does nothing.
 */
package com.zenvevel.android.fragments.chat;

final class AbsMulChatUpdateRunnable implements Runnable {

	final AbsMulChatFm fragment;

	private final int groupPosition;

	private final int childPosition;

	private final long groupId;

	private final long childId;

	AbsMulChatUpdateRunnable(AbsMulChatFm fragment, int groupPosition,
			int childPosition, long groupId, long childId) {
		this.fragment = fragment;

		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		this.groupId = groupId;
		this.childId = childId;
	}

	@Override
	public void run() {
		if (fragment.adapter == null) {
			return;
		}
		boolean changed = fragment.adapter.updateMessageState(groupPosition, childPosition, groupId,
				childId);
		if (changed) {
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
