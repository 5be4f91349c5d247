package com.zenvevel.android.fragments.chat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.manager.XmppConnector;
import com.zenvevel.android.view.ChatActivity;

import java.lang.reflect.Field;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xmpp.connection.PacketCollector;
import xmpp.connection.XmppConnection;
import xmpp.filter.TypeFilter;
import xmpp.packet.Message;

/**
 * A dropped chat connection (the server's end of the socket gone: the reader sees the stream end):
 * the app's state follows (XmppConnector and ChatManager not connected), so a message sent from the
 * chat screen (BlossomService) logs in again and reaches the friend.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatConnectionDropTest extends ChatPeerLogin {

	@Test
	public void droppedConnectionReconnectsOnSend() throws Exception {
		PacketCollector inbox = peer.createPacketCollector(new TypeFilter(Message.class));
		ChatActivity screen = ChatTextTest.openChatWithTwo();
		ChatTextTest.idle(300);

		// the socket drops: the server's end of the stream is gone (reads see its end)
		Field f = XmppConnection.class.getDeclaredField("socket");
		f.setAccessible(true);
		((Socket) f.get(XmppConnector.getConnection())).shutdownInput();
		assertTrue(TestEnv.waitFor(() -> !XmppConnector.isConnected() && !ChatManager.isConnected()));

		((TextView) screen.findViewById(R.id.chatEdit)).setText("after the drop");
		screen.findViewById(R.id.btnSend).performClick();
		assertTrue(TestEnv.waitFor(() -> XmppConnector.isConnected()));
		assertNotNull(ChatTextTest.received(inbox, "after the drop"));
	}
}
