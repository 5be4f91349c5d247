/*
 * Handles replies to sending invitations, ignoring any that arrive after destroy. Any failure code
 * drops the progress, shows an operation-failed toast and stops. Type 8009 closes the fragment
 * with an OK result.
 */
package com.zenvevel.android.fragments.chat;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.CustomToast;

import xmpp.muc.service.XmppResponse;

final class InviteMemberHandler extends Handler {

	final InviteMemberChooseFriendsFm fragment;

	InviteMemberHandler(InviteMemberChooseFriendsFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.destroyed) {
			return;
		}
		XmppResponse response = (XmppResponse) msg.obj;
		// failed request states
		switch (response.getCode()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 6:
			fragment.dismissProgress();
			CustomToast.makeToastById(fragment.context, R.string.operation_fail,
					Toast.LENGTH_SHORT);
			return;
		}
		switch (response.getType()) {
		case 8009:
			fragment.dismissProgress();
			// The result is set before finishing so that the caller receives OK.
			fragment.setResultOk();
			fragment.finishFragment();
			break;
		}
	}
}
