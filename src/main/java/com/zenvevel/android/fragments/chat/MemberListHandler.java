/*
 * Handles member-list operation replies and ignores any that arrive after destroy. Failure codes
 * 1, 2, 3, 4 and 6 only dismiss the progress, with no message. Type 8008 dismisses it and shows a
 * success toast.
 */
package com.zenvevel.android.fragments.chat;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.CustomToast;

import xmpp.muc.service.XmppResponse;

final class MemberListHandler extends Handler {

	final MemberListFm fragment;

	MemberListHandler(MemberListFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.destroyed) {
			return;
		}
		XmppResponse response = (XmppResponse) msg.obj;
		switch (response.getCode()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 6:
			fragment.dismissProgress();
			return;
		}
		switch (response.getType()) {
		case 8008:
			fragment.dismissProgress();
			CustomToast.makeToastById(fragment.context,
					R.string.operation_succeed, Toast.LENGTH_SHORT);
			break;
		}
	}
}
