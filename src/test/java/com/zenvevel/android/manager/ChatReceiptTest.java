/*
 * Builds on ChatPeerLogin's peer connection. That peer sends chat messages to ChatTextTest.P1 on
 * the chat host, and a collector keeps every returned Message that has a receipt id. The test
 * sends a message asking for a receipt and polls until one arrives, then sends one that does not
 * ask and drains the collector to check no receipt names it.
 */
package com.zenvevel.android.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.zenvevel.android.fragments.chat.ChatPeerLogin;
import com.zenvevel.android.fragments.chat.ChatTextTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xmpp.connection.ConnectionConfig;
import xmpp.connection.PacketCollector;
import xmpp.filter.PacketFilter;
import xmpp.packet.Message;
import xmpp.packet.Packet;

/**
 * XEP-0184 receipts of the app's incoming-message queue (MsgReaderManager): a friend's message that
 * asks for a receipt gets one back carrying its id; a message that does not ask gets none.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatReceiptTest extends ChatPeerLogin {

	private PacketCollector receipts;

	@Before
	public void collectReceipts() {
		// Only messages with a recv id pass the filter, so ordinary chat traffic never fills this
		// collector.
		receipts = peer.createPacketCollector(new PacketFilter() {
			@Override
			public boolean accept(Packet p) {
				return p instanceof Message && ((Message) p).getRecvId() != null;
			}
		});
	}

	private String send(String text, boolean askReceipt) {
		Message m = new Message(ChatTextTest.P1 + "@" + ConnectionConfig.getChatHost(), Message.Type.chat);
		m.setBody(text);
		m.setNeedFlag(askReceipt);
		// The packet id is copied into the message id, so the returned string is what the
		// receipt's recv id must equal.
		m.setId(m.getPacketID());
		peer.sendPacket(m);
		return m.getId();
	}

	@Test
	public void receiptOnlyWhenAsked() throws Exception {
		String asked = send("with receipt", true);
		Message receipt = null;
		// The loop makes up to 100 tries of a 50 ms idle plus a 100 ms wait, about 15 s at most.
		// If no receipt comes, receipt stays null and the next line fails.
		for (int i = 0; i < 100 && receipt == null; i++) {
			ChatTextTest.idle(50);
			receipt = (Message) receipts.nextPacket(100);
		}
		assertEquals(asked, receipt.getRecvId());
		// The local part of the sender, before '@', must be P1, the account that received the
		// message.
		assertEquals(ChatTextTest.P1, receipt.getFrom().substring(0, receipt.getFrom().indexOf('@')));

		String unasked = send("without receipt", false);
		// The first wait is 2 s, later ones 500 ms, and the loop ends at the first empty wait.
		// Late receipts for the first message are allowed, and only the unasked id is refused.
		for (Message m = (Message) receipts.nextPacket(2000); m != null; m = (Message) receipts.nextPacket(500)) {
			assertNotEquals(unasked, m.getRecvId());
		}
	}
}
