/*
 * Guards and starts a background thread that runs ReconnectTask, which reads this object's
 * connection, credentials and listener, so init must run before connect. connect does nothing
 * while shut down, offline, with the screen off, or while an earlier thread is still recorded.
 * shutdown sets a flag that nothing here clears and wakes a task that is sleeping between retries.
 */
package com.zenvevel.android.manager;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.data.User;
import com.zenvevel.android.util.log.Logger;
import xmpp.connection.XmppConnection;

public final class ConnManager {
	static final Logger logger = new Logger("ConnManager");

	private boolean shutdown = false;

	/**
	 * connect sets this and ReconnectTask clears it; while it is non-null, connect starts no new
	 * thread.
	 */
	Thread connectThread = null;

	private ReconnectTask reconnectTask = new ReconnectTask(this);

	/**
	 * Counts consecutive failures; ReconnectTask chooses its back-off from it and resets it to 0
	 * on success.
	 */
	int attempts = 0;

	XmppConnection connection;

	ConnListener listener;

	String passport;

	String password;

	boolean anonymous;

	/**
	 * Returns the part before '@' of the name the server assigns, or null when the connection is
	 * already connected or no name comes back.
	 */
	final String loginAnonymously() {
		String name = null;
		try {
			logger.debug("loginAnonymously", "thread=" + Thread.currentThread().getId());
			if (!connection.isConnected()) {
				name = connection.loginAnonymously();
				if (name != null) {
					name = name.substring(0, name.indexOf('@'));
				}
			}
			return name;
		} catch (Exception e) {
			throw e;
		}
	}

	public final void shutdown() {
		shutdown = true;
		if (reconnectTask != null) {
			logger.info("shutdown", "\u5f3a\u5236\u5524\u9192\u7ebf\u7a0b");
			// notifyAll needs the monitor of reconnectTask, the same object the task waits on, so
			// a back-off sleep ends at once.
			synchronized (reconnectTask) {
				reconnectTask.notifyAll();
			}
		}

	}

	public final void init(XmppConnection c,ConnListener listener) {
		this.connection = c;
		this.listener = listener;
		User user = ChatManager.currentUser;
		this.passport = user.getPassport();
		this.password = user.getPwd();
		this.anonymous = user.isAnonymous();
	}

	public final synchronized void connect() {
		if (shutdown) {
			logger.warn("connect", "done");

		} else if (GlobalUtils.getNetworkType() == 0) {
			logger.warn("connect", "offline");

		} else if (!GlobalUtils.isScreenOn()) {
			logger.debug("connect", "\u5c4f\u5e55\u5173\u95ed\uff0c\u5ffd\u7565\u91cd\u8fde");

		} else if (connectThread != null
				&& Thread.State.TIMED_WAITING == connectThread.getState()) {
			logger.warn("connect", "waiting, return");
		} else if (connectThread != null) {
			logger.warn("connect", "login, return");
		} else {
			connectThread = new Thread(reconnectTask);
			connectThread.setName("Blossom ConnManager");
			connectThread.start();
		}
	}
}
