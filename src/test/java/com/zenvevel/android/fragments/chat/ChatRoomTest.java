package com.zenvevel.android.fragments.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.manager.XmppConnector;
import com.zenvevel.android.view.MulChatActivity;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xmpp.connection.ConnectionConfig;
import xmpp.connection.PacketCollector;
import xmpp.connection.XmppConnection;
import xmpp.filter.TypeFilter;
import xmpp.muc.service.RoomCreator;
import xmpp.muc.service.RoomQuery;
import xmpp.packet.IQ;
import xmpp.packet.Message;
import xmpp.packet.muc.RoomInfo;
import xmpp.packet.muc.RoomPresence;

/**
 * Rooms from their screens against the chat server stand-in: member 1 (the app's user) creates a
 * room on CreateRoomFm and changes its subject on the room's detail screen; member 1 joins, from the
 * detail screen, a room member 2 opened to everyone, and chats in a room's chat screen. Member 2 checks
 * with the app's own xmpp client.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest extends ChatPeerLogin {

	static final String P1 = ChatTextTest.P1, P2 = ChatTextTest.P2, PASSWORD = ChatTextTest.PASSWORD;
	static final long M1 = ChatTextTest.M1, M2 = ChatTextTest.M2;

	private static Activity open(Intent intent) throws InterruptedException {
		Activity screen = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		ChatTextTest.idle(300);
		return screen;
	}

	/** Whether the room chat's list shows a message with that text within 5 s. */
	private static boolean shows(MulChatFm fm, String text) throws InterruptedException {
		boolean shown = false;
		for (int i = 0; i < 50 && !shown; i++) {
			ChatTextTest.idle(100);
			for (int p = 0; p < fm.adapter.getCount() && !shown; p++) {
				MChatLog log = fm.adapter.getMessage(p);
				shown = log.getLogCon() != null && !log.getLogCon().isEmpty()
						&& text.equals(log.getLogCon().get(0).getContent());
			}
		}
		return shown;
	}

	/** Member 1 opens the room's chat screen, which joins the room: the screen, once member 2 sees the join. */
	private MulChatActivity openJoined(long roomId, String name) throws InterruptedException {
		PacketCollector occupants = peer.createPacketCollector(new TypeFilter(RoomPresence.class));
		MulChatActivity screen = Robolectric.buildActivity(MulChatActivity.class,
				new Intent().putExtra("roomId", roomId).putExtra("name", name).putExtra("roomType", 1)).setup().get();
		boolean joined = false;
		for (int i = 0; i < 25 && !joined; i++) {
			ChatTextTest.idle(100);
			RoomPresence p = (RoomPresence) occupants.nextPacket(100);
			joined = p != null && p.getFrom().endsWith("/" + M1);
		}
		assertTrue(joined);
		return screen;
	}

	@Test
	public void roomCreatedOnScreenAndSubjectChanged() throws Exception {
		Activity create = open(new Intent().putExtra("Class", CreateRoomFm.class));
		((EditText) create.findViewById(R.id.roomName)).setText("Hall");
		((EditText) create.findViewById(R.id.roomSubject)).setText("topic");
		create.findViewById(R.id.active_right_btn).performClick();
		Intent detail = null;
		for (int i = 0; i < 50 && detail == null; i++) {
			ChatTextTest.idle(100);
			detail = shadowOf(create).getNextStartedActivity();
		}
		assertNotNull(detail);
		String roomJid = detail.getStringExtra("jid");
		RoomInfo info = new RoomQuery(peer).fetchRoomInfo(roomJid);
		assertEquals("Hall", info.getName());
		assertEquals(M1, info.getCreatorId());

		// the creator edits the title and subject from the detail screen's head
		Activity screen = open(detail);
		screen.findViewById(R.id.layoutHead).performClick();
		Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(EditTitleSubjectFm.class, edit.getSerializableExtra("Class"));
		Intent result = new Intent().putExtra("titleText", "Hall").putExtra("subjectText", "new topic");
		shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, result);
		TextView subject = (TextView) screen.findViewById(R.id.subject);
		for (int i = 0; i < 50 && !subject.getText().toString().contains("new topic"); i++) {
			ChatTextTest.idle(100);
		}
		assertTrue(subject.getText().toString(), subject.getText().toString().contains("new topic"));
		assertEquals("new topic", new RoomQuery(peer).fetchRoomInfo(roomJid).getSubject());
	}

	@Test
	public void roomJoinedFromDetailScreen() throws Exception {
		// member 2 opens a room to everyone (allowJoin 1) and stays in it
		IQ created = new RoomCreator(peer).createRoom(ConnectionConfig.getConferenceHost(), "Open", "all", M2, 0, 0, 1);
		String roomJid = created.getTo();
		PacketCollector occupants = peer.createPacketCollector(new TypeFilter(RoomPresence.class));
		Activity screen = open(new Intent().putExtra("Class", DatingHallDetailFm.class)
				.putExtra("jid", roomJid).putExtra("roomName", "Open").putExtra("isJoin", false)
				.putExtra("roomId", Long.parseLong(roomJid.substring(0, roomJid.indexOf('@')))));
		assertTrue(TestEnv.waitFor(() -> screen.findViewById(R.id.btnRed).getVisibility() == android.view.View.VISIBLE));
		screen.findViewById(R.id.btnRed).performClick();
		RoomPresence joined = null;
		for (int i = 0; i < 10 && joined == null; i++) {
			ChatTextTest.idle(200);
			RoomPresence p = (RoomPresence) occupants.nextPacket(100);
			if (p != null && p.getFrom().endsWith("/" + M1)) {
				joined = p;
			}
		}
		assertNotNull(joined);
	}

	@Test
	public void memberSeesRelationsOnDetailOfRelatedRoom() throws Exception {
		// member 1 is in member 2's room (its chat screen opened), then opens its detail as a
		// relation row does (isJoin false): the membership check shows the relation row
		String roomJid = new RoomCreator(peer).createRoom(ConnectionConfig.getConferenceHost(), "Linked", "l", M2, 0, 0, 1).getTo();
		long roomId = Long.parseLong(roomJid.substring(0, roomJid.indexOf('@')));
		Robolectric.buildActivity(MulChatActivity.class,
				new Intent().putExtra("roomId", roomId).putExtra("name", "Linked").putExtra("roomType", 1)).setup();
		ChatTextTest.idle(500);
		Activity screen = open(new Intent().putExtra("Class", DatingHallDetailFm.class).putExtra("jid", roomJid)
				.putExtra("roomName", "Linked").putExtra("isJoin", false).putExtra("roomId", roomId));
		assertTrue(TestEnv.waitFor(() -> ((DatingHallDetailFm) ChatRoomAdminTest.shown(screen)).roomInfo != null));
		ChatTextTest.idle(300);
		assertTrue(screen.findViewById(R.id.relation).isShown());
	}

	@Test
	public void textInRoomChatReachesMember() throws Exception {
		// member 2 owns a room open to everyone; member 1 opens its chat screen, which joins it
		IQ created = new RoomCreator(peer).createRoom(ConnectionConfig.getConferenceHost(), "Talk", "t", M2, 0, 0, 1);
		String roomJid = created.getTo();
		long roomId = Long.parseLong(roomJid.substring(0, roomJid.indexOf('@')));
		PacketCollector inbox = peer.createPacketCollector(new TypeFilter(Message.class));
		MulChatActivity screen = openJoined(roomId, "Talk");
		((TextView) screen.findViewById(R.id.chatEdit)).setText("hello room");
		screen.findViewById(R.id.btnSend).performClick();
		ChatTextTest.idle(300);
		Message got = ChatTextTest.received(inbox, "hello room");
		assertNotNull(got);
		assertTrue(got.getFrom(), got.getFrom().endsWith("/" + M1));

		// member 2's answer shows in member 1's room chat
		Message answer = new Message(roomJid, Message.Type.groupchat);
		answer.setBody("hello back");
		answer.setId(answer.getPacketID());
		peer.sendPacket(answer);
		MulChatFm fm = (MulChatFm) screen.getSupportFragmentManager().findFragmentById(R.id.fmChat);
		assertTrue(shows(fm, "hello back"));
	}

	@Test
	public void guestTextShowsInRoomHistory() throws Exception {
		// member 2 owns a room open to everyone; a guest (no member, so the member query finds
		// nobody) writes in it before member 1 opens its chat screen
		String roomJid = new RoomCreator(peer).createRoom(ConnectionConfig.getConferenceHost(), "Guests", "g", M2, 0, 0, 1).getTo();
		long roomId = Long.parseLong(roomJid.substring(0, roomJid.indexOf('@')));
		XmppConnection guest = ChatTextTest.guestSays(roomJid, "guest hello");

		// member 1 joins from the room's chat screen, whose first history request may go out before
		// the join; opened again, the screen shows the room's newest page from the server's history
		openJoined(roomId, "Guests");
		MulChatActivity screen = Robolectric.buildActivity(MulChatActivity.class,
				new Intent().putExtra("roomId", roomId).putExtra("name", "Guests").putExtra("roomType", 1)).setup().get();
		MulChatFm fm = (MulChatFm) screen.getSupportFragmentManager().findFragmentById(R.id.fmChat);
		boolean shown = shows(fm, "guest hello");
		guest.disconnect();
		assertTrue(shown);
	}
}
