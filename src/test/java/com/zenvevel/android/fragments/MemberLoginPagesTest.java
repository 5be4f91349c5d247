/*
 * Drives the login tab's register and find-back-password buttons, fetches the page each web view
 * loaded from the local server, and checks its form fields. The form posts are then made directly
 * through FriendsNewMemberInviteTest.post, using the SMS code read from the stub's sms endpoint.
 * Each test ends by logging in through the menu with the new password.
 */
package com.zenvevel.android.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.webkit.WebView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.view.MenuActivity;
import com.zenvevel.android.view.WebActivity;
import com.zenvevel.android.view.myfriend.FriendsNewMemberInviteTest;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The login tab's register and find-back-password pages: served from this machine (WH and the member host
 * M of stubs/debug.ini) as forms; a member registered with the register page's form logs in, and the
 * password reset with the other page's form is the one the login takes.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberLoginPagesTest {

	/** The page the login tab's button opens, as its web view loads it: the address and the page. */
	static String[] open(MenuActivity menu, int button) throws Exception {
		// The click starts the next activity, and TestEnv.startNext brings it up as a WebActivity
		// so its web view has loaded a URL.
		menu.findViewById(button).performClick();
		WebActivity page = TestEnv.startNext(WebActivity.class);
		// The Robolectric web view renders nothing, so the page text is fetched separately from
		// the same URL and decoded as UTF-8.
		String url = shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			return new String[] { url, new String(in.readAllBytes(), StandardCharsets.UTF_8) };
		}
	}

	static String code(String mobile) throws Exception {
		// Reads the stub's JSON reply for this mobile and returns its "code" string.
		try (InputStream in = new URL("http://127.0.0.1:8082/stub/sms?mobile=" + mobile).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("code");
		}
	}

	static void login(MenuActivity menu, String account, String password) throws Exception {
		// The package check is passed through TestEnv before the login click.
		TestEnv.passPackageCheck(menu);
		((EditText) menu.findViewById(R.id.username)).setText(account);
		((EditText) menu.findViewById(R.id.password)).setText(password);
		menu.findViewById(R.id.login).performClick();
		// Fails if TestEnv.waitFor gives up before GlobalState reports a logged-in member.
		assertTrue(TestEnv.waitFor(() -> GlobalState.isLoggedIn()));
	}

	@Test
	public void registerPageRegistersAMemberWhoLogsIn() throws Exception {
		MenuActivity menu = TestEnv.launchMenu();
		String[] page = open(menu, R.id.register);
		assertTrue(page[0], page[0].startsWith("http://127.0.0.1:8084/register/toRegister.do"));
		assertTrue(page[1], page[1].contains("action=\"/register/register.do\"") && page[1].contains("formaction=\"/register/sendCode.do\"")
				&& page[1].contains("name=\"account\"") && page[1].contains("name=\"code\"") && page[1].contains("name=\"password\""));

		// the form's code button, then the form
		String mobile = "136" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
		// The mobile is 136 followed by the microsecond clock modulo 10^8, padded to eight digits
		// (123456 gives 13600123456), so each run registers an unused account.
		FriendsNewMemberInviteTest.post("http://127.0.0.1:8084/register/sendCode.do", "account=" + mobile, null);
		// Posts the register form's account, code and password fields, with the code the stub
		// holds for this mobile after the sendCode post.
		String done = FriendsNewMemberInviteTest.post("http://127.0.0.1:8084/register/register.do", "account=" + mobile + "&code="
				+ code(mobile) + "&password=pw2468", null);
		assertTrue(done, done.contains("注册成功"));
		login(menu, mobile, "pw2468");
	}

	@Test
	public void findBackPasswordPageResetsThePassword() throws Exception {
		// Registers a member outside the app, so only the reset flow goes through the menu.
		String mobile = FriendsNewMemberInviteTest.register();
		MenuActivity menu = TestEnv.launchMenu();
		((EditText) menu.findViewById(R.id.username)).setText(mobile);
		// The mobile typed into the username box is carried into the page's URL and prefilled into
		// its account field, as the two asserts check.
		String[] page = open(menu, R.id.findPwd);
		assertTrue(page[0], page[0].startsWith("http://127.0.0.1:8084/member/account/findbackPassword1.do?account=" + mobile));
		assertTrue(page[1], page[1].contains("name=\"account\" value=\"" + mobile + "\"")
				&& page[1].contains("formaction=\"/member/account/findbackPasswordCode.do\""));

		// Requests the reset code first, so code(mobile) returns the code the reset form carries.
		FriendsNewMemberInviteTest.post("http://127.0.0.1:8084/member/account/findbackPasswordCode.do", "account=" + mobile, null);
		String done = FriendsNewMemberInviteTest.post("http://127.0.0.1:8084/member/account/findbackPassword2.do", "account=" + mobile
				+ "&code=" + code(mobile) + "&password=new1357", null);
		assertTrue(done, done.contains("密码已重置"));
		// Logging in with the new password shows the reset took effect.
		login(menu, mobile, "new1357");
	}
}
