/*
 * Asks the chat service for the presence of the Friend from the "friend" extra, using its passport
 * as "jid". The availability is written back only when the returned user name equals that
 * passport. The Friend is then re-cached under its friend id, and a code 0 reply without a payload
 * is sent. Service errors go through handleError.
 */
package com.zenvevel.android.task;

import android.content.Intent;
import android.text.TextUtils;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.CodedException;
import com.zenvevel.android.data.BlossomPresence;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.service.impl.ChatServiceImpl;

import java.util.HashMap;
import java.util.Map;

public final class PresenceTask extends BaseTask {
	Friend friend;
    
	public PresenceTask(int requestCode, Intent intent) {
        super(requestCode, intent);
        friend = (Friend) intent.getSerializableExtra("friend");
    }

	@Override
	public void run() {
		String passport = friend.getPassport();
		BlossomPresence data = null;
		new ChatServiceImpl();
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("jid", passport);
			data = ChatServiceImpl.getPresence(params);
			if (TextUtils.equals(friend.getPassport(), data.getUserName())) {
				friend.setPresence(data.getAvailable());
				ChatManager.friendCache.put(friend.getFriendId(), friend);
				sendResult(0, null, null);
			}
		} catch (CodedException e) {
			handleError(e);
		}
	}
}
