/*
 * Logs in to the local chat server through the app's XmppConnection and exercises three flows: a
 * refused wrong password, a direct message and a group room. Each login sets the chat host and
 * uses a fresh resource. Collectors are created before sending so that replies cannot be missed.
 * c1 and c2 live in fields so the @After method can disconnect whatever a test opened.
 */
package xmpp.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xmpp.filter.IdFilter;
import xmpp.filter.TypeFilter;
import xmpp.muc.service.RoomCreator;
import xmpp.muc.service.RoomPresenceSender;
import xmpp.muc.service.RoomQuery;
import xmpp.muc.service.RoomRegistrar;
import xmpp.packet.IQ;
import xmpp.packet.Message;
import xmpp.packet.muc.ResultIQ;
import xmpp.packet.muc.RoomInfo;
import xmpp.packet.muc.RoomPresence;

/**
 * A client session through the app's own xmpp classes against the chat server stand-in
 * (stubs/, 127.0.0.1:5222, started by bin/stubs-up): the two seed members P1 and P2 of the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatXmppSessionTest {

	static final String P1 = "chen", P2 = "mike", PASSWORD = "123456";
	/**
	 * The member ids of P1 and P2 in the same order; M1 is the room creator, M2 joins.
	 */
	static final long M1 = 1003, M2 = 1002;

	private XmppConnection c1, c2;

	/**
	 * The static host is set before the connection is built; the nanoTime resource keeps two
	 * logins of the same passport apart.
	 */
	private static XmppConnection login(String passport) throws XMPPException {
		ConnectionConfig.chatphoneHost = "127.0.0.1";
		XmppConnection c = new XmppConnection();
		c.login(passport, PASSWORD, "test" + System.nanoTime());
		return c;
	}

	@After
	public void close() {
		// Either field may be null when a test opened fewer connections or failed before opening
		// them.
		for (XmppConnection c : new XmppConnection[] { c1, c2 }) {
			if (c != null) {
				c.disconnect();
			}
		}
	}

	@Test
	public void wrongPasswordIsRefused() {
		ConnectionConfig.chatphoneHost = "127.0.0.1";
		XmppConnection c = new XmppConnection();
		try {
			c.login(P1, PASSWORD + "x", "test");
			fail("logged in with a wrong password");
		} catch (XMPPException e) {
			// The server's refusal condition must appear in the exception message.
			assertTrue(e.getMessage(), e.getMessage().contains("not-authorized"));
		}
		// A refused login leaves the connection closed.
		assertTrue(!c.isConnected());
	}

	@Test
	public void messageIsRelayedAndEchoed() throws Exception {
		c1 = login(P1);
		c2 = login(P2);
		assertNotNull(c1.getToken());
		PacketCollector inbox = c2.createPacketCollector(new TypeFilter(Message.class));
		Message m = new Message(P2 + "@" + ConnectionConfig.getChatHost(), Message.Type.chat);
		m.setBody("hello");
		// The id is set to the packet's own id so that IdFilter can pick out the server's echo to
		// the sender.
		m.setId(m.getPacketID());
		PacketCollector echo = c1.createPacketCollector(new IdFilter(m.getId()));
		c1.sendPacket(m);

		// Each wait is capped at 5000 ms; nothing arriving makes the following assertNotNull fail.
		Message mine = (Message) echo.nextPacket(5000);
		assertNotNull(mine);
		// The echo must carry the creation time and database id the server assigned.
		assertTrue(mine.getCreateTime() > 0 && mine.getDbId() > 0);
		Message got = (Message) inbox.nextPacket(5000);
		assertEquals("hello", got.getBody());
		assertTrue(got.getFrom().startsWith(P1 + "@"));
		// The relayed copy arrives with its flag set.
		assertTrue(got.isNeedFlag());
	}

	@Test
	public void roomIsCreatedAndJoined() throws Exception {
		c1 = login(P1);
		c2 = login(P2);
		// M1 is passed as the creator id, and the reply's to-address is the new room's JID.
		IQ created = new RoomCreator(c1).createRoom(ConnectionConfig.getConferenceHost(), "Hall", "topic", M1, 1, 1, 1);
		assertNull(created.getError());
		String roomJid = created.getTo();

		RoomInfo info = new RoomQuery(c2).fetchRoomInfo(roomJid);
		assertEquals("Hall", info.getName());
		assertEquals(M1, info.getCreatorId());

		IQ reg = new RoomRegistrar(c2).registerRoom(roomJid, String.valueOf(M2), "hi");
		// A successful registration comes back as a ResultIQ with code 200.
		assertEquals(Integer.valueOf(200), ((ResultIQ) reg).getCode());
		RoomPresence joined = new RoomPresenceSender(c2).enterRoom(roomJid + "/" + M2);
		assertNull(joined.getCode());
		// Entering the room gives no error code and status 110.
		assertEquals("110", joined.getStatus());

		// A room id that was never created answers with code 404.
		RoomPresence missing = new RoomPresenceSender(c2).enterRoom("999999@" + ConnectionConfig.getConferenceHost() + "/" + M2);
		assertEquals(Integer.valueOf(404), missing.getCode());
	}
}
