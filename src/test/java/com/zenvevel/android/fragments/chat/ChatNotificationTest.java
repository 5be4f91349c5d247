/*
 * Checks that incoming messages post notifications while no chat screen is open: member 2's client
 * sends, and each test polls the shadowed NotificationManager with TestEnv.waitFor until the
 * expected notification shows up. The first test then replays the notification's saved intent
 * through the launcher activity and follows it to the chat screen. The second checks that a room
 * message the app has not stored is titled with the room's name.
 */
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import xmpp.connection.ConnectionConfig;
import xmpp.muc.service.RoomAdmin;
import xmpp.muc.service.RoomCreator;
import xmpp.packet.Message;
import xmpp.packet.muc.RoomMemInfo;

/**
 * A message from member 2 while no chat screen is open posts the chat notification; tapping it
 * (its intent, through the launcher) opens the chat with member 2, showing the message.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatNotificationTest extends ChatPeerLogin {

	@Test
	public void notificationReopensTheChat() throws Exception {
		// The nanoTime suffix makes the text unique to this run, so the notification matched is
		// this message's and not one left by an earlier test.
		final String text = "notice " + System.nanoTime();
		Message m = new Message(ChatTextTest.P1 + "@" + ConnectionConfig.getChatHost(), Message.Type.chat);
		m.setBody(text);
		m.setId(m.getPacketID());
		peer.sendPacket(m);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The list object stays final for the callback, which empties and refills it on each poll
		// with the current notifications; the first of them must carry the text.
		final List<Notification> posted = shadowOf(manager).getAllNotifications();
		assertTrue(TestEnv.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				posted.clear();
				posted.addAll(shadowOf(manager).getAllNotifications());
				return !posted.isEmpty() && text.equals(shadowOf(posted.get(0)).getContentText().toString());
			}
		}));
		// member 2 was unknown to the app: it fetched him and names the chat after him
		assertEquals("王明", String.valueOf(shadowOf(posted.get(0)).getContentTitle()));

		// The content intent's saved intent is started on the launcher activity, which in turn
		// starts ChatActivity; startNext picks that one up.
		Robolectric.buildActivity(BlossomAndroid.class, shadowOf(posted.get(0).contentIntent).getSavedIntent()).setup();
		ChatActivity chat = TestEnv.startNext(ChatActivity.class);
		final ChatFm fm = (ChatFm) chat.getSupportFragmentManager().findFragmentById(R.id.fmChat);
		// The chat's rows fill in after the screen opens, so the check polls until the message is
		// among them.
		assertTrue(TestEnv.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ChatHistoryTest.shown(fm).contains(text);
			}
		}));
		assertEquals(ChatTextTest.M2, ((Friend) chat.getIntent().getSerializableExtra("friend")).getFriendId());
	}

	@Test
	public void messageOfUnknownRoomIsNotifiedUnderItsName() throws Exception {
		// member 2's room, member 1 invited: the app has not stored it yet
		final String name = "Room " + System.nanoTime(), text = "room notice " + System.nanoTime();
		// Member 2 creates the room on the conference host; the returned packet is addressed to
		// the room's jid, which the invitation and the message then use.
		String jid = new RoomCreator(peer).createRoom(ConnectionConfig.getConferenceHost(), name, "s", ChatTextTest.M2, 1, 0, 0).getTo();
		new RoomAdmin(peer).inviteMembers(jid, Collections.singletonList(new RoomMemInfo(
				ChatTextTest.P1 + "@" + ConnectionConfig.getChatHost(), "" + ChatTextTest.M1)), null);
		Message m = new Message(jid, Message.Type.groupchat);
		m.setBody(text);
		m.setId(m.getPacketID());
		peer.sendPacket(m);
		final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first notification carrying the text decides each poll by its title; until one
		// titled with the room's name appears, waitFor keeps polling.
		assertTrue(TestEnv.waitFor(() -> {
			for (Notification n : shadowOf(manager).getAllNotifications()) {
				if (text.equals(String.valueOf(shadowOf(n).getContentText()))) {
					return name.equals(String.valueOf(shadowOf(n).getContentTitle()));
				}
			}
			return false;
		}));
	}
}
