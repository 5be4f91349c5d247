package com.zenvevel.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.data.http.ServiceResponse;
import com.zenvevel.android.fragments.chat.ChatTabsFm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A member's login is restored at the next start (BlossomProvider.onCreate), and the menu opens on the
 * chat tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLoginRestoreTest {

	@Test
	public void loginRestoredAtNextStart() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);

		// the process ends: the app's statics start over, its preferences stay
		GlobalState.loggedIn = false;
		ServiceResponse.resetCookie();
		ChatManager.currentUser.reset();
		// the next start creates the provider as Android does
		TestEnv.createProvider(app);

		assertTrue(GlobalState.isLoggedIn());
		assertEquals(TestEnv.MEMBER_MOBILE, ChatManager.currentUser.getMobile());
		MenuActivity menu = TestEnv.launchMenu();
		assertTrue(TestEnv.shownTab(menu) instanceof ChatTabsFm);
	}
}
