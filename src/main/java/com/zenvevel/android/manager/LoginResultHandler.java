/*
 * Receives the user-info result requested by XmppConnector.requestLogin. On success with what 233
 * it builds the current user and the self friend, then reports login. On a null or failed result
 * it schedules a RetryTask after the connector's retryDelay.
 */
package com.zenvevel.android.manager;

import android.os.Handler;
import android.os.Message;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.data.CustMemberLoginResult;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.User;
import com.zenvevel.android.db.FriendDao;

final class LoginResultHandler extends Handler {
	final XmppConnector owner;

	LoginResultHandler(XmppConnector connector) {
		owner = connector;
	}

	@Override
	public final void handleMessage(Message msg) {
		Result result = (Result) msg.obj;
		// 成功获取到了结果
		if (result != null && result.getResultCode() == 0) {
			switch (msg.what) {
			// user info request
			case 233:
				CustMemberLoginResult info = (CustMemberLoginResult) msg.obj;
				String name = null;
				if (info != null) {
					name = info.getName();
				}
				if (name != null) {
					String userName = info.getUserName();
					User user = new User();
					user.setPassport(userName);
					user.setUserName(name);
					// The member id is the hash code of the returned user name, so the same name
					// always gives the same id.
					user.setMemberId(userName.hashCode());
					Friend user_info = new Friend();
					user_info.setUserMemId(user.getMemberId());
					FriendDao.getInstance().insertFriend(user_info);
					ChatManager.currentUser.clone(user);
					ChatManager.selfFriend.clone(user_info);
					// Login Succeed
					XmppConnector.onLoginSucceed();
				}
				break;

			default:
				break;
			}

		} else {
			// Retry after a delay.
			XmppConnector.retryCount++;
			XmppConnector.logger.logError("\u53d6\u5f97\u8be6\u60c5\u5931\u8d25", "\u6b63\u5728\u91cd\u8bd5");
			// A null result carries no request id, so RetryTask receives 0.
			int requestId = result != null ? result.getRequestId() : 0;
			// A Handler built with no arguments binds to the looper of the thread running
			// handleMessage.
			Handler mHandler = new Handler();
			RetryTask task = new RetryTask(this, requestId);
			mHandler.postDelayed(task, owner.retryDelay);
		}
	}
}
