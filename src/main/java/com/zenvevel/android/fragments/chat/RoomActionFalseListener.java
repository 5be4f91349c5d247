/*
 * Dialog listener that, on the left button, sends an auth request for the fragment's room JID with
 * the current user's member id and autoJoin fixed at false. Other buttons are ignored. It differs
 * from RoomActionTrueListener only in that flag.
 */
package com.zenvevel.android.fragments.chat;

import android.view.View;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.DialogClickListener;

/**
 *
 * 房间操作对话框取消操作响应
 *
 */
final class RoomActionFalseListener implements DialogClickListener {

	private final boolean autoJoin;
	final DatingHallDetailFm fragment;

	RoomActionFalseListener(DatingHallDetailFm fragment) {
		this.fragment = fragment;
		this.autoJoin = false;
	}

	@Override
	public final void onClick(View diag) {
		if (R.id.btnLeft == diag.getId()) {
			fragment.sendAuthRequest(fragment.roomJid, String.valueOf(
					ChatManager.currentUser.getMemberId()), autoJoin);
		}
	}
}
