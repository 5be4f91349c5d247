package com.zenvevel.android.view.myfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenvevel.android.TestEnv;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Members registered through the register page: one's invitation shows in the other's pending invitations. */
@RunWith(RobolectricTestRunner.class)
public class FriendsNewMemberInviteTest {

	/** Posts the form; the answer: the session cookie it sets (JSESSIONID=...), else its page. */
	public static String post(String url, String form, String cookie) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		assertEquals(200, c.getResponseCode());
		String session = null;
		for (java.util.Map.Entry<String, java.util.List<String>> h : c.getHeaderFields().entrySet()) {
			for (String set : "Set-Cookie".equalsIgnoreCase(h.getKey()) ? h.getValue() : Collections.<String>emptyList()) {
				session = set.startsWith("JSESSIONID=") ? set.split(";")[0] : session;
			}
		}
		try (InputStream in = c.getInputStream()) {
			return session != null ? session : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A new member, registered as the register page's form does it (code sent, then the form sent); its mobile. */
	public static String register() throws Exception {
		String mobile = "137" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
		post("http://127.0.0.1:8084/register/sendCode.do", "account=" + mobile, null);
		String code;
		try (InputStream in = new URL("http://127.0.0.1:8082/stub/sms?mobile=" + mobile).openStream()) {
			code = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("code");
		}
		post("http://127.0.0.1:8084/register/register.do", "account=" + mobile + "&code=" + code + "&password=" + TestEnv.MEMBER_PASSWORD, null);
		return mobile;
	}

	@Test
	public void newMembersInvitationShowsInInviteesList() throws Exception {
		String inviter = register(), invitee = register();
		// the inviter's session (the app sends the password's MD5) invites the invitee
		String session = post("http://127.0.0.1:8082/login", "passportNo=" + inviter + "&password=e10adc3949ba59abbe56e057f20f883e", null);
		post("http://127.0.0.1:8082/member/invite/" + invitee, "reason=1&validateMsg=hi", session);

		// chat tab -> friends -> my invitations, as the invitee
		MyInvitedTabsFragmentActivity invitations = FriendsInvitationTest.openInvitationsOf(invitee);
		View pending = ((MyInvitedListFm) invitations.fragments.get(0)).getView();
		// a member registered without a name is named by the mobile
		assertTrue(TestEnv.waitFor(() -> FriendsInvitationTest.row(pending, inviter) != null));
	}
}
