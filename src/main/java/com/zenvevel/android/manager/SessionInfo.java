package com.zenvevel.android.manager;

/**
 * The chat session's identity for the chat plug-in's HTTP calls: the logged-in passport and the
 * stream id that serves as its key.
 */
public final class SessionInfo {

	private static final SessionInfo INSTANCE = new SessionInfo();

	private SessionInfo() {
	}

	public static SessionInfo getInstance() {
		return INSTANCE;
	}

	public final String getSessionId() {
		return XmppConnector.getConnection().getUserId();
	}

	public final String getSessionToken() {
		return XmppConnector.getConnection().getToken();
	}
}
