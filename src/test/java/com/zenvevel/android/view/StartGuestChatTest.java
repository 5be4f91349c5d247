package com.zenvevel.android.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.fragments.LoginFm;
import com.zenvevel.android.manager.XmppConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Nobody logged in: the opened menu starts a guest's chat session (an anonymous chat login and the
 * guest name the server gives it), while the chat tab still offers the member login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGuestChatTest {

	@Test
	public void menuStartsGuestChat() throws Exception {
		MenuActivity menu = TestEnv.launchMenu();

		assertTrue(TestEnv.waitFor(() -> XmppConnector.isConnected() && ChatManager.currentUser.getPassport() != null
				&& TestEnv.received("/sh/getGuestCode.do").contains(ChatManager.currentUser.getPassport())));
		assertTrue(ChatManager.currentUser.isAnonymous());
		assertFalse(GlobalState.isLoggedIn());
		assertTrue(TestEnv.shownTab(menu) instanceof LoginFm);
	}
}
