/*
 * Refreshes the signed-in user's own details and then the friend list, in that order, because
 * fetchSelfDetail must succeed before getFriend is called. A static idle flag drops a run that
 * starts while another instance is still active, and the finally block sets it back whatever the
 * outcome. The friend data is saved, copied into ChatManager.myFriends, synced and returned as the
 * payload.
 */
package com.zenvevel.android.task;

import android.content.Intent;
import android.text.TextUtils;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.CodedException;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.data.myfriend.FriendResult;
import com.zenvevel.android.data.myfriend.MemberDataResult;
import com.zenvevel.android.service.impl.MyFriendServiceImpl;
import com.zenvevel.android.util.log.Logger;

public final class FriendListTask extends BaseTask {
	/**
	 * Static, so it is shared by every instance of this task.
	 */
	private static boolean idle = true;
	private final Logger logger = new Logger("GetFriendsRun");

	public FriendListTask(int requestCode, Intent intent) {
		super(requestCode, intent);
	}

	/**
	 * Returns true only when the member data came back without a reported failure and was saved;
	 * every false path has already sent a reply.
	 */
	private boolean fetchSelfDetail() {
		boolean re = false;
		String mobile = ChatManager.currentUser.getMobile();
		if (!TextUtils.isEmpty(mobile) && GlobalState.isLoggedIn()) {
			MyFriendServiceImpl s = new MyFriendServiceImpl();
			try {
				MemberDataResult data = s.getMemberDataByPhone(context, mobile);
				if (!reportFailure(data)) {
					ChatManager.updateUserInfo(ChatManager.currentUser, data);
					GlobalState.saveLoginDetail();
					re = true;
				}
			} catch (CodedException e) {
				handleError(e);
			}
		} else {
			logger.logError("getMemberDetail", "m=" + mobile + ", login=" + GlobalState.isLoggedIn());
			sendResult(1, "未登录或服务号为空", null);
		}
		return re;
	}
	
	@Override
	public void run() {
		if (idle) {
			idle = false;
			try {
			if (fetchSelfDetail()) {
				MyFriendServiceImpl s = new MyFriendServiceImpl();
				FriendResult data = null;
				try {
					data = s.getFriend(context, null);
					if (!reportFailure(data)) {
						GlobalState.saveFriendData(data);
						ChatManager.myFriends.clone(data);
						ChatManager.syncFriends(data, true);
						sendResult(0, null, data);
					}
				} catch (CodedException e) {
					handleError(e);
				}
			}
			} finally {
			idle = true;
			}
		} else {
			logger.warn("run", "重复查询");
		}
	}
}
