/*
 * Refreshes the short profile of a member already held in ChatManager.friendCache, keyed by the
 * "memberId" extra. A Friend whose last check time is above 0 is treated as busy and skipped.
 * Otherwise the check time is raised to Integer.MAX_VALUE for the call and set back to 0 in the
 * finally block. On success the Friend is saved, re-cached and sent back with code 0.
 */
package com.zenvevel.android.task;

import android.content.Intent;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.MemDataMiniResult;
import com.zenvevel.android.db.DbRoomMemManager;
import com.zenvevel.android.service.impl.MyFriendServiceImpl;
import com.zenvevel.android.util.log.Logger;

/**
 * 获取会员简要资料
 */
public final class MemberMiniTask extends BaseTask {
	private final Logger logger = new Logger("GetMemDetailMiniRun");

	long memberId;

	public MemberMiniTask(int requestCode, Intent intent) {
		super(requestCode, intent);
		memberId = intent.getLongExtra("memberId", 0);
	}

	private Friend fetchMiniMember(long memberId) {
		MyFriendServiceImpl s = new MyFriendServiceImpl();
		Friend friend = ChatManager.friendCache.get(memberId);
		try {
			// A positive check time is what MemberDetailTask or another run of this task sets
			// while a request is in flight.
			if (friend.getLastCheckTime() > 0) {
				friend = null;
				return null;
			}
			friend.setLastCheckTime(Integer.MAX_VALUE);
			// The id is sent as a decimal string, so 42 becomes "42".
			MemDataMiniResult data = s.getMemDataMini(context, String.valueOf(memberId));
			if (!reportFailure(data)) {
				// Cert status 1 puts the member name in name and clears nick; any other status
				// does the reverse.
				if (1 == data.getMemberCertStatus()) {
					friend.setName(data.getMemberName());
					friend.setNick("");
		        } else {
		        	friend.setName("");
		        	friend.setNick(data.getMemberName());
		        }
	        	friend.setUrl(ChatManager.getAttachmentUrl(data.getMemberIcon()));
				friend.setUpdateTime(System.currentTimeMillis());
				DbRoomMemManager.getInstance().saveOrUpdateFriend(friend, true);
				logger.info("id=" + memberId, friend.getName());
				ChatManager.friendCache.put(memberId, friend);
			} else {
				return null;
			}
		} catch (Exception e) {
			logger.logError("getMemberDetail", e.toString());
			return null;
		} finally {
			if (friend != null) {
				friend.setLastCheckTime(0);
			}
		}
		return friend;
	}

	@Override
	public void run() {
		long id = memberId;
		ChatManager.currentUser.getMemberId();
		Friend friend = fetchMiniMember(id);
		if (friend == null) {
			friend = null;
		}
		if (friend != null) {
			sendResult(0, null, friend);
		}
	}
}
