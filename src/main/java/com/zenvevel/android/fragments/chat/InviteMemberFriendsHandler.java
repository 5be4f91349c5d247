/*
 * Main-thread handler for the join-room reply of JoinRoomCheckFm, ignoring messages that arrive
 * after the fragment is destroyed. It first screens the response code for failures. For type 8002
 * it then reads the ResultIQ and shows a message for each result code. When the result has no
 * code, it shows a dialog whose OK button closes the fragment.
 */
package com.zenvevel.android.fragments.chat;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.CustomToast;

import xmpp.muc.service.XmppResponse;
import xmpp.packet.muc.ResultIQ;

final class InviteMemberFriendsHandler extends Handler {

	final JoinRoomCheckFm fragment;

	InviteMemberFriendsHandler(JoinRoomCheckFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.destroyed) {
			return;
		}
		XmppResponse response = (XmppResponse) msg.obj;
		// Codes 2 and 4 stop here with a network error toast; codes 1, 3 and 6 only drop the
		// progress and still fall through to the type check.
		switch (response.getCode()) {
		case 1:
			fragment.dismissProgress();
			break;
		case 2:
			fragment.dismissProgress();
			CustomToast.makeToastById(fragment.context, R.string.network_error,
					Toast.LENGTH_SHORT);
			return;
		case 3:
			fragment.dismissProgress();
			break;
		case 4:
			fragment.dismissProgress();
			CustomToast.makeToastById(fragment.context, R.string.network_error,
					Toast.LENGTH_SHORT);
			return;
		case 6:
			fragment.dismissProgress();
			break;
		}
		switch (response.getType()) {
		case 8002:
			fragment.dismissProgress();
			JoinRoomCheckFm.LOG.debug("", "加入房间");
			ResultIQ resultIQ = (ResultIQ) response.getData();
			// A missing result is reported as a network error.
			if (null == resultIQ) {
				CustomToast.makeToastById(fragment.context,
						R.string.network_error, Toast.LENGTH_SHORT);
				break;
			}
			if (null != resultIQ.getCode()) {
				String msgShow;
				// Codes 404, 405 and 409 each get their own message; any other code counts as a
				// successful join.
				switch (resultIQ.getCode()) {
				case 404:
					msgShow = fragment.getString(R.string.join_room_404);
					fragment.showMessage(msgShow);
					break;
				case 405:
					msgShow = fragment.getString(R.string.join_room_405);
					fragment.showMessage(msgShow);
					break;
				case 409:
					msgShow = fragment.getString(R.string.join_room_409);
					fragment.showMessage(msgShow);
					break;
				default:
					fragment.showJoinResult(fragment.getString(R.string.join_room_success));
					break;
				}
			} else {
				// With no code, the retry listener is attached so the dialog's OK hides the
				// keyboard and closes the fragment.
				String msgShow = fragment.getString(R.string.join_room_null);
				fragment.showDialogWithListener(msgShow,
						new JoinRoomRetryListener(this));
			}
			break;
		}
	}
}
