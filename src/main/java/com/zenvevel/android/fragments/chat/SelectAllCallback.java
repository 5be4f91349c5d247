/*
 * Callback run after a select-all change that copies every target's isChecked flag into the
 * fragment's chosenFriends map, adding checked and removing unchecked targets. It then syncs the
 * selection, redraws the list and refreshes the count, and stops early when targets is null.
 */
package com.zenvevel.android.fragments.chat;

import com.zenvevel.android.adapter.chat.Updatable;
import com.zenvevel.android.data.ChatTarget;

final class SelectAllCallback implements Updatable {

	final InviteMemberFriendsHolder holder;
	
	SelectAllCallback(InviteMemberFriendsHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public void update() {
		if (null == holder.targets) {
			return;
		}
		for (ChatTarget target : holder.targets) {
			if (target.isChecked) {
				holder.fragment.chosenFriends.put(target.getKey(), target);
			} else {
				holder.fragment.chosenFriends.remove(target.getKey());
			}
		}
		holder.fragment.syncSelectedFriends();
		if (null != holder.adapter) {
			holder.adapter.notifyDataSetChanged();
		}
		holder.fragment.refreshSelectedCount();
	}
}
