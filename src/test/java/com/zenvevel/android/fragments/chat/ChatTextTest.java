package com.zenvevel.android.fragments.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.manager.XmppConnector;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.view.ChatActivity;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xmpp.connection.ConnectionConfig;
import xmpp.connection.OfflineNotifier;
import xmpp.connection.PacketCollector;
import xmpp.connection.XmppConnection;
import xmpp.filter.IdFilter;
import xmpp.filter.TypeFilter;
import xmpp.muc.service.RoomPresenceSender;
import xmpp.packet.Message;

/**
 * One-to-one chat from the chat screen (ChatActivity -> ChatFm), against the chat server stand-in:
 * member 1 is the app's user, member 2 is on the other end with the app's own xmpp client. A text
 * typed and sent on the screen reaches member 2; member 2's answer shows once in the screen's list.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTextTest extends ChatPeerLogin {

	public static final String P1 = "chen", P2 = "mike", PASSWORD = "123456";
	public static final long M1 = 1003, M2 = 1002;

	/** The chat screen with member 2, opened as the friend list opens it. */
	static ChatActivity openChatWithTwo() {
		Friend two = new Friend();
		two.setFriendId(M2);
		two.setPassport(P2);
		two.setName("Member two");
		two.setMemberFlag(1);
		return Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("friend", two)).setup().get();
	}

	/**
	 * The member logged in as the app does from its login screen: the login screen's request (backend
	 * login, then the member's details), then event 405 starts the chat connection.
	 */
	static void loginAppAs(String passport) throws Exception {
		ConnectionConfig.chatphoneHost = "127.0.0.1";
		TestEnv.passPackageCheck(RuntimeEnvironment.getApplication());
		GlobalState.sendLoginRequest(passport, PASSWORD);
		for (int i = 0; i < 100 && !(GlobalState.isLoggedIn() && passport.equals(ChatManager.currentUser.getPassport())); i++) {
			Thread.sleep(100);
		}
		assertEquals(passport, ChatManager.currentUser.getPassport());
		BlossomService.dispatch(405, null);
		for (int i = 0; i < 200 && !XmppConnector.isConnected(); i++) {
			Thread.sleep(100);
		}
		assertTrue(XmppConnector.isConnected());
	}

	/**
	 * Member 1 logged in as the app does from its login screen (the chat connection is started by
	 * event 405); member 2 logged in with the app's own xmpp client.
	 */
	public static XmppConnection loginApp() throws Exception {
		loginAppAs(P1);
		XmppConnection peer = new XmppConnection();
		peer.login(P2, PASSWORD, "test" + System.nanoTime());
		// messages kept for member 2 by earlier runs are dropped, as the app does after login
		new OfflineNotifier(peer).sendOfflineRequest();
		return peer;
	}

	public static void idle(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			// the main looper's clock moves with real time, so delayed posts run as on a device
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	/**
	 * The first message with that text (messages kept for the member while offline come first).
	 */
	public static Message received(PacketCollector inbox, String text) throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			// the main looper runs meanwhile (replies the send waits for are handled on it)
			idle(100);
			Message m = (Message) inbox.nextPacket(400);
			if (m != null && text.equals(m.getBody())) {
				return m;
			}
		}
		return null;
	}

	/** The connection enters the room under that nick and says the text there; returns once the room echoed it (5 s at most). */
	static void saysInRoom(XmppConnection c, String roomJid, String nick, String text) throws Exception {
		new RoomPresenceSender(c).enterRoom(roomJid + "/" + nick);
		Message m = new Message(roomJid, Message.Type.groupchat);
		m.setBody(text);
		m.setId(m.getPacketID());
		PacketCollector echo = c.createPacketCollector(new IdFilter(m.getId()));
		c.sendPacket(m);
		echo.nextPacket(5000);
	}

	/**
	 * A guest (logged in anonymously, no member, so the member query finds nobody) says the text in the
	 * room, under its account's hash as nick; the guest's connection, for the caller to end.
	 */
	static XmppConnection guestSays(String roomJid, String text) throws Exception {
		XmppConnection guest = new XmppConnection();
		guest.loginAnonymously();
		saysInRoom(guest, roomJid, "" + guest.getAccount().hashCode(), text);
		return guest;
	}

	@Test
	public void textSentFromChatScreenArrivesAndAnswerShows() throws Exception {
		PacketCollector inbox = peer.createPacketCollector(new TypeFilter(Message.class));
		ChatActivity screen = openChatWithTwo();
		idle(300);

		((TextView) screen.findViewById(R.id.chatEdit)).setText("hello two");
		screen.findViewById(R.id.btnSend).performClick();
		idle(300);

		Message got = received(inbox, "hello two");
		assertNotNull(got);
		assertTrue(got.getFrom().startsWith(P1 + "@"));

		Message answer = new Message(P1 + "@" + ConnectionConfig.getChatHost(), Message.Type.chat);
		answer.setBody("hello one");
		answer.setId(answer.getPacketID());
		peer.sendPacket(answer);
		ChatFm fm = (ChatFm) screen.getSupportFragmentManager().findFragmentById(R.id.fmChat);
		boolean shown = false;
		for (int i = 0; i < 50 && !shown; i++) {
			idle(100);
			shown = ChatHistoryTest.shown(fm).contains("hello one");
		}
		assertTrue(shown);
		// handled once: one row on the screen
		idle(1000);
		int rows = 0;
		for (int i = 0; i < fm.adapter.getCount(); i++) {
			rows += answer.getId().equals(fm.adapter.getMessage(i).getMsg().getId()) ? 1 : 0;
		}
		assertEquals(1, rows);
		// the open chat shows it: no notification of it
		NotificationManager notices = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(notices).getAllNotifications()) {
			assertNotEquals("hello one", String.valueOf(shadowOf(n).getContentText()));
		}
	}

	@Test
	public void answerWithBlockInLinkShowsTextAfterIt() throws Exception {
		Set<String> shown = answerShown("<a href=\"http://127.0.0.1:8084/\"><div>see</div></a> after the link", "see");
		assertTrue(shown.stream().anyMatch(t -> t.contains("after the link")));
	}

	@Test
	public void answerWithBareAttributeShowsTextAfterTag() throws Exception {
		Set<String> shown = answerShown("before <span hidden>note</span> after", "before");
		assertTrue(shown.stream().anyMatch(t -> t.contains("note after")));
	}

	/** The peer's answer with this body reaches the open chat; what the chat shows once a row holds {@code first}. */
	private Set<String> answerShown(String body, String first) throws Exception {
		ChatActivity screen = openChatWithTwo();
		idle(300);
		Message answer = new Message(P1 + "@" + ConnectionConfig.getChatHost(), Message.Type.chat);
		answer.setBody(body);
		answer.setId(answer.getPacketID());
		peer.sendPacket(answer);
		ChatFm fm = (ChatFm) screen.getSupportFragmentManager().findFragmentById(R.id.fmChat);
		assertTrue(TestEnv.waitFor(() -> ChatHistoryTest.shown(fm).stream().anyMatch(t -> t.contains(first))));
		return ChatHistoryTest.shown(fm);
	}

	@Test
	public void faceChosenOnPanelIsSent() throws Exception {
		PacketCollector inbox = peer.createPacketCollector(new TypeFilter(Message.class));
		ChatActivity screen = openChatWithTwo();
		idle(300);
		screen.findViewById(R.id.btnBq).performClick();
		idle(500);
		GridView faces = (GridView) screen.findViewById(R.id.gridViewBq);
		faces.performItemClick(faces.getChildAt(0), 0, 0);
		screen.findViewById(R.id.btnSend).performClick();
		Message got = null;
		for (int i = 0; i < 40 && got == null; i++) {
			// the main looper runs meanwhile (replies the send waits for are handled on it)
			idle(100);
			Message m = (Message) inbox.nextPacket(400);
			if (m != null && m.getBody() != null && m.getBody().contains("[smile]")) {
				got = m;
			}
		}
		assertNotNull(got);
	}
}
