/*
 * Launches BlossomAndroid three times with chat notice extras after a member login, and reads
 * which activity each launch started. notice builds the launcher intent from a chat type and a
 * target member id. started polls for the next started activity and returns its class name.
 * Polling consumes that start, so each check sees only the launch just made. Type 1 leads to
 * ChatActivity and type 2 to MulChatActivity, while another member's id leads to MenuActivity.
 */
package com.zenvevel.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A chat notice (the launcher started with the "chat" extra) opens the chat for the member it was
 * meant for; one meant for another member shows the start page and the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChatNoticeTest {

	static Intent notice(Application app, int chat, long userId) {
		return new Intent(app, BlossomAndroid.class).putExtra("chat", chat).putExtra("userId", userId);
	}

	static String started(Application app) throws Exception {
		// A one-element array lets the lambda hand the found intent out, since a local captured by
		// a lambda must be effectively final.
		Intent[] next = new Intent[1];
		assertTrue(TestEnv.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
		return next[0].getComponent().getClassName();
	}

	@Test
	public void noticeOpensChatOnlyForCurrentMember() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		long me = ChatManager.currentUser.getMemberId();

		Robolectric.buildActivity(BlossomAndroid.class, notice(app, 1, me)).setup();
		assertEquals(ChatActivity.class.getName(), started(app));
		Robolectric.buildActivity(BlossomAndroid.class, notice(app, 2, me)).setup();
		assertEquals(MulChatActivity.class.getName(), started(app));

		// me + 1 is simply an id other than the logged-in member's, with the same chat type as the
		// first launch.
		Robolectric.buildActivity(BlossomAndroid.class, notice(app, 1, me + 1)).setup();
		assertEquals(MenuActivity.class.getName(), started(app));
	}
}
