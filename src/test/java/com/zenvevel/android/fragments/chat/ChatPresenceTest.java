package com.zenvevel.android.fragments.chat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.manager.XmppConnector;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xmpp.connection.ConnectionConfig;
import xmpp.connection.PacketCollector;
import xmpp.connection.XmppConnection;
import xmpp.filter.TypeFilter;
import xmpp.packet.Presence;

/**
 * Presence: zenfund's friends list, once loaded, announces the app's session to the friend mike
 * (FriendPresenceTask), and mike's presence reaching the app (PresenceManager) shows him online in
 * that list. zenfund: no other test opens the app's chat session as that member.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPresenceTest {

	private XmppConnection peer;

	@After
	public void logout() {
		if (peer != null) {
			peer.disconnect();
		}
	}

	/** Whether mike's row in the list shows him online (no offline mark); null while not listed. */
	private static Boolean online(MyFriendFm list) {
		for (int g = 0; list.friendAdapter != null && g < list.friendAdapter.getGroupCount(); g++) {
			for (int c = 0; c < list.friendAdapter.getChildrenCount(g); c++) {
				if (list.friendAdapter.getFriend(g, c).getMemberId() == ChatTextTest.M2) {
					View row = list.friendAdapter.getChildView(g, c, false, null, list.friendListView);
					return View.VISIBLE != row.findViewById(R.id.offline).getVisibility();
				}
			}
		}
		return null;
	}

	@Test
	public void friendsPresenceGoesBothWays() throws Exception {
		ConnectionConfig.chatphoneHost = "127.0.0.1";
		peer = new XmppConnection();
		peer.login(ChatTextTest.P2, ChatTextTest.PASSWORD, "test" + System.nanoTime());
		PacketCollector presences = peer.createPacketCollector(new TypeFilter(Presence.class));
		TestEnv.login(RuntimeEnvironment.getApplication(), ChatTabTest.P4, TestEnv.MEMBER_PASSWORD);
		BlossomService.dispatch(405, null);
		assertTrue(TestEnv.waitFor(() -> XmppConnector.isConnected()));
		final MyFriendFm list = (MyFriendFm) Robolectric.buildActivity(PublicFmActivity.class,
				new Intent().putExtra("Class", MyFriendFm.class)).setup().get()
				.getSupportFragmentManager().getFragments().get(0);
		assertTrue(TestEnv.waitFor(() -> online(list) != null));

		// the loaded list announced the app's session to mike
		String app = XmppConnector.getConnection().getUser();
		Presence got = null;
		for (int i = 0; i < 40 && got == null; i++) {
			// the main looper runs meanwhile (replies the send waits for are handled on it)
			ChatTextTest.idle(100);
			Presence p = (Presence) presences.nextPacket(400);
			got = p != null && app.equals(p.getFrom()) && p.isAvailable() ? p : null;
		}
		assertNotNull(got);

		// mike's app does the same: he shows online
		Presence mine = new Presence(Presence.Type.available);
		mine.setPriority(1);
		mine.setTo(ChatTabTest.P4);
		peer.sendPacket(mine);
		assertTrue(TestEnv.waitFor(() -> Boolean.TRUE.equals(online(list))));
	}
}
