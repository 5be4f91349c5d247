package com.zenvevel.android.fragments.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.view.BlossomAndroid;
import com.zenvevel.android.view.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import xmpp.connection.ConnectionConfig;
import xmpp.connection.XmppConnection;
import xmpp.packet.Message;

/**
 * A message from member 2 while no chat screen is open posts the chat notification; tapping it
 * (its intent, through the launcher) opens the chat with member 2, showing the message.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatNotificationTest {

	private XmppConnection peer;

	@Before
	public void login() throws Exception {
		peer = ChatTextTest.loginApp();
	}

	@After
	public void logout() {
		ChatTextTest.logoutApp();
		peer.disconnect();
	}

	@Test
	public void notificationReopensTheChat() throws Exception {
		final String text = "notice " + System.nanoTime();
		Message m = new Message(ChatTextTest.P1 + "@" + ConnectionConfig.getChatHost(), Message.Type.chat);
		m.setBody(text);
		m.setId(m.getPacketID());
		peer.sendPacket(m);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		final List<Notification> posted = shadowOf(manager).getAllNotifications();
		assertTrue(TestEnv.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				posted.clear();
				posted.addAll(shadowOf(manager).getAllNotifications());
				return !posted.isEmpty() && text.equals(shadowOf(posted.get(0)).getContentText().toString());
			}
		}));

		Robolectric.buildActivity(BlossomAndroid.class, shadowOf(posted.get(0).contentIntent).getSavedIntent()).setup();
		ChatActivity chat = TestEnv.startNext(ChatActivity.class);
		final ChatFm fm = (ChatFm) chat.getSupportFragmentManager().findFragmentById(R.id.fmChat);
		assertTrue(TestEnv.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ChatHistoryTest.shown(fm).contains(text);
			}
		}));
		assertEquals(ChatTextTest.M2, ((Friend) chat.getIntent().getSerializableExtra("friend")).getFriendId());
	}
}
