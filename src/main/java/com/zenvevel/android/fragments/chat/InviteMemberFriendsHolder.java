/*
 * View holder for one friends page of the invite screen. It finds the check-all box, pull-down
 * list and empty tips, turns off pull refresh and the footer, and wires the box and row clicks.
 * targets and adapter are not set here and stay null until assigned. The shared selection lives in
 * the fragment's chosenFriends map.
 */
package com.zenvevel.android.fragments.chat;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.ChooseFriendsAdapter;
import com.zenvevel.android.data.ChatTarget;
import com.zenvevel.android.util.ui.PullDownView;

import java.util.List;

final class InviteMemberFriendsHolder {

	final InviteMemberChooseFriendsFm fragment;
	
	View view;

	CheckBox checkBox;

	PullDownView pullDownView;

	ListView listView;

	ChooseFriendsAdapter adapter;

	TextView emptyTips;

	List<ChatTarget> targets;

	public InviteMemberFriendsHolder(InviteMemberChooseFriendsFm fragment, View view) {
		this.fragment = fragment;
		
		this.view = view;
		
		checkBox = (CheckBox) this.view.findViewById(R.id.check);
		pullDownView = (PullDownView) this.view
				.findViewById(R.id.idPullDownView);
		emptyTips = (TextView) this.view.findViewById(R.id.bottomTips);
		emptyTips.setText(R.string.not_found_friends);
		pullDownView.disableFooter();
		pullDownView.setRefreshEnabled(false);
		pullDownView.resetHeader(true);
		listView = pullDownView.getListView();

		// Both listeners keep a reference to this holder and read its targets and adapter when
		// clicked.
		checkBox.setOnClickListener(new CheckAllClickListener(this));
		listView.setOnItemClickListener(new FriendItemClickListener(this));
	}

	/**
	 * Recomputes each friend's isChecked from chosenFriends and ticks the box only when every
	 * entry is chosen; with no targets it returns and leaves the box unchanged.
	 */
	public void updateCheckAll() {
		if (GlobalState.isListEmpty(targets)) {
			return;
		}
		int size = targets.size();
		ChatTarget friend;
		int count = 0;
		for (int i = 0; i < size; i++) {
			friend = targets.get(i);
			// Null entries are skipped but still counted in size, so they keep the box unticked;
			// three entries with one null and two chosen give count 2 of 3.
			if (friend != null) {
				friend.isChecked = (fragment.chosenFriends.get(friend.getKey())) != null;
				if (friend.isChecked) {
					count++;
				}
			}
		}
		if (size == count) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}
	}
}
