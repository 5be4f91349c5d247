package com.zenvevel.android.fragments.chat;

import org.junit.After;
import org.junit.Before;

import xmpp.connection.XmppConnection;

/**
 * Chat tests with member 1 logged in through the app and member 2 (peer) through the app's own xmpp
 * client (ChatTextTest.loginApp) before each test; member 2's session ends after it, the app's
 * (logout, chat connection) with the test (TestBlossomApp).
 */
public abstract class ChatPeerLogin {

	protected XmppConnection peer;

	@Before
	public void login() throws Exception {
		peer = ChatTextTest.loginApp();
	}

	@After
	public void logout() {
		if (peer != null) {
			peer.disconnect();
		}
	}
}
