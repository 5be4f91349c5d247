/*
 * Tapping an entry in the group list moves the friends pager to the page at the same position;
 * nothing happens before the pager exists.
 */
package com.zenvevel.android.fragments.chat;

import android.view.View;
import android.widget.AdapterView;

final class InviteMemberItemClickListener implements
		AdapterView.OnItemClickListener {

	final InviteMemberChooseFriendsFm fragment;

	InviteMemberItemClickListener(InviteMemberChooseFriendsFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (null == fragment.pager) {
			return;
		}
		fragment.pager.setCurrentItem(position);
	}
}
