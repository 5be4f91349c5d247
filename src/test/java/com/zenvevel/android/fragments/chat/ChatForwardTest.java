package com.zenvevel.android.fragments.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.db.ChatLogDb;
import com.zenvevel.android.manager.XmppConnector;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.view.ChatActivity;
import com.zenvevel.android.view.GroupSendActivity;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import xmpp.connection.ConnectionConfig;
import xmpp.connection.OfflineNotifier;
import xmpp.connection.PacketCollector;
import xmpp.connection.XmppConnection;
import xmpp.filter.TypeFilter;
import xmpp.packet.Message;

/**
 * Forward from the chat screen: lily (the app's user) long-presses 王明's message, forwards it
 * (GroupSendActivity), picks 王明 in the receiver picker and sends; 王明 receives the forwarded text
 * and the sent message shows in lily's chat with 王明.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatForwardTest {

	private XmppConnection mike;

	@After
	public void logout() {
		if (mike != null) {
			mike.disconnect();
		}
	}

	static View find(View v, int id, String text) {
		if (v.getId() == id && v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), id, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** 王明 as lily's friend list hands him to the chat screen. */
	static Friend wang() {
		Friend wang = new Friend();
		wang.setFriendId(ChatTextTest.M2);
		wang.setPassport(ChatTextTest.P2);
		wang.setName("王明");
		wang.setMemberFlag(1);
		return wang;
	}

	/** 王明 writes lily this text; it reaches her app (its local chat log) before she opens the chat. */
	static void wangWrites(XmppConnection mike, String text) throws Exception {
		Message m = new Message(ChatManager.currentUser.getPassport() + "@" + ConnectionConfig.getChatHost(), Message.Type.chat);
		m.setBody(text);
		m.setId(m.getPacketID());
		mike.sendPacket(m);
		assertTrue(TestEnv.waitFor(() -> {
			MChatLog latest = ChatLogDb.getInstance().getLatestChatLog(Message.Type.chat, ChatTextTest.M2);
			return latest != null && latest.getLogCon() != null && !latest.getLogCon().isEmpty()
					&& text.equals(latest.getLogCon().get(0).getContent());
		}));
	}

	/** The chat's shown text view of the message with this text: lily scrolls to it, again while the server's sync replaces the list under her. */
	static View shownText(AbsMulChatFm fm, String text) throws Exception {
		assertTrue(TestEnv.waitFor(() -> {
			for (int i = 0; i < fm.adapter.getCount(); i++) {
				MChatLog log = fm.adapter.getMessage(i);
				if (log.getLogCon() != null && !log.getLogCon().isEmpty() && text.equals(log.getLogCon().get(0).getContent())
						&& find(fm.chatListView, R.id.text, text) == null) {
					fm.chatListView.setSelection(i);
				}
			}
			return find(fm.chatListView, R.id.text, text) != null;
		}));
		return find(fm.chatListView, R.id.text, text);
	}

	@Test
	public void forwardedMessageReachesChosenFriend() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ConnectionConfig.chatphoneHost = "127.0.0.1";
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		BlossomService.dispatch(405, null);
		assertTrue(TestEnv.waitFor(() -> XmppConnector.isConnected()));
		mike = new XmppConnection();
		mike.login(ChatTextTest.P2, ChatTextTest.PASSWORD, "test" + System.nanoTime());
		new OfflineNotifier(mike).sendOfflineRequest();
		PacketCollector inbox = mike.createPacketCollector(new TypeFilter(Message.class));

		Friend wang = wang();
		// 王明's message reaches lily's app before she opens the chat: the chat's first sync with the
		// server (which replaces the list) holds it, whatever history earlier runs left
		final String text = "forward me " + System.nanoTime();
		wangWrites(mike, text);
		final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
				new Intent().putExtra("friend", wang)).setup().get();
		final ChatFm fm = (ChatFm) chat.getSupportFragmentManager().findFragmentById(R.id.fmChat);
		// in the chat's list (ChatTextTest's check)
		assertTrue(TestEnv.waitFor(() -> ChatHistoryTest.shown(fm).contains(text)));

		// long-press 王明's message -> Forward
		shownText(fm, text).performLongClick();
		TestEnv.tapBubble(chat.getString(R.string.forward));
		GroupSendActivity send = TestEnv.startNext(GroupSendActivity.class);

		// the receiver line -> the picker: 王明 chosen, Finish(1)
		send.findViewById(R.id.fwBar).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(send).peekNextStartedActivityForResult();
		final PublicFmActivity picker = TestEnv.startNext(PublicFmActivity.class);
		assertTrue(TestEnv.waitFor(() -> find(picker.getWindow().getDecorView(), R.id.name, "王明") != null));
		// 王明's row in the friends page's list
		View row = find(picker.getWindow().getDecorView(), R.id.name, "王明");
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		ListView page = (ListView) row.getParent();
		page.performItemClick(row, page.getPositionForView(row), 0);
		TextView finish = (TextView) picker.findViewById(R.id.ok);
		assertEquals(picker.getString(R.string.finish) + "(1)", finish.getText().toString());
		finish.performClick();
		assertTrue(picker.isFinishing());
		shadowOf(send).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertTrue(((TextView) send.findViewById(R.id.names)).getText().toString().contains("王明"));

		send.findViewById(R.id.btnSend).performClick();
		Message got = null;
		for (int i = 0; i < 40 && got == null; i++) {
			// the main looper runs meanwhile (replies the send waits for are handled on it)
			ChatTextTest.idle(100);
			Message m = (Message) inbox.nextPacket(400);
			if (m != null && m.getBody() != null && m.getBody().contains(text) && !text.equals(m.getBody())) {
				got = m;
			}
		}
		assertNotNull(got);
		// the sent message shows in lily's chat with 王明
		final ChatActivity again = Robolectric.buildActivity(ChatActivity.class,
				new Intent().putExtra("friend", wang)).setup().get();
		final ChatFm fm2 = (ChatFm) again.getSupportFragmentManager().findFragmentById(R.id.fmChat);
		assertTrue(TestEnv.waitFor(() -> {
			for (String t : ChatHistoryTest.shown(fm2)) {
				if (t.contains(text) && !t.equals(text)) {
					return true;
				}
			}
			return false;
		}));
	}
}
