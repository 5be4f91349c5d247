package com.zenvevel.android.fragments.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.zenvevel.android.R;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.db.ChatLogDb;
import com.zenvevel.android.util.text.TimeUtil;
import com.zenvevel.android.view.ChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import xmpp.connection.ConnectionConfig;
import xmpp.connection.PacketCollector;
import xmpp.connection.XmppConnection;
import xmpp.filter.IdFilter;
import xmpp.packet.Message;

/**
 * History paging of the one-to-one chat (requests 260/261 to the chat host's history): a chat
 * opened with no local logs shows the newest page of 10 from the server; pulling down (loadMore)
 * brings the next older page.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryTest {

	private XmppConnection peer;

	@After
	public void logout() {
		if (peer != null) {
			peer.disconnect();
		}
	}

	/** The first text of each message the chat list holds. */
	static Set<String> shown(ChatFm fm) {
		Set<String> texts = new HashSet<String>();
		for (int i = 0; i < fm.adapter.getCount(); i++) {
			MChatLog log = fm.adapter.getMessage(i);
			if (log.getLogCon() != null && !log.getLogCon().isEmpty()) {
				texts.add(log.getLogCon().get(0).getContent());
			}
		}
		return texts;
	}

	@Test
	public void newestPageFirstThenOlderOnPull() throws Exception {
		// member 1 wrote 12 messages to member 2 from another device before opening the app
		XmppConnection other = new XmppConnection();
		ConnectionConfig.chatphoneHost = "127.0.0.1";
		other.login(ChatTextTest.P1, ChatTextTest.PASSWORD, "desk" + System.nanoTime());
		for (int n = 1; n <= 12; n++) {
			Message m = new Message(ChatTextTest.P2 + "@" + ConnectionConfig.getChatHost(), Message.Type.chat);
			m.setBody("page " + n);
			m.setId(m.getPacketID());
			PacketCollector echo = other.createPacketCollector(new IdFilter(m.getId()));
			other.sendPacket(m);
			echo.nextPacket(5000);
			echo.cancel();
		}
		other.disconnect();

		peer = ChatTextTest.loginApp();
		// no local logs with member 2 (the app's own "delete chat"; tests of one run share the database)
		ChatLogDb.getInstance().deleteChatLogs(ChatTextTest.M2);
		ChatActivity screen = ChatTextTest.openChatWithTwo();
		ChatFm fm = (ChatFm) screen.getSupportFragmentManager().findFragmentById(R.id.fmChat);
		for (int i = 0; i < 50 && fm.adapter.getCount() < 10; i++) {
			ChatTextTest.idle(100);
		}
		Set<String> first = shown(fm);
		assertEquals(first.toString(), 10, fm.adapter.getCount());
		assertTrue(first.toString(), first.contains("page 12"));
		assertFalse(first.toString(), first.contains("page 2") || first.contains("page 1"));

		fm.loadMore();
		for (int i = 0; i < 50 && !shown(fm).contains("page 1"); i++) {
			ChatTextTest.idle(100);
		}
		assertTrue(shown(fm).contains("page 2") && shown(fm).contains("page 1"));

		// a new message below: the second row shows a time stamp only when its minute differs from the first's
		Message answer = new Message(ChatTextTest.P1 + "@" + ConnectionConfig.getChatHost(), Message.Type.chat);
		answer.setBody("page 13");
		answer.setId(answer.getPacketID());
		peer.sendPacket(answer);
		for (int i = 0; i < 50 && !shown(fm).contains("page 13"); i++) {
			ChatTextTest.idle(100);
		}
		assertTrue(shown(fm).contains("page 13"));
		String minute0 = TimeUtil.formatTime(fm.adapter.getMessage(0).getCreatedTime()).substring(0, 16);
		String minute1 = TimeUtil.formatTime(fm.adapter.getMessage(1).getCreatedTime()).substring(0, 16);
		assertEquals(!minute0.equals(minute1), fm.adapter.getMessage(1).isNeedTimeStamp());
	}
}
