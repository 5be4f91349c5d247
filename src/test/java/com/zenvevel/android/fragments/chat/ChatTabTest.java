package com.zenvevel.android.fragments.chat;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zenvevel.android.data.ChatTarget;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xmpp.connection.ConnectionConfig;
import xmpp.connection.XmppConnection;
import xmpp.packet.Message;

/**
 * The menu's chat tab (ChatTabsFm -> ChatListFm) against the stand-ins: after member 2 writes to
 * member 1 (the app's user), the conversation with member 2 is listed on the tab with that message.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTabTest {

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

	private static boolean listsFriend(PublicFmActivity screen, long friendId, String text) {
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			for (Fragment c : f.getChildFragmentManager().getFragments()) {
				if (c instanceof ChatListFm) {
					for (ChatTarget t : ((ChatListFm) c).targets) {
						if (t.getType() == 0 && t.getFriendId() == friendId && String.valueOf(t.getLatestChat()).contains(text)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	@Test
	public void conversationOfNewMessageIsListed() throws Exception {
		Message m = new Message(ChatTextTest.P1 + "@" + ConnectionConfig.getChatHost(), Message.Type.chat);
		m.setBody("hi from two");
		m.setId(m.getPacketID());
		peer.sendPacket(m);
		ChatTextTest.idle(1000);

		PublicFmActivity screen = Robolectric.buildActivity(PublicFmActivity.class,
				new Intent().putExtra("Class", ChatTabsFm.class)).setup().get();
		boolean listed = false;
		for (int i = 0; i < 50 && !listed; i++) {
			ChatTextTest.idle(100);
			listed = listsFriend(screen, ChatTextTest.M2, "hi from two");
		}
		StringBuilder seen = new StringBuilder();
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			for (Fragment c : f.getChildFragmentManager().getFragments()) {
				if (c instanceof ChatListFm) {
					for (ChatTarget t : ((ChatListFm) c).targets) {
						seen.append(t.getFriendId()).append('/').append(t.getType()).append(':').append(t.getLatestChat()).append("; ");
					}
				}
			}
		}
		assertTrue(seen.toString(), listed);
	}
}
