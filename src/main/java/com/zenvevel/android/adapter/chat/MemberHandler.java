/*
 * Reacts to responses for the member list's room requests: codes 1 to 4 and 6 show a failure
 * toast, while any other code with type 8010 removes the row at pendingPosition and refreshes the
 * list.
 */
package com.zenvevel.android.adapter.chat;

import android.os.Handler;
import android.os.Message;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.CustomToast;

import xmpp.muc.service.XmppResponse;

final class MemberHandler extends Handler {
	final MemberListAdapter adapter;


	MemberHandler(MemberListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be an XmppResponse, or the cast throws.
		XmppResponse resp = (XmppResponse) msg.obj;
		switch (resp.getCode()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 6:
			CustomToast.makeToastById(adapter.appContext, R.string.operation_fail, 0);
			break;
		default:
			switch (resp.getType()) {
			case 8010:
				adapter.members.remove(adapter.pendingPosition);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}


	
	
}
