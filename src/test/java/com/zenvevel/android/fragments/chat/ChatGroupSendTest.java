/*
 * Checks group send against three live chat sessions. ChatPeerLogin supplies the app logged in as
 * member 1 and member 2's client, and a third client logged in as lily is opened before each test
 * and closed after it. Each test builds the screen under test with Robolectric and waits with
 * ChatTextTest.idle so the main looper and network replies can catch up. Messages are read through
 * packet collectors registered before anything is sent, and a screen started for a result is built
 * from the recorded intent, with its result fed back by hand through receiveResult.
 */
package com.zenvevel.android.fragments.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.data.ChatTarget;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.util.text.LongSparseArray;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.ChatActivity;
import com.zenvevel.android.view.GroupSendActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xmpp.connection.PacketCollector;
import xmpp.connection.XmppConnection;
import xmpp.filter.TypeFilter;
import xmpp.packet.Message;

/**
 * Group send from its screen (GroupSendActivity -> GroupSendFm) against the chat server stand-in:
 * member 1 (the app's user) sends one text to members 2 and 3, and each of them receives it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupSendTest extends ChatPeerLogin {

	static final String P3 = "lily";
	static final long M3 = 1001;

	private XmppConnection three;

	@Before
	public void loginThree() throws Exception {
		// JUnit runs ChatPeerLogin's login first, so peer is already connected when lily's session
		// opens; the nanoTime suffix gives each login its own resource.
		three = new XmppConnection();
		three.login(P3, ChatTextTest.PASSWORD, "test" + System.nanoTime());
	}

	@After
	public void logoutThree() {
		three.disconnect();
	}

	/**
	 * Builds the receiver that the screens take; the tests below key the targets map by getKey of
	 * the result.
	 */
	private static Friend friend(long id, String passport) {
		Friend f = new Friend();
		f.setFriendId(id);
		f.setPassport(passport);
		f.setName("Member " + id);
		f.setMemberFlag(1);
		return f;
	}

	/**
	 * The chat's picture panel: its CC button (抄送) takes the typed text to the group-send screen
	 * with the chat's friend as receiver; sent from there, it reaches the friend.
	 */
	@Test
	public void ccFromChatReachesFriend() throws Exception {
		// Collects every Message packet member 2 gets from here on; received later searches it for
		// the text.
		PacketCollector inbox2 = peer.createPacketCollector(new TypeFilter(Message.class));
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
				new Intent().putExtra("friend", friend(ChatTextTest.M2, ChatTextTest.P2))).setup().get();
		ChatTextTest.idle(300);
		((TextView) chat.findViewById(R.id.chatEdit)).setText("copy to two");
		// Opens the + panel; the idle lets it lay out before its CC button is clicked.
		chat.findViewById(R.id.btnAdd).performClick();
		ChatTextTest.idle(300);
		chat.findViewById(R.id.btnCC).performClick();

		GroupSendActivity screen = TestEnv.startNext(GroupSendActivity.class);
		assertEquals(screen.getString(R.string.group_title_cc),
				((TextView) screen.findViewById(R.id.activity_title_view)).getText().toString());
		// The typed text is carried over to the group-send screen, and sending from there with no
		// change still reaches the chat's friend.
		assertEquals("copy to two", ((TextView) screen.findViewById(R.id.chatEdit)).getText().toString());
		screen.findViewById(R.id.btnSend).performClick();
		ChatTextTest.idle(300);
		assertNotNull(ChatTextTest.received(inbox2, "copy to two"));
	}

	@Test
	public void textReachesEachChosenFriend() throws Exception {
		PacketCollector inbox2 = peer.createPacketCollector(new TypeFilter(Message.class));
		PacketCollector inbox3 = three.createPacketCollector(new TypeFilter(Message.class));
		LongSparseArray<ChatTarget> targets = new LongSparseArray<ChatTarget>();
		for (Friend f : new Friend[] { friend(ChatTextTest.M2, ChatTextTest.P2), friend(M3, P3) }) {
			// Both friends go in as receivers, keyed by their own key, so the screen starts with
			// members 2 and 3 chosen.
			targets.put(f.getKey(), f);
		}
		GroupSendActivity screen = Robolectric.buildActivity(GroupSendActivity.class,
				new Intent().putExtra("type", 3).putExtra("targets", targets)).setup().get();
		ChatTextTest.idle(300);
		((TextView) screen.findViewById(R.id.chatEdit)).setText("hello all");
		screen.findViewById(R.id.btnSend).performClick();
		ChatTextTest.idle(300);

		for (PacketCollector inbox : new PacketCollector[] { inbox2, inbox3 }) {
			Message got = ChatTextTest.received(inbox, "hello all");
			assertNotNull(got);
			// The sender's account name, the part of the from address before '@', must be member
			// 1's, because both copies come from the app's session.
			assertEquals(ChatTextTest.P1, got.getFrom().substring(0, got.getFrom().indexOf('@')));
		}
	}
	@Test
	public void friendDeselectedInSearchIsNoReceiver() throws Exception {
		// lily's group send to mike (王明, her friend): she searches him among the receivers and unticks him
		ChatTextTest.loginAppAs(P3);
		// The app is now logged in as lily, so her friends list is loaded for the receiver chooser
		// to find mike in it.
		TestEnv.loadFriends();
		LongSparseArray<ChatTarget> targets = new LongSparseArray<ChatTarget>();
		Friend mike = friend(ChatTextTest.M2, ChatTextTest.P2);
		targets.put(mike.getKey(), mike);
		GroupSendActivity send = Robolectric.buildActivity(GroupSendActivity.class,
				new Intent().putExtra("type", 3).putExtra("targets", targets)).setup().get();
		ChatTextTest.idle(300);
		send.findViewById(R.id.fwBar).performClick();
		// fwBar starts the receiver chooser for a result; it is built here from the recorded
		// intent, since Robolectric does not start it itself.
		Activity choose = Robolectric.buildActivity(PublicFmActivity.class,
				shadowOf(send).getNextStartedActivityForResult().intent).setup().get();
		ChatTextTest.idle(500);
		// The OK button's label with a count of zero, as it reads when no receiver is ticked; both
		// chooser screens are compared against it.
		String none = choose.getString(R.string.finish) + "(0)";
		TextView search = (TextView) choose.findViewById(R.id.editTextName);
		search.setText(ChatTextTest.P2);
		// Searching starts a further chooser screen for a result, holding the rows that match
		// mike's account name.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent searching = shadowOf(choose).getNextStartedActivityForResult().intent;
		Activity found = Robolectric.buildActivity(PublicFmActivity.class, searching).setup().get();
		ChatTextTest.idle(500);
		ListView rows = ((PullDownView) found.findViewById(R.id.idPullDownView)).getListView();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (((ChatTarget) rows.getAdapter().getItem(i)).getFriendId() == ChatTextTest.M2) {
				// Clicking mike's row, which came in as a receiver, unticks him.
				rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, 0);
			}
		}
		assertEquals(none, ((TextView) found.findViewById(R.id.ok)).getText().toString());
		found.findViewById(R.id.ok).performClick();
		// The search screen's result is handed back to the first chooser by hand, which must then
		// also show no receiver.
		shadowOf(choose).receiveResult(searching, shadowOf(found).getResultCode(), shadowOf(found).getResultIntent());
		assertEquals(none, ((TextView) choose.findViewById(R.id.ok)).getText().toString());
	}
}
