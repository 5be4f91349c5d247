package com.zenvevel.android.fragments.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.data.ChatTarget;
import com.zenvevel.android.db.DbRoomManager;
import com.zenvevel.android.view.MenuActivity;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import xmpp.connection.ConnectionConfig;
import xmpp.connection.XmppConnection;
import xmpp.muc.service.RoomAdmin;
import xmpp.muc.service.RoomCreator;
import xmpp.packet.Message;
import xmpp.packet.muc.RoomMemInfo;

/**
 * The menu's chat tab (ChatTabsFm -> ChatListFm) against the stand-ins: after another member writes
 * to member 1 (the app's user), the conversation with that member is listed on the tab with the message;
 * the tab syncs the rooms member 1 belongs to (RoomListManager), and the hall lists them; the menu's
 * unread badge counts a message that arrives while another tab shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTabTest extends ChatPeerLogin {

	/** A seed member no other chat test writes to member 1 as. */
	static final String P4 = "zenfund";
	static final long M4 = 1004;

	private XmppConnection four;

	@Before
	public void loginFour() throws Exception {
		four = new XmppConnection();
		four.login(P4, ChatTextTest.PASSWORD, "test" + System.nanoTime());
	}

	@After
	public void logoutFour() {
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

	@Test
	public void roomsSyncedWhenTabOpensAreInTheHall() throws Exception {
		// member 1 was added to a room of member 2's at the server; the app has synced no room list
		// yet (as after its start or logout)
		String jid = new RoomCreator(peer).createRoom(ConnectionConfig.getConferenceHost(), "Synced", "s", ChatTextTest.M2, 1, 0, 0).getTo();
		final long id = Long.parseLong(jid.substring(0, jid.indexOf('@')));
		new RoomAdmin(peer).inviteMembers(jid, Collections.singletonList(new RoomMemInfo(
				ChatTextTest.P1 + "@" + ConnectionConfig.getChatHost(), "" + ChatTextTest.M1)), null);
		ChatManager.setLastTimestamp(0);
		Robolectric.buildActivity(PublicFmActivity.class, new Intent().putExtra("Class", ChatTabsFm.class)).setup();
		assertTrue(TestEnv.waitFor(() -> DbRoomManager.findRoom(id) != null));

		DatingHallFm hall = (DatingHallFm) ChatRoomAdminTest.shown(ChatRoomAdminTest.open(new Intent().putExtra("Class", DatingHallFm.class)));
		boolean listed = false;
		for (int g = 0; hall.roomAdapter != null && g < hall.roomAdapter.getGroupCount(); g++) {
			for (int c = 0; c < hall.roomAdapter.getChildrenCount(g); c++) {
				listed |= hall.roomAdapter.getRoomAt(g, c).getRoomId() == id;
			}
		}
		assertTrue(listed);
	}

	@Test
	public void messageArrivingWhileMenuShowsOtherTabIsCountedOnBadge() throws Exception {
		MenuActivity menu = TestEnv.launchMenu();
		menu.findViewById(R.id.home_tab_hall).performClick();
		ChatTextTest.idle(300);
		final TextView badge = (TextView) menu.findViewById(R.id.home_unread);
		// messages the stand-in held for member 1 may already be counted
		final int before = badge.getVisibility() == View.VISIBLE ? Integer.parseInt(badge.getText().toString()) : 0;

		Message m = new Message(ChatTextTest.P1 + "@" + ConnectionConfig.getChatHost(), Message.Type.chat);
		m.setBody("badge from four");
		m.setId(m.getPacketID());
		four.sendPacket(m);
		TestEnv.waitFor(() -> badge.getVisibility() == View.VISIBLE && !String.valueOf(before).equals(badge.getText().toString()));
		assertEquals(String.valueOf(before + 1), badge.getText().toString());
	}
}
