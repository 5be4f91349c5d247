/*
 * Base for background jobs run as Runnables: a subclass calls a service, then reports back through
 * sendResult, which packs a result code, message and payload into an Intent and hands it with the
 * request code to BlossomService.dispatch. handleError maps a CodedException's error code onto a
 * reported result code. reportFailure turns a null or nonzero-coded Result into a failure report
 * and tells the caller to stop.
 */
package com.zenvevel.android.task;

import android.content.Context;
import android.content.Intent;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.CodedException;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.member.account.MemberLoginResult;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.service.impl.MemberServiceImpl;

import java.io.Serializable;

public abstract class BaseTask implements Runnable {
	int requestCode;
	/**
	 * Hash of the originating Intent, echoed back in each reply unless it is zero.
	 */
	int hash;
	Context context = GlobalUtils.appContext;

	public BaseTask(int requestCode, Intent intent) {
		this.requestCode = requestCode;
		this.hash = BlossomService.getHash(intent);
	}

	/**
	 * Used by handleError for code 6. A CodedException here is fed back into handleError, and the
	 * returned result is not inspected.
	 */
	private MemberLoginResult login(String passport, String pwd) {
		MemberLoginResult r = null;
		try {
			new MemberServiceImpl();
			r = MemberServiceImpl.login(context, passport, pwd);
		} catch (CodedException e) {
			handleError(e);
		}
		return r;
	}
	
	public final void sendResult(int resultCode, String msg, Serializable hashMap) {
		Intent intent = new Intent();
		intent.putExtra("resultCode", resultCode);
		intent.putExtra("msg", msg);
		intent.putExtra("result", hashMap);
    	// A zero hash is treated as absent and left out of the reply.
    	if(hash != 0) {
    		intent.putExtra("hash", hash);
    	}
		intent.putExtra("r", true);
		BlossomService.dispatch(requestCode, intent);
	}
	
	public final void handleError(CodedException e) {
		// Codes 2, 3 and 4 all report 4, code 1 keeps its message, and codes not listed send no
		// reply at all.
		switch (e.getErrorCode()) {
		case 1:
			sendResult(1, e.getMessage(), null);
			break;
		case 2:
		case 3:
		case 4:
			sendResult(4, null, null);
			break;
		case 6:
			// session expired: log in again in the background
			if (GlobalState.isLoggedIn()) {
				// After signing in again with the stored mobile and password, the caller still
				// gets code 1 with the session_fail text; when not logged in, code 6 is passed
				// through unchanged.
				login(ChatManager.currentUser.getMobile(), ChatManager.currentUser.getPwd());
				sendResult(1, context.getString(R.string.session_fail), null);
			} else {
				sendResult(6, null, null);
			}
			break;
		}
	}

	/**
	 * Returns true after it has already sent a code 1 reply, so callers run their success branch
	 * only on false; a null result is reported with an empty message.
	 */
	public final boolean reportFailure(Result result) {
		boolean re = false;
		if (result == null) {
			sendResult(1, "", null);
			re = true;
		} else if (result.getResultCode() != 0) {
			sendResult(1, result.getMessage(), null);
			re = true;
		}
		return re;
	}
}
