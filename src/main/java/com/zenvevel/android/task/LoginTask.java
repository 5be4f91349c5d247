/*
 * Signs in with the passport and password from the intent, then loads the member's profile by
 * phone and fills ChatManager.currentUser with it. The steps run in order. An empty password is
 * rejected at once, and 404 is dispatched first when the XMPP connection is up. Login must return
 * a non-failed result before the profile is fetched, and 402 and the success reply follow only
 * after the profile is applied and saved.
 */
package com.zenvevel.android.task;

import android.content.Intent;
import android.text.TextUtils;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.CodedException;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.data.member.account.MemberLoginResult;
import com.zenvevel.android.data.myfriend.MemberData;
import com.zenvevel.android.data.myfriend.MemberDataResult;
import com.zenvevel.android.manager.XmppConnector;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.service.impl.MemberServiceImpl;
import com.zenvevel.android.service.impl.MyFriendServiceImpl;
import com.zenvevel.android.util.log.Logger;

public final class LoginTask extends BaseTask {

	private final Logger logger = new Logger("LoginRun");

	private String passport;
	private String password;
	private MemberLoginResult loginResult;

	public LoginTask(int requestCode, Intent intent) {
		super(requestCode, intent);
		passport = intent.getStringExtra("passport");
		password = intent.getStringExtra("pwd");
	}
	
	/**
	 * Unlike the base class version, this also rejects a nonzero result code, returning null after
	 * reportFailure has already replied.
	 */
	private MemberLoginResult login(String passport, String pwd) {
		MemberLoginResult r = null;
		try {
			new MemberServiceImpl();
			r = MemberServiceImpl.login(context, passport, pwd);
			if (reportFailure(r)) {
				r = null;
			}
		} catch (CodedException e) {
			handleError(e);
		}
		return r;
	}

	@Override
	public void run() {
		if (TextUtils.isEmpty(password)) {
			sendResult(1, context.getString(R.string.login_password_tips), null);
			logger.logError("run", "密码为空");
		} else {
			if (XmppConnector.getConnection().isConnected()) {
				BlossomService.dispatch(404, null);
			}
			loginResult = login(passport, password);
			// A null here means a reply was already sent by reportFailure or handleError.
			if (loginResult != null) {
				MyFriendServiceImpl s = new MyFriendServiceImpl();
				try {
					// The profile is looked up by the passport given at login, used as the phone
					// number.
					MemberDataResult data = s.getMemberDataByPhone(context, passport);
					if (!reportFailure(data)) {
						MemberData memberData = data.getMemberData();
						ChatManager.currentUser.setUserName(memberData.getMemberName());
						ChatManager.currentUser.setMemberId(memberData.getMemberId());
						ChatManager.currentUser.setPassport(memberData.getBlossomId());
						ChatManager.currentUser.setMobile(memberData.getMobile());
						// The password kept here is what BaseTask uses to sign in again when code
						// 6 arrives.
						ChatManager.currentUser.setPwd(password);
						ChatManager.currentUser.setAnonymous(false);
						ChatManager.updateUserInfo(ChatManager.currentUser, data);
						GlobalState.setLoginResult(loginResult);
						GlobalState.saveLoginDetail();
						// Friend data already held by GlobalState is loaded into ChatManager once
						// the login is recorded.
						ChatManager.updateMyFriends(GlobalState.getFriendData());
						BlossomService.dispatch(402, null);
						sendResult(0, null, null);
					}
				} catch (CodedException e) {
					handleError(e);
				}
			}
		}
	}
}
