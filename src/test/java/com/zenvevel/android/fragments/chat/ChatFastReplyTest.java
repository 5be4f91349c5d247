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
import xmpp.connection.XmppConnection;
import xmpp.muc.service.RoomCreator;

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

	/** A report room of member 1 (the app's user); its jid. */
	private static String reportRoom() throws Exception {
		return new RoomCreator(XmppConnector.getConnection()).createRoom(ConnectionConfig.getReportHost(),
				"Desk", "help", ChatTextTest.M1, 0, 0, 1).getTo();
	}

	/** The room's fast reply screen (FastReplyTabsFm) opened: whether a list of it shows the text within 5 s. */
	private static boolean listedUntreated(String roomJid, String text) throws Exception {
		long roomId = Long.parseLong(roomJid.substring(0, roomJid.indexOf('@')));
		PublicFmActivity screen = Robolectric.buildActivity(PublicFmActivity.class, new Intent()
				.putExtra("Class", FastReplyTabsFm.class).putExtra("roomId", roomId)).setup().get();
		boolean listed = false;
		for (int i = 0; i < 50 && !listed; i++) {
			ChatTextTest.idle(100);
			for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
				for (Fragment c : f.getChildFragmentManager().getFragments()) {
					listed |= c instanceof FastReplyListFm && lists((FastReplyListFm) c, text);
				}
			}
		}
		return listed;
	}

	@Test
	public void memberMessageIsListedUntreated() throws Exception {
		String roomJid = reportRoom();
		ChatTextTest.saysInRoom(peer, roomJid, "" + ChatTextTest.M2, "help me");
		assertTrue(listedUntreated(roomJid, "help me"));
	}

	@Test
	public void guestMessageIsListedUntreated() throws Exception {
		String roomJid = reportRoom();
		// a guest (no member, so the member query finds nobody) writes in the room
		XmppConnection guest = ChatTextTest.guestSays(roomJid, "guest asks");
		boolean listed = listedUntreated(roomJid, "guest asks");
		guest.disconnect();
		assertTrue(listed);
	}
}
