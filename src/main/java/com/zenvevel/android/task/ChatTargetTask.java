/*
 * Resolves the comma-separated passports in the "cc" extra into chat targets keyed by friend key.
 * Passports found in the local DbRoomMemManager store are used directly. The rest, except those
 * ending in ".chat.server.example", are joined and sent in one getGroupList call, and the returned
 * members are stored locally and added to the map. The targets map is the payload of a code 0
 * reply, and any exception yields code 1.
 */
package com.zenvevel.android.task;

import android.content.Intent;

import com.zenvevel.android.CodedException;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.data.ChatTarget;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.FriendWithNames;
import com.zenvevel.android.data.GroupListResult;
import com.zenvevel.android.db.DbRoomMemManager;
import com.zenvevel.android.service.impl.ChatServiceImpl;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.LongSparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChatTargetTask extends BaseTask {

	private final Logger logger = new Logger("GetCClistRun");

	private String ccList;
	private LongSparseArray<ChatTarget> targets = new LongSparseArray<ChatTarget>();

	public ChatTargetTask(int requestCode, Intent intent) {
		super(requestCode, intent);
		ccList = intent.getStringExtra("cc");
	}

	/**
	 * Appends a comma after every item and cuts the last one, so ["a","b"] builds "a,b," and
	 * returns "a,b"; an empty list returns null.
	 */
	private static String join(List<String> list) {
		String result = null;
		if (!GlobalState.isListEmpty(list)) {
			StringBuffer sb = new StringBuffer();
			for (String item : list) {
				sb.append(item).append(",");
			}
			result = sb.toString().substring(0, sb.length() - 1);
		}
		return result;
	}

	/**
	 * Maps mobile to passport, cert name to name and account to nick, then puts each Friend both
	 * in targets and in the local store.
	 */
	private void saveGroupMembers(GroupListResult data) {
		for (FriendWithNames f : data.getGroupList()) {
			Friend friend = new Friend();
			friend.setFriendId(f.getMemberId());
			friend.setPassport(f.getMobile());
			friend.setName(f.getCertName());
			friend.setNick(f.getAccount());
			friend.setUrl(f.getImg());
			targets.put(friend.getKey(), friend);
			DbRoomMemManager.getInstance().saveFriend(friend);
		}
	}

	@Override
	public void run() {
		try {
			List<String> passports = new ArrayList<String>();
			for (String passport : ccList.split(",")) {
				Friend friend = DbRoomMemManager.getInstance().getFriendByPassport(passport);
				if (friend != null) {
					targets.put(friend.getKey(), friend);
				} else if (!passport.endsWith(".chat.server.example")) {
					passports.add(passport);
				}
			}
			// When every passport was found locally or skipped, the reply goes out without a
			// network call.
			if (GlobalState.isListEmpty(passports)) {
				sendResult(0, null, targets);
				return;
			}
			String chatUserNames = join(passports);
			GroupListResult data;
			try {
				new ChatServiceImpl();
				Map<String, String> params = new HashMap<String, String>();
				params.put("chatUserNames", chatUserNames);
				params.put("partnerType", "最近通信");
				data = ChatServiceImpl.getGroupList(params);
			} catch (CodedException e) {
				// Only the message is carried over; the outer catch turns this into a code 1
				// reply.
				throw new CodedException(e.getMessage());
			}
			saveGroupMembers(data);
			sendResult(0, null, targets);
		} catch (Exception e) {
			logger.logError("run", e.toString());
			sendResult(1, null, null);
		}
	}
}
