/*
 * Drops entry groupIndex of selectedFriends from the selection by removing it from both maps. It
 * then rebinds the pager's current page so its rows and check-all box reflect the removal, and
 * refreshes the count. Any failure is only logged.
 */
package com.zenvevel.android.fragments.chat;

import com.zenvevel.android.data.ChatTarget;
import com.zenvevel.android.util.ui.IndexListener;

final class InviteMemberRemoveListener implements IndexListener {

	final InviteMemberChooseFriendsFm fragment;

	InviteMemberRemoveListener(InviteMemberChooseFriendsFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onIndexChanged(int groupIndex) {
		try {
			ChatTarget target = fragment.selectedFriends.valueAt(groupIndex);
			fragment.chosenFriends.remove(Long.valueOf(target.getKey()));
			fragment.selectedFriends.remove(target.getKey());
			fragment.bindPageView(fragment.pager.getCurrentItem());
			fragment.refreshSelectedCount();
		} catch (Exception e) {
			InviteMemberChooseFriendsFm.LOG.error("onItemClick", e.toString());
		}
	}
}
