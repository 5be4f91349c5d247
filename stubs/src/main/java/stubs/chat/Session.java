/*
 * Serves one client connection on its own thread: run reads the socket as an XML stream, answers
 * each stream header with new features, and turns every other top-level element into an El for
 * handle. Before binding, only SASL auth, stream-management enable (always refused) and, once
 * authenticated, iq stanzas pass; anything else ends the session with not-authorized. Binding
 * registers the session with ChatServer, after which messages, presence and unhandled iq go to
 * ChatServer and Rooms. send is synchronized so other threads can write to this client, and close
 * unbinds just once.
 */
package stubs.chat;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

/**
 * Part of the chat server stand-in (a replacement for the app's XMPP server, see ChatServer): one
 * client connection. Reads the stream, does SASL PLAIN/ANONYMOUS, stream restart, bind and
 * session, answers pings, and hands stanzas to ChatServer and Rooms.
 */
final class Session implements Runnable {
	static final String SASL = "urn:ietf:params:xml:ns:xmpp-sasl";
	private static final String STREAMS = "http://etherx.jabber.org/streams";
	private static int guests = 1000;

	private final Socket socket;
	private Writer out;
	String streamId, user, resource;
	boolean authed, anonymous, bound, available, offlineSent;
	/** Bare JIDs this session sent directed available presence to. */
	final Set<String> directed = new HashSet<String>();
	private volatile boolean closed;

	Session(Socket socket) {
		this.socket = socket;
	}

	String full() {
		return ChatServer.jid(user) + "/" + resource;
	}

	public void run() {
		try {
			out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			XMLInputFactory f = XMLInputFactory.newInstance();
			f.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			XMLStreamReader r = f.createXMLStreamReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			while (!closed && r.hasNext()) {
				int ev = r.next();
				if (ev == XMLStreamConstants.START_ELEMENT) {
					if ("stream".equals(r.getLocalName()) && STREAMS.equals(r.getNamespaceURI())) {
						openStream();
					} else {
						handle(El.read(r));
					}
				} else if (ev == XMLStreamConstants.END_ELEMENT && "stream".equals(r.getLocalName())) {
					send("</stream:stream>");
					break;
				}
			}
		} catch (Exception e) {
			// connection lost or bad XML: the session ends
		} finally {
			close();
		}
	}

	/** A stream header (the first one or a restart after SASL success) gets a new id and features. */
	private void openStream() {
		streamId = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
		StringBuilder sb = new StringBuilder("<stream:stream xmlns='jabber:client' xmlns:stream='")
				.append(STREAMS).append("' id='").append(streamId).append("' from='").append(ChatServer.DOMAIN)
				.append("' version='1.0'><stream:features>");
		if (!authed) {
			sb.append("<mechanisms xmlns='").append(SASL)
					.append("'><mechanism>PLAIN</mechanism><mechanism>ANONYMOUS</mechanism></mechanisms>");
		} else {
			sb.append("<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/><session xmlns='urn:ietf:params:xml:ns:xmpp-session'/>");
		}
		send(sb.append("</stream:features>").toString());
	}

	private void handle(El e) {
		if ("auth".equals(e.name) && SASL.equals(e.ns)) {
			auth(e);
		} else if ("enable".equals(e.name)) {
			send("<failed xmlns='urn:xmpp:sm:3'/>");
		} else if (!bound && !("iq".equals(e.name) && authed)) {
			send("<stream:error><not-authorized xmlns='urn:ietf:params:xml:ns:xmpp-streams'/></stream:error></stream:stream>");
			close();
		} else if ("iq".equals(e.name)) {
			iq(e);
		} else if ("message".equals(e.name)) {
			ChatServer.message(this, e);
		} else if ("presence".equals(e.name)) {
			ChatServer.presence(this, e);
		}
	}

	private void auth(El e) {
		if (authed) {
			send("<failure xmlns='" + SASL + "'><aborted/></failure>");
			return;
		}
		String mech = e.get("mechanism");
		if ("ANONYMOUS".equals(mech)) {
			synchronized (Session.class) {
				user = "g" + (++guests);
			}
			anonymous = true;
		} else if ("PLAIN".equals(mech)) {
			String[] p;
			try {
				p = new String(Base64.getMimeDecoder().decode(e.text.trim()), StandardCharsets.UTF_8).split("\0", -1);
			} catch (IllegalArgumentException bad) {
				p = new String[0];
			}
			String name = p.length == 3 ? (p[1].isEmpty() ? p[0] : p[1]) : null;
			if (name == null || name.isEmpty() || !ChatServer.store.checkPassword(name, p[2])) {
				send("<failure xmlns='" + SASL + "'><not-authorized/></failure>");
				return;
			}
			user = name;
		} else {
			send("<failure xmlns='" + SASL + "'><invalid-mechanism/></failure>");
			return;
		}
		authed = true;
		send("<success xmlns='" + SASL + "'/>");
	}

	private void iq(El e) {
		String type = e.get("type");
		if ("result".equals(type) || "error".equals(type)) {
			return;
		}
		El q = e.kids.isEmpty() ? null : e.kids.get(0);
		String ns = q == null ? "" : q.ns;
		if ("urn:ietf:params:xml:ns:xmpp-bind".equals(ns)) {
			String res = q.kidText("resource");
			resource = res == null || res.trim().isEmpty() ? "r" + streamId : res.trim();
			ChatServer.bind(this);
			El r = ChatServer.result(e, this);
			r.add("bind", ns).add("jid", null).text(full());
			send(r);
			if (anonymous) {
				ChatServer.deliverOffline(this);
			}
		} else if (!bound) {
			send(ChatServer.error(e, this, 401, null));
		} else if ("urn:ietf:params:xml:ns:xmpp-session".equals(ns) || "urn:xmpp:ping".equals(ns)) {
			send(ChatServer.result(e, this));
		} else if ("http://jabber.org/protocol/offline".equals(ns) && q.kid("purge", null) != null) {
			ChatServer.purge(this);
			send(ChatServer.result(e, this));
		} else if (!Rooms.iq(this, e, q)) {
			send(ChatServer.error(e, this, 503, null));
		}
	}

	void send(El e) {
		send(e.toXml());
	}

	synchronized void send(String s) {
		if (closed || out == null) {
			return;
		}
		try {
			out.write(s);
			out.flush();
		} catch (Exception e) {
			closed = true;
		}
	}

	void close() {
		if (!closed) {
			closed = true;
			ChatServer.unbind(this);
		}
		try {
			socket.close();
		} catch (Exception ignore) {
			// already closed
		}
	}

	/** Ends a session replaced by a newer login with the same full JID. */
	void conflict() {
		send("<stream:error><conflict xmlns='urn:ietf:params:xml:ns:xmpp-streams'/></stream:error></stream:stream>");
		close();
	}
}
