package com.zenvevel.android.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.fragments.LoginFm;
import com.zenvevel.android.fragments.chat.ChatTabsFm;
import com.zenvevel.android.manager.XmppConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Login from the menu's login tab against the stubs/ backend, and logout from the settings. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

	/** Types the account and password into the shown login tab and presses Login. */
	static void login(MenuActivity menu, String account, String password) {
		TestEnv.passPackageCheck(menu);
		((EditText) menu.findViewById(R.id.username)).setText(account);
		((EditText) menu.findViewById(R.id.password)).setText(password);
		menu.findViewById(R.id.login).performClick();
	}

	static boolean shows(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void rightPasswordOpensChatTab() throws Exception {
		final MenuActivity menu = TestEnv.launchMenu();
		login(menu, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);

		assertTrue("chat tab not shown", TestEnv.waitFor(() -> GlobalState.isLoggedIn() && TestEnv.shownTab(menu) instanceof ChatTabsFm));
		// the chat server took the member's login
		assertTrue(TestEnv.waitFor(() -> XmppConnector.isConnected()));
	}

	@Test
	public void wrongPasswordShowsServerMessage() throws Exception {
		MenuActivity menu = TestEnv.launchMenu();
		login(menu, TestEnv.MEMBER_MOBILE, "wrong-" + TestEnv.MEMBER_PASSWORD);

		// the server's message, in the dialog that follows the progress dialog
		assertTrue(TestEnv.waitFor(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), "用户名或密码错误");
		}));
		assertFalse(GlobalState.isLoggedIn());
		assertTrue(TestEnv.shownTab(menu) instanceof LoginFm);
	}

	@Test
	public void logoutReturnsToAnonymousMenu() throws Exception {
		final MenuActivity menu = TestEnv.launchMenu();
		login(menu, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		// the login's chat session is up before the logout (one still connecting could connect after it)
		assertTrue(TestEnv.waitFor(() -> TestEnv.shownTab(menu) instanceof ChatTabsFm && XmppConnector.isConnected()));

		// me tab -> settings (its title's right button) -> logout (the settings' right button) -> confirm
		menu.findViewById(R.id.home_tab_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TestEnv.shownTab(menu).getView().findViewById(R.id.active_right_btn).performClick();
		PublicFmActivity screen = TestEnv.startNext(PublicFmActivity.class);
		int logouts = logoutsReceived();
		screen.findViewById(R.id.active_right_btn).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(TestEnv.tap(confirm.getWindow().getDecorView(), menu.getString(R.string.confirm)));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(GlobalState.isLoggedIn());
		// the server ended the session, the chat server's connection is closed
		assertTrue(TestEnv.waitFor(() -> logoutsReceived() > logouts && !XmppConnector.isConnected()));

		menu.findViewById(R.id.home_tab_chat).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(TestEnv.shownTab(menu) instanceof LoginFm);
	}

	static int logoutsReceived() throws Exception {
		return TestEnv.received("/logout").split("\"path\":").length - 1;
	}
}
