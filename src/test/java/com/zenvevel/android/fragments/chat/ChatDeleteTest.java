package com.zenvevel.android.fragments.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.db.ChatLogDb;
import com.zenvevel.android.manager.XmppConnector;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.view.ChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import xmpp.connection.ConnectionConfig;
import xmpp.connection.XmppConnection;

/**
 * Deleting messages of lily's one-to-one chat with 王明 from the long-press menu: 删除 on one message,
 * and 更多 (multi-select) → tick two → 删除. The rows go, the chat host's deleteMessage.do gets their
 * db ids (one request), and a chat opened again on the server's history does not bring them back.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDeleteTest {

	private static final String DELETE = "/plugins/blossom/messagelog/deleteMessage.do";
	private XmppConnection mike;
	private ChatActivity chat;
	private ChatFm fm;

	@After
	public void logout() {
		if (mike != null) {
			mike.disconnect();
		}
	}

	/** lily logged in, 王明 sends her these texts, then she opens her chat with him. */
	private void openChat(String... texts) throws Exception {
		ConnectionConfig.chatphoneHost = "127.0.0.1";
		TestEnv.login(RuntimeEnvironment.getApplication(), TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		BlossomService.dispatch(405, null);
		assertTrue(TestEnv.waitFor(() -> XmppConnector.isConnected()));
		mike = new XmppConnection();
		mike.login(ChatTextTest.P2, ChatTextTest.PASSWORD, "test" + System.nanoTime());
		for (String text : texts) {
			ChatForwardTest.wangWrites(mike, text);
		}
		chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("friend", ChatForwardTest.wang())).setup().get();
		fm = (ChatFm) chat.getSupportFragmentManager().findFragmentById(R.id.fmChat);
		for (String text : texts) {
			assertTrue(TestEnv.waitFor(() -> ChatHistoryTest.shown(fm).contains(text)));
		}
		// the chat's first sync with the server, which replaces the list, is done
		TestEnv.waitForReplies();
	}

	/** The message with this text in the chat's list. */
	private MChatLog log(String text) {
		for (int i = 0; i < fm.adapter.getCount(); i++) {
			MChatLog log = fm.adapter.getMessage(i);
			if (!log.getLogCon().isEmpty() && text.equals(log.getLogCon().get(0).getContent())) {
				return log;
			}
		}
		return null;
	}

	/** The list's row of that message. */
	private View row(String text) throws Exception {
		View row = ChatForwardTest.shownText(fm, text);
		while (row.getParent() != fm.chatListView) {
			row = (View) row.getParent();
		}
		return row;
	}

	/** The chat opened again with no local logs (as the chat list's delete of the chat leaves it): the server's history. */
	private void reopenOnServerHistory(String kept, String... gone) throws Exception {
		ChatLogDb.getInstance().deleteChatLogs(ChatTextTest.M2);
		ChatManager.setFriendSync(ChatTextTest.M2, false);
		chat = Robolectric.buildActivity(ChatActivity.class, chat.getIntent()).setup().get();
		fm = (ChatFm) chat.getSupportFragmentManager().findFragmentById(R.id.fmChat);
		assertTrue(TestEnv.waitFor(() -> ChatHistoryTest.shown(fm).contains(kept)));
		for (String text : gone) {
			assertFalse(text, ChatHistoryTest.shown(fm).contains(text));
		}
	}

	@Test
	public void deleteOneMessage() throws Exception {
		String kept = "keep " + System.nanoTime(), gone = "delete me " + System.nanoTime();
		openChat(kept);
		((TextView) chat.findViewById(R.id.chatEdit)).setText(gone);
		chat.findViewById(R.id.btnSend).performClick();
		assertTrue(TestEnv.waitFor(() -> log(gone) != null && log(gone).getDbId() > 0));
		long dbId = log(gone).getDbId();
		int before = TestEnv.receivedCount(DELETE);

		ChatForwardTest.shownText(fm, gone).performLongClick();
		TestEnv.tapBubble(chat.getString(R.string.delete));
		assertTrue(TestEnv.waitFor(() -> !ChatHistoryTest.shown(fm).contains(gone)));
		assertTrue(TestEnv.waitFor(() -> TestEnv.receivedSince(DELETE, before).length() == 1));
		assertEquals(String.valueOf(dbId), TestEnv.receivedSince(DELETE, before).getJSONObject(0).getJSONObject("params").getString("ids"));
		reopenOnServerHistory(kept, gone);
	}

	@Test
	public void moreTicksTwoAndDeletesThemInOneRequest() throws Exception {
		String a = "first " + System.nanoTime(), b = "second " + System.nanoTime(), c = "third " + System.nanoTime();
		openChat(a, b, c);
		long idA = log(a).getDbId(), idC = log(c).getDbId();
		int before = TestEnv.receivedCount(DELETE);

		// 更多: the rows show their boxes; 删除 with none ticked changes nothing and sends nothing
		ChatForwardTest.shownText(fm, b).performLongClick();
		TestEnv.tapBubble(chat.getString(R.string.more));
		assertTrue(TestEnv.waitFor(() -> row(a).findViewById(R.id.check).isShown()));
		assertTrue(TestEnv.tap(chat.getWindow().getDecorView(), chat.getString(R.string.delete)));
		TestEnv.waitForReplies();
		assertTrue(ChatHistoryTest.shown(fm).containsAll(Arrays.asList(a, b, c)));
		assertEquals(0, TestEnv.receivedSince(DELETE, before).length());

		ChatForwardTest.shownText(fm, b).performLongClick();
		TestEnv.tapBubble(chat.getString(R.string.more));
		for (String text : new String[] { a, c }) {
			View row = row(text);
			fm.chatListView.performItemClick(row, fm.chatListView.getPositionForView(row), 0);
		}
		assertTrue(TestEnv.tap(chat.getWindow().getDecorView(), chat.getString(R.string.delete)));
		assertTrue(TestEnv.waitFor(() -> !ChatHistoryTest.shown(fm).contains(a) && !ChatHistoryTest.shown(fm).contains(c)));
		assertTrue(ChatHistoryTest.shown(fm).contains(b));
		assertTrue(TestEnv.waitFor(() -> TestEnv.receivedSince(DELETE, before).length() == 1));
		assertEquals(idA + "," + idC, TestEnv.receivedSince(DELETE, before).getJSONObject(0).getJSONObject("params").getString("ids"));
		reopenOnServerHistory(b, a, c);
	}
}
