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
 * The menu's chat tab (ChatTabsFm -> ChatListFm) against the stand-ins: after another member writes
 * to member 1 (the app's user), the conversation with that member is listed on the tab with the message.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTabTest {

	/** A seed member no other chat test writes to member 1 as. */
	static final String P4 = "zenfund";
	static final long M4 = 1004;

	private XmppConnection peer, four;

	@Before
	public void login() throws Exception {
		peer = ChatTextTest.loginApp();
		four = new XmppConnection();
		four.login(P4, ChatTextTest.PASSWORD, "test" + System.nanoTime());
	}

	@After
	public void logout() {
		ChatTextTest.logoutApp();
		peer.disconnect();
		four.disconnect();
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
		m.setBody("hi from four");
		m.setId(m.getPacketID());
		four.sendPacket(m);
		ChatTextTest.idle(1000);

		PublicFmActivity screen = Robolectric.buildActivity(PublicFmActivity.class,
				new Intent().putExtra("Class", ChatTabsFm.class)).setup().get();
		boolean listed = false;
		for (int i = 0; i < 50 && !listed; i++) {
			ChatTextTest.idle(100);
			listed = listsFriend(screen, M4, "hi from four");
		}
		assertTrue(listed);
	}
}
