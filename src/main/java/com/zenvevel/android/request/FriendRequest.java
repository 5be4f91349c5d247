package com.zenvevel.android.request;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the backend for one friend's record (FriendApi.getFriend with the friend's member id). The
 * reply comes to the handler as message 227 with a FriendResult in obj.
 */
public final class FriendRequest {

	private final Context context;

	private final Handler handler;

	public FriendRequest(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public final void getFriend(Long friendId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", String.valueOf(friendId));
		FriendServiceTask call = new FriendServiceTask(context, handler, 227, 0);
		call.setParams(params);
		call.setRequestCode((short) 227);
		new Thread(call).start();
	}
}
