package com.zenvevel.android.receiver;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.manager.XmppConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The screen off for the idle time closes the chat connection (10 s with the debug setting of
 * stubs/debug.ini, 10 min otherwise); the screen on again reconnects the logged-in member.
 */
@RunWith(RobolectricTestRunner.class)
public class StartIdleLogoutTest {

	@Test
	public void screenOffClosesChatAndScreenOnReconnects() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		assertTrue(TestEnv.waitFor(() -> XmppConnector.isConnected()));

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		assertTrue("still connected after the idle time", TestEnv.waitFor(() -> !XmppConnector.isConnected()));

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		assertTrue("not reconnected", TestEnv.waitFor(() -> XmppConnector.isConnected()));
		assertTrue(GlobalState.isLoggedIn());
	}
}
