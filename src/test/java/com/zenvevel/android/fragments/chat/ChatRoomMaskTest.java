/*
 * Checks masking of a member's message in a room. Mike, on his own connection, creates a room and
 * invites lily, the app's user, whose room chat screen then receives mike's text. Long-pressing
 * that text must first offer no mask bubble. After mike grants right 8 and the app's stored room
 * shows action 8, masking and confirming must send mike a message whose parent carries action 5
 * and the text, and the row must leave lily's list. Mike's connection is closed in the finally
 * block whatever fails.
 */
package com.zenvevel.android.fragments.chat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.db.DbRoomManager;
import com.zenvevel.android.manager.XmppConnector;
import com.zenvevel.android.view.MulChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import xmpp.connection.ConnectionConfig;
import xmpp.connection.PacketCollector;
import xmpp.connection.XmppConnection;
import xmpp.filter.TypeFilter;
import xmpp.muc.service.RoomAdmin;
import xmpp.muc.service.RoomCreator;
import xmpp.packet.Message;
import xmpp.packet.muc.RoomMemInfo;

/**
 * 屏蔽 in a room's chat: lily, a member of mike's room, long-presses mike's message. Without right 8 the
 * menu has no 屏蔽; once mike grants it, 屏蔽 → 确定 sends the action 5 report of the message, which the
 * chat stand-in marks and relays to mike, and the row leaves lily's chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomMaskTest {

	/** The position of the room chat's message with that text, or -1. */
	private static int position(MulChatFm fm, String text) {
		// Scans the rows in order and compares only the first content item of each message,
		// skipping rows whose content list is null or empty.
		for (int i = 0; i < fm.adapter.getCount(); i++) {
			MChatLog log = fm.adapter.getMessage(i);
			if (log.getLogCon() != null && !log.getLogCon().isEmpty() && text.equals(log.getLogCon().get(0).getContent())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void hostWithRight8MasksMembersMessage() throws Exception {
		ChatTextTest.loginAppAs(ChatRoomAdminTest.OWNER);
		TestEnv.loadFriends();
		XmppConnection mike = new XmppConnection();
		mike.login(ChatRoomAdminTest.PEER, ChatTextTest.PASSWORD, "test" + System.nanoTime());
		try {
			String jid = new RoomCreator(mike).createRoom(ConnectionConfig.getConferenceHost(), "Mask", "s", ChatRoomAdminTest.PEER_ID, 1, 0, 0).getTo();
			// The room id is the local part of the jid: a jid of the form 5@host gives 5.
			long id = Long.parseLong(jid.substring(0, jid.indexOf('@')));
			String lily = ChatRoomAdminTest.OWNER + "@" + ConnectionConfig.getChatHost();
			new RoomAdmin(mike).inviteMembers(jid, Collections.singletonList(new RoomMemInfo(lily, "" + ChatRoomAdminTest.OWNER_ID)), null);
			MulChatActivity chat = Robolectric.buildActivity(MulChatActivity.class,
					new Intent().putExtra("roomId", id).putExtra("name", "Mask").putExtra("roomType", 1)).setup().get();
			MulChatFm fm = (MulChatFm) chat.getSupportFragmentManager().findFragmentById(R.id.fmChat);
			// Waits until the room is in the local store and the app's connection is up before
			// mike speaks.
			assertTrue(TestEnv.waitFor(() -> DbRoomManager.findRoom(id) != null && XmppConnector.isConnected()));
			// nanoTime keeps the text unique, so messages from earlier runs cannot match it.
			String text = "mask me " + System.nanoTime();
			Message hello = new Message(jid, Message.Type.groupchat);
			hello.setBody(text);
			hello.setId(hello.getPacketID());
			mike.sendPacket(hello);
			assertTrue(TestEnv.waitFor(() -> position(fm, text) >= 0));

			// a plain member: no 屏蔽 in the menu
			ChatForwardTest.shownText(fm, text).performLongClick();
			// Here tapBubble is expected to throw IllegalStateException because no mask entry
			// exists. The catch then confirms that the bubble menu itself was shown, so the throw
			// does not come from a missing menu.
			try {
				TestEnv.tapBubble(chat.getString(R.string.mask));
				fail();
			} catch (IllegalStateException shown) {
				assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.myBubbleView).isShown());
			}
			ShadowDialog.getLatestDialog().dismiss();

			// right 8 granted: 屏蔽, then 确定 in the confirm
			new RoomAdmin(mike).authorizeMember(jid, lily, "8");
			assertTrue(TestEnv.waitFor(() -> DbRoomManager.findRoom(id).getAction() == 8));
			// The collector is created before the mask action, so the report cannot arrive before
			// mike is listening.
			PacketCollector inbox = mike.createPacketCollector(new TypeFilter(Message.class));
			ChatForwardTest.shownText(fm, text).performLongClick();
			TestEnv.tapBubble(chat.getString(R.string.mask));
			assertTrue(TestEnv.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(R.string.confirm)));
			Message report = null;
			for (int i = 0; i < 40 && report == null; i++) {
				ChatTextTest.idle(100);
				Message m = (Message) inbox.nextPacket(100);
				// Only a message with a parent counts as the report, so plain room messages are
				// skipped.
				report = m != null && m.getParent() != null ? m : null;
			}
			assertNotNull(report);
			assertTrue(report.toXML(), 5 == report.getParent().getAction() && text.equals(report.getParent().getBody()));
			assertTrue(TestEnv.waitFor(() -> position(fm, text) < 0));
		} finally {
			mike.disconnect();
		}
	}
}
