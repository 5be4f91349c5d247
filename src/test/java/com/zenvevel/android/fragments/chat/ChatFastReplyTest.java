package com.zenvevel.android.fragments.chat;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.manager.XmppConnector;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xmpp.connection.ConnectionConfig;
import xmpp.connection.PacketCollector;
import xmpp.connection.XmppConnection;
import xmpp.filter.IdFilter;
import xmpp.muc.service.RoomCreator;
import xmpp.muc.service.RoomPresenceSender;
import xmpp.packet.IQ;
import xmpp.packet.Message;

/**
 * Fast reply of a report room from its screen (FastReplyTabsFm): member 1 (the app's user) owns a
 * report room, member 2 writes in it, and the message is listed among the untreated ones.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFastReplyTest extends ChatPeerLogin {

	private static boolean lists(FastReplyListFm fm, String text) {
		if (fm == null || fm.adapter == null) {
			return false;
		}
		for (int p = 0; p < fm.adapter.getCount(); p++) {
			MChatLog log = fm.adapter.getChatLog(p);
			if (log != null && log.getLogCon() != null && !log.getLogCon().isEmpty()
					&& text.equals(log.getLogCon().get(0).getContent())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void memberMessageIsListedUntreated() throws Exception {
		IQ created = new RoomCreator(XmppConnector.getConnection()).createRoom(ConnectionConfig.getReportHost(),
				"Desk", "help", ChatTextTest.M1, 0, 0, 1);
		String roomJid = created.getTo();
		long roomId = Long.parseLong(roomJid.substring(0, roomJid.indexOf('@')));
		new RoomPresenceSender(peer).enterRoom(roomJid + "/" + ChatTextTest.M2);
		Message m = new Message(roomJid, Message.Type.groupchat);
		m.setBody("help me");
		m.setId(m.getPacketID());
		PacketCollector echo = peer.createPacketCollector(new IdFilter(m.getId()));
		peer.sendPacket(m);
		echo.nextPacket(5000);

		PublicFmActivity screen = Robolectric.buildActivity(PublicFmActivity.class, new Intent()
				.putExtra("Class", FastReplyTabsFm.class).putExtra("roomId", roomId)).setup().get();
		boolean listed = false;
		for (int i = 0; i < 50 && !listed; i++) {
			ChatTextTest.idle(100);
			for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
				for (Fragment c : f.getChildFragmentManager().getFragments()) {
					listed |= c instanceof FastReplyListFm && lists((FastReplyListFm) c, "help me");
				}
			}
		}
		assertTrue(listed);
	}
	@Test
	public void guestMessageIsListedUntreated() throws Exception {
		IQ created = new RoomCreator(XmppConnector.getConnection()).createRoom(ConnectionConfig.getReportHost(),
				"Desk", "help", ChatTextTest.M1, 0, 0, 1);
		String roomJid = created.getTo();
		long roomId = Long.parseLong(roomJid.substring(0, roomJid.indexOf('@')));
		// a guest (no member, so the member query finds nobody) writes in the room
		XmppConnection guest = new XmppConnection();
		guest.loginAnonymously();
		new RoomPresenceSender(guest).enterRoom(roomJid + "/" + guest.getAccount().hashCode());
		Message m = new Message(roomJid, Message.Type.groupchat);
		m.setBody("guest asks");
		m.setId(m.getPacketID());
		PacketCollector echo = guest.createPacketCollector(new IdFilter(m.getId()));
		guest.sendPacket(m);
		echo.nextPacket(5000);

		PublicFmActivity screen = Robolectric.buildActivity(PublicFmActivity.class, new Intent()
				.putExtra("Class", FastReplyTabsFm.class).putExtra("roomId", roomId)).setup().get();
		boolean listed = false;
		for (int i = 0; i < 50 && !listed; i++) {
			ChatTextTest.idle(100);
			for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
				for (Fragment c : f.getChildFragmentManager().getFragments()) {
					listed |= c instanceof FastReplyListFm && lists((FastReplyListFm) c, "guest asks");
				}
			}
		}
		guest.disconnect();
		assertTrue(listed);
	}
}
