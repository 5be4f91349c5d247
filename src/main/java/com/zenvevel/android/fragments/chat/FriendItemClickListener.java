/*
 * Toggles a friend's selection when a row is tapped, keeping the row's isChecked flag and the
 * fragment's chosenFriends map in step. It then resyncs the selected friends, the check-all box,
 * the list and the count.
 */
package com.zenvevel.android.fragments.chat;

import android.view.View;
import android.widget.AdapterView;

import com.zenvevel.android.data.ChatTarget;

final class FriendItemClickListener implements AdapterView.OnItemClickListener {

	final InviteMemberFriendsHolder holder;
	
	FriendItemClickListener(InviteMemberFriendsHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (view != null) {
			// The row view's id, not the position, indexes targets, so this only works if each
			// row's id holds its index in targets.
			int index = view.getId();
			ChatTarget target = holder.targets.get(index);
			if (target.isChecked) {
				target.isChecked = false;
				holder.fragment.chosenFriends.remove(target.getKey());
			} else {
				target.isChecked = true;
				holder.fragment.chosenFriends.put(target.getKey(), target);
			}
			holder.fragment.syncSelectedFriends();
			holder.updateCheckAll();
			if (null != holder.adapter) {
				holder.adapter.notifyDataSetChanged();
			}
			holder.fragment.refreshSelectedCount();
		}
	}
}
