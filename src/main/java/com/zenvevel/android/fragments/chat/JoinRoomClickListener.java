/*
 * Handles the dialog shown after a successful room join. On the ok button it calls
 * ActivityCollector.finishAll and then opens MulChatActivity with the fragment's room id, name and
 * type as extras. Other buttons do nothing. The fragment is reached through the handler that built
 * this listener.
 */
package com.zenvevel.android.fragments.chat;

import android.content.Intent;
import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.DialogClickListener;
import com.zenvevel.android.view.ActivityCollector;
import com.zenvevel.android.view.MulChatActivity;

final class JoinRoomClickListener implements DialogClickListener {

	final DatingHallDetailHandler handler;

	JoinRoomClickListener(DatingHallDetailHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(View diag) {
		if (R.id.ok == diag.getId()) {
			ActivityCollector.getInstance().finishAll();
			Intent gotoIntent = new Intent(handler.fragment.context,
					MulChatActivity.class);
			gotoIntent.putExtra("roomId", handler.fragment.roomId);
			gotoIntent.putExtra("name",
					handler.fragment.roomName);
			gotoIntent.putExtra("roomType",
					handler.fragment.roomType);
			handler.fragment.startActivity(gotoIntent);
		}
	}
}
