/*
 * Dialog handler for a join reply with no result code: the OK button hides the keyboard and closes
 * the join fragment reached through the handler, and other buttons do nothing here.
 */
package com.zenvevel.android.fragments.chat;

import android.view.View;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.DialogClickListener;

final class JoinRoomRetryListener implements DialogClickListener {

	final InviteMemberFriendsHandler handler;

	JoinRoomRetryListener(InviteMemberFriendsHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			GlobalUtils.hideKeyboardFromActivity(handler.fragment.getActivity());
			handler.fragment.finishFragment();
			break;
		}
	}
}
