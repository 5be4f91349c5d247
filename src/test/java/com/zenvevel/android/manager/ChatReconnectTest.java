/*
 * Drives ConnManager directly with a fresh XmppConnection and a listener that records onConnected
 * in a flag. start points the chat host at loopback and sets the shared current user's passport
 * and password before init and connect. The tests poll the manager's connectThread and attempts
 * fields. stop shuts the manager down, disconnects and resets the current user.
 */
package com.zenvevel.android.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.fragments.chat.ChatTextTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xmpp.connection.ConnectionConfig;
import xmpp.connection.XmppConnection;

/**
 * ConnManager/ReconnectTask against the chat server stand-in (bin/stubs-up): a member with the right
 * password ends connected and the connect thread is released; a wrong password is refused, backs off,
 * and is not retried ("not-authorized" ends the loop).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatReconnectTest {

	private final XmppConnection connection = new XmppConnection();
	private final ConnManager manager = new ConnManager();
	/**
	 * This is volatile because onConnected runs on the connect thread, while the test thread reads
	 * the flag.
	 */
	private volatile boolean connected;

	private final ConnListener listener = new ConnListener() {
		@Override
		public void onConnected() {
			connected = true;
		}

		@Override
		public void onLogin(String account) {
		}
	};

	private void start(String password) {
		ConnectionConfig.chatphoneHost = "127.0.0.1";
		// ChatManager.currentUser is static, so these values must be in place before init and
		// connect read them.
		ChatManager.currentUser.setAnonymous(false);
		ChatManager.currentUser.setPassport(ChatTextTest.P1);
		ChatManager.currentUser.setPwd(password);
		manager.init(connection, listener);
		manager.connect();
	}

	/**
	 * Polls up to 100 times at 100 ms, about 10 s. On timeout it returns silently, and the
	 * assertions that follow report the failure.
	 */
	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(100);
		}
	}

	@After
	public void stop() {
		manager.shutdown();
		connection.disconnect();
		// The reset keeps this test's password on the static user from reaching the next test.
		ChatManager.currentUser.reset();
	}

	@Test
	public void rightPasswordConnectsOnce() throws Exception {
		start(ChatTextTest.PASSWORD);
		waitFor(() -> connected && manager.connectThread == null);
		assertTrue(connected);
		assertTrue(connection.isConnected());
		assertNull(manager.connectThread);
		// A first-try success leaves the attempt counter at zero.
		assertEquals(0, manager.attempts);
	}

	@Test
	public void wrongPasswordBacksOffAndIsNotRetried() throws Exception {
		start(ChatTextTest.PASSWORD + "x");
		// the failed attempt waits (10 s) before deciding; the test cuts the wait short
		waitFor(() -> manager.attempts == 1 && manager.connectThread != null
				&& manager.connectThread.getState() == Thread.State.TIMED_WAITING);
		assertEquals(1, manager.attempts);
		// The back-off thread is interrupted to end its wait early. The join allows it up to 5 s,
		// and the 500 ms sleep gives the manager time to clear connectThread.
		Thread waiting = manager.connectThread;
		waiting.interrupt();
		waiting.join(5000);
		Thread.sleep(500);
		assertNull(manager.connectThread);
		// The count still being 1 after the wait ends shows no second attempt was made.
		assertEquals(1, manager.attempts);
		assertFalse(connected);
		assertFalse(connection.isConnected());
	}
}
