package com.zenvevel.android.fragments.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.db.ChatLogDb;
import com.zenvevel.android.manager.XmppConnector;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.view.ChatActivity;
import com.zenvevel.android.view.GroupSendActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xmpp.connection.ConnectionConfig;
import xmpp.connection.OfflineNotifier;
import xmpp.connection.PacketCollector;
import xmpp.connection.XmppConnection;
import xmpp.filter.TypeFilter;
import xmpp.packet.Message;

/**
 * Reply to all from the one-to-one chat: 王明 sends lily (the app's user) a message with 陈晨 in cc;
 * lily long-presses it, 回复全部 opens the group send addressed to 王明 and 陈晨 (the cc looked up,
 * request 802, without lily), and her answer, the message quoted under its forward title, reaches both.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatReplyAllTest {

	private final XmppConnection mike = new XmppConnection(), chen = new XmppConnection();

	@After
	public void logout() {
		mike.disconnect();
		chen.disconnect();
	}

	/** Lily logged in through the app; event 405 starts her chat connection. */
	@Before
	public void login() throws Exception {
		ConnectionConfig.chatphoneHost = "127.0.0.1";
		TestEnv.login(RuntimeEnvironment.getApplication(), TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		BlossomService.dispatch(405, null);
		assertTrue(TestEnv.waitFor(() -> XmppConnector.isConnected()));
	}

	/** The chat with 王明 opened, his message with that text long-pressed and 回复全部 tapped: the group send that opens. */
	private static GroupSendActivity replyAll(String text) throws Exception {
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("friend", ChatForwardTest.wang())).setup().get();
		ChatFm fm = (ChatFm) chat.getSupportFragmentManager().findFragmentById(R.id.fmChat);
		ChatForwardTest.shownText(fm, text).performLongClick();
		TestEnv.tapBubble(chat.getString(R.string.as_all));
		assertTrue(TestEnv.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
		return TestEnv.startNext(GroupSendActivity.class);
	}

	@Test
	public void replyAllReachesSenderAndCc() throws Exception {
		PacketCollector[] inboxes = new PacketCollector[2];
		int i = 0;
		for (XmppConnection c : new XmppConnection[] { mike, chen }) {
			c.login(c == mike ? ChatTextTest.P2 : ChatTextTest.P1, ChatTextTest.PASSWORD, "test" + System.nanoTime());
			new OfflineNotifier(c).sendOfflineRequest();
			inboxes[i++] = c.createPacketCollector(new TypeFilter(Message.class));
		}
		// 王明 writes to lily with 陈晨 in cc, as his group send does
		final String text = "to all " + System.nanoTime();
		Message hello = new Message(ChatManager.currentUser.getPassport(), Message.Type.chat);
		hello.setCc(ChatManager.currentUser.getPassport() + "," + ChatTextTest.P1);
		hello.setBody(text);
		hello.setId(hello.getPacketID());
		mike.sendPacket(hello);

		GroupSendActivity send = replyAll(text);
		assertEquals(send.getString(R.string.group_title_reply_all),
				((TextView) send.findViewById(R.id.activity_title_view)).getText().toString());
		// 陈晨 has no real name yet (not certified), so the lookup names her by her account
		assertEquals("王明、" + ChatTextTest.P1 + "(2)", ((TextView) send.findViewById(R.id.names)).getText().toString());

		((TextView) send.findViewById(R.id.chatEdit)).setText("noted");
		send.findViewById(R.id.btnSend).performClick();
		for (PacketCollector inbox : inboxes) {
			Message got = null;
			for (int n = 0; n < 40 && got == null; n++) {
				ChatTextTest.idle(100);
				Message m = (Message) inbox.nextPacket(400);
				got = m != null && m.getBody() != null && m.getBody().contains(text) && !text.equals(m.getBody()) ? m : null;
			}
			assertNotNull(got);
			// her answer, then 王明's message under its forward title
			assertTrue(got.getBody(), got.getBody().matches("(?s)noted.*转发自王明（.*）：" + text));
		}
	}

	@Test
	public void replyAllOfHistoryWithOneCcOpensGroupSend() throws Exception {
		mike.login(ChatTextTest.P2, ChatTextTest.PASSWORD, "test" + System.nanoTime());
		new OfflineNotifier(mike).sendOfflineRequest();
		// 王明's group send to lily alone: she is the one name in its cc
		final String text = "to one " + System.nanoTime();
		Message hello = new Message(ChatManager.currentUser.getPassport(), Message.Type.chat);
		hello.setCc(ChatManager.currentUser.getPassport());
		hello.setBody(text);
		hello.setId(hello.getPacketID());
		mike.sendPacket(hello);
		assertTrue(TestEnv.waitFor(() -> {
			MChatLog latest = ChatLogDb.getInstance().getLatestChatLog(Message.Type.chat, ChatTextTest.M2);
			return latest != null && latest.getLogCon() != null && text.equals(latest.getLogCon().get(0).getContent());
		}));
		// lily deletes the chat (the app's own "delete chat"): opened again, it shows the server's history
		ChatLogDb.getInstance().deleteChatLogs(ChatTextTest.M2);

		GroupSendActivity send = replyAll(text);
		assertEquals("王明(1)", ((TextView) send.findViewById(R.id.names)).getText().toString());
	}
}
