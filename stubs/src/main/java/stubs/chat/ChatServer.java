package stubs.chat;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import stubs.backend.Store;

/**
 * Chat server stand-in: a small XMPP server replacing the app's chat server (which can't be had),
 * on 127.0.0.1:5222, domain chat.example, rooms on conference.chat.example and
 * report.chat.example, plus the chat host's HTTP plug-in on 127.0.0.1:9090 (Http). Members and
 * passwords come from the backend stand-in's Store. It keeps sessions, the message log, offline
 * messages and rooms (Rooms) in memory. Wire format: /work/notes/xmpp-wire.md (README).
 * All state is guarded by the ChatServer.class lock.
 */
public final class ChatServer {
	public static final String DOMAIN = "chat.example", CONF = "conference.chat.example", REPORT = "report.chat.example";
	static final String STAMP = "urn:xmpp:chat-stamp", ADDRESS = "http://jabber.org/protocol/address",
			RECEIPTS = "urn:xmpp:receipts", STANZAS = "urn:ietf:params:xml:ns:xmpp-stanzas";
	static Store store;

	/** Bound sessions by passport. */
	static final Map<String, List<Session>> sessions = new HashMap<String, List<Session>>();
	/** Stream ids of authenticated streams (HTTP plug-in keys) to passport. */
	static final Map<String, String> tokens = new HashMap<String, String>();
	/** Passports that logged in at least once (guests are not in the Store). */
	static final Set<String> seen = new HashSet<String>();
	/** The message log, oldest first. */
	static final List<Entry> log = new ArrayList<Entry>();
	static final Map<String, List<Pending>> offline = new HashMap<String, List<Pending>>();
	private static long lastTime;
	private static boolean started;

	public static synchronized void start(Store s) throws IOException {
		if (started) {
			return;
		}
		store = s;
		final ServerSocket server = new ServerSocket(5222, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						Socket c = server.accept();
						c.setTcpNoDelay(true);
						Thread st = new Thread(new Session(c), "chat-session");
						st.setDaemon(true);
						st.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "chat-accept");
		t.setDaemon(true);
		t.start();
		Http.start();
		started = true;
	}

	public static Collection<Room> rooms() {
		return Rooms.rooms.values();
	}

	public static Room room(long id) {
		return Rooms.rooms.get(id);
	}

	public static synchronized void addRoom(Room r) {
		Rooms.rooms.put(r.id, r);
		Rooms.nextId = Math.max(Rooms.nextId, r.id + 1);
	}

	// ---------------------------------------------------------------- names

	/** JID node of a passport (XEP-0106: '@' is written \40, as ChatManager.stripDomain reads it). */
	static String jid(String passport) {
		return passport.replace("@", "\\40") + "@" + DOMAIN;
	}

	/** Passport of a user JID, a bare passport or null for other hosts. */
	static String passport(String jid) {
		if (jid == null || jid.isEmpty()) {
			return null;
		}
		int slash = jid.indexOf('/');
		String bare = slash < 0 ? jid : jid.substring(0, slash);
		int at = bare.lastIndexOf('@');
		if (at < 0) {
			return bare.contains(".") ? null : bare;
		}
		return DOMAIN.equals(bare.substring(at + 1)) ? bare.substring(0, at).replace("\\40", "@") : null;
	}

	static long memberId(String passport) {
		long id = 0;
		try {
			id = store.memberIdByPassport(passport);
		} catch (RuntimeException e) {
			id = 0;
		}
		return id != 0 ? id : passport.hashCode();
	}

	static boolean known(String passport) {
		return seen.contains(passport) || store.memberIdByPassport(passport) != 0;
	}

	// ---------------------------------------------------------------- sessions

	static synchronized void bind(Session s) {
		List<Session> l = sessions.get(s.user);
		if (l == null) {
			sessions.put(s.user, l = new ArrayList<Session>());
		}
		for (Session old : new ArrayList<Session>(l)) {
			if (old.resource.equals(s.resource)) {
				old.conflict();
			}
		}
		if (!sessions.containsKey(s.user)) {
			sessions.put(s.user, l = new ArrayList<Session>());
		}
		l.add(s);
		s.bound = true;
		seen.add(s.user);
		tokens.put(s.streamId, s.user);
	}

	static synchronized void unbind(Session s) {
		List<Session> l = sessions.get(s.user);
		if (l == null || !l.remove(s)) {
			return;
		}
		if (l.isEmpty()) {
			sessions.remove(s.user);
		}
		unavailable(s);
		Rooms.leaveAll(s);
	}

	static synchronized boolean online(String passport) {
		List<Session> l = sessions.get(passport);
		if (l != null) {
			for (Session s : l) {
				if (s.available || s.anonymous) {
					return true;
				}
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- stanza helpers

	static El result(El req, Session s) {
		El r = new El("iq", "jabber:client").set("type", "result").set("id", req.get("id"));
		return r.set("from", req.get("to") == null ? DOMAIN : req.get("to")).set("to", s.full());
	}

	/** Error reply with a legacy code; the stanza keeps name and id, from/to are swapped. */
	static El error(El req, Session s, int code, String text) {
		El r = new El(req.name, "jabber:client").set("type", "error").set("id", req.get("id"));
		r.set("from", req.get("to") == null ? DOMAIN : req.get("to")).set("to", s.full());
		String cond, type;
		switch (code) {
		case 400: cond = "bad-request"; type = "modify"; break;
		case 401: cond = "not-authorized"; type = "auth"; break;
		case 403: cond = "forbidden"; type = "auth"; break;
		case 404: cond = "item-not-found"; type = "cancel"; break;
		case 405: cond = "not-allowed"; type = "cancel"; break;
		case 407: cond = "registration-required"; type = "auth"; break;
		case 409: cond = "conflict"; type = "cancel"; break;
		default: cond = "service-unavailable"; type = "cancel";
		}
		El err = r.add("error", null).set("code", code).set("type", type);
		err.add(cond, STANZAS);
		if (text != null) {
			err.add("text", STANZAS).text(text);
		}
		return r;
	}

	static synchronized long now() {
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return lastTime;
	}

	/** Sends to every session of the user, or keeps it offline when node is given. */
	static synchronized void deliver(String passport, El st, String node, String type, long roomId) {
		List<Session> l = sessions.get(passport);
		if (l != null && !l.isEmpty()) {
			for (Session s : l) {
				s.send(st.copy().set("to", s.full()));
			}
		} else if (node != null) {
			List<Pending> p = offline.get(passport);
			if (p == null) {
				offline.put(passport, p = new ArrayList<Pending>());
			}
			p.add(new Pending(st.copy().set("to", jid(passport)), node, type, roomId));
		}
	}

	// ---------------------------------------------------------------- presence

	static synchronized void presence(Session s, El p) {
		String to = p.get("to"), type = p.get("type");
		if (to == null || to.equals(DOMAIN)) {
			if ("unavailable".equals(type)) {
				s.available = false;
				unavailable(s);
				Rooms.leaveAll(s);
			} else if (type == null) {
				s.available = true;
				if (!s.offlineSent) {
					deliverOffline(s);
				}
			}
			return;
		}
		if (Rooms.isRoomJid(to)) {
			Rooms.presence(s, p);
			return;
		}
		String peer = passport(to);
		if (peer == null || (type != null && !"unavailable".equals(type))) {
			return;
		}
		El out = p.copy().set("from", s.full());
		if (type == null) {
			s.directed.add(peer);
		} else {
			s.directed.remove(peer);
		}
		deliver(peer, out, null, null, 0);
	}

	private static void unavailable(Session s) {
		for (String peer : s.directed) {
			deliver(peer, new El("presence", "jabber:client").set("type", "unavailable").set("from", s.full()), null, null, 0);
		}
		s.directed.clear();
	}

	// ---------------------------------------------------------------- messages

	static synchronized void message(Session s, El m) {
		String type = m.get("type"), to = Rooms.qualify(m.get("to"), type);
		m.set("to", to);
		El addresses = m.kid("addresses", ADDRESS);
		El received = m.kid("received", RECEIPTS);
		if (addresses != null) {
			multicast(s, m, addresses);
		} else if (received != null || "receipt".equals(type)) {
			receipt(s, m);
		} else if (to != null && Rooms.isRoomJid(to)) {
			Rooms.message(s, m);
		} else if ("error".equals(type)) {
			return;
		} else {
			String peer = passport(to);
			if (peer == null || !known(peer)) {
				s.send(error(m, s, 404, null));
				return;
			}
			Entry e = Entry.of(s, m, "chat");
			e.to = peer;
			e.toRes = resource(to);
			El out = stamp(m.copy().set("from", s.full()).set("type", type == null ? "chat" : type), e, null);
			deliver(peer, out, jid(s.user), "chat", 0);
			s.send(stamp(m.copy().set("from", s.full()).set("to", to), e, null));
		}
	}

	static String resource(String jid) {
		int slash = jid == null ? -1 : jid.indexOf('/');
		return slash < 0 ? null : jid.substring(slash + 1);
	}

	/** Adds the server stamp and logs the entry. */
	static El stamp(El m, Entry e, Integer role) {
		El old = m.kid("stamp", STAMP);
		if (old != null) {
			m.kids.remove(old);
		}
		m.add("stamp", STAMP).set("createTime", e.time).set("dbId", e.id).set("fromRole", role);
		if (!log.contains(e)) {
			log.add(e);
		}
		return m;
	}

	private static void receipt(Session s, El m) {
		String to = m.get("to");
		if (to != null && Rooms.isRoomJid(to)) {
			Rooms.message(s, m);
			return;
		}
		String peer = passport(to);
		if (peer != null) {
			El out = m.copy().set("from", s.full());
			List<Session> l = sessions.get(peer);
			if (l != null) {
				for (Session t : l) {
					if (resource(to) == null || resource(to).equals(t.resource)) {
						t.send(out.copy().set("to", t.full()));
					}
				}
			}
		}
	}

	/** XEP-0033: one copy per cc address, one echo and one log entry for the users. */
	private static void multicast(Session s, El m, El addresses) {
		Entry e = Entry.of(s, m, "chat");
		List<String> users = new ArrayList<String>();
		Entry roomEntry = null;
		for (El a : addresses.all("address")) {
			String jid = a.get("jid");
			if (jid == null || jid.trim().isEmpty()) {
				continue;
			}
			if (Rooms.isRoomJid(jid)) {
				El copy = m.copy().set("to", jid).set("type", "groupchat");
				Entry re = Rooms.message(s, copy, false);
				roomEntry = roomEntry == null ? re : roomEntry;
			} else {
				String peer = passport(jid);
				if (peer != null && known(peer) && !users.contains(peer)) {
					users.add(peer);
				}
			}
		}
		if (users.isEmpty() && roomEntry == null) {
			s.send(error(m, s, 400, "no valid address"));
			return;
		}
		if (!users.isEmpty()) {
			e.cc = users;
			e.to = users.get(0);
			for (String peer : users) {
				El out = stamp(m.copy().set("from", s.full()).set("type", "chat"), e, null);
				deliver(peer, out, jid(s.user), "chat", 0);
			}
		}
		s.send(stamp(m.copy().set("from", s.full()), users.isEmpty() ? roomEntry : e, null));
	}

	// ---------------------------------------------------------------- offline

	static synchronized void deliverOffline(Session s) {
		s.offlineSent = true;
		List<Pending> l = offline.get(s.user);
		if (l == null || l.isEmpty()) {
			return;
		}
		Map<String, long[]> sum = new LinkedHashMap<String, long[]>();
		Map<String, Pending> first = new HashMap<String, Pending>();
		for (Pending p : l) {
			String key = p.node + " " + p.type;
			long[] v = sum.get(key);
			if (v == null) {
				sum.put(key, v = new long[] { 0, p.time, p.time });
				first.put(key, p);
			}
			v[0]++;
			v[1] = Math.min(v[1], p.time);
			v[2] = Math.max(v[2], p.time);
		}
		El summary = new El("message", "jabber:client").set("type", "offline").set("from", DOMAIN)
				.set("to", s.full()).set("id", "off" + now());
		for (Map.Entry<String, long[]> en : sum.entrySet()) {
			Pending p = first.get(en.getKey());
			summary.add("offline", "http://jabber.org/protocol/offline").set("node", p.node).set("type", p.type)
					.set("count", en.getValue()[0]).set("starttime", en.getValue()[1]).set("endtime", en.getValue()[2])
					.set("serviceId", p.roomId);
		}
		s.send(summary);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		for (Pending p : l) {
			El out = p.stanza.copy().set("to", s.full());
			out.add("delay", "urn:xmpp:delay").set("from", DOMAIN).set("stamp", f.format(new Date(p.time)));
			s.send(out);
			p.delivered = true;
		}
	}

	static synchronized void purge(Session s) {
		List<Pending> l = offline.get(s.user);
		if (l != null) {
			for (Iterator<Pending> it = l.iterator(); it.hasNext();) {
				if (it.next().delivered) {
					it.remove();
				}
			}
		}
	}

	static final class Pending {
		final El stanza;
		final String node, type;
		final long roomId, time;
		boolean delivered;

		Pending(El stanza, String node, String type, long roomId) {
			this.stanza = stanza;
			this.node = node;
			this.type = type;
			this.roomId = roomId;
			El st = stanza.kid("stamp", STAMP);
			time = st != null ? Long.parseLong(st.get("createTime")) : now();
		}
	}

	/** One message-log entry, as the HTTP history calls return it. */
	static final class Entry {
		private static long nextId = 1;
		long id, time, roomId;
		String type, from, fromRes, to, toRes, content, role;
		/** Handling state of a report-room message (0 untreated, 1 shown, 2 delayed, 3 treated, 4 deleted). */
		int state;
		List<String> cc;
		El parent;
		final Set<String> hidden = new HashSet<String>();

		static Entry of(Session s, El m, String type) {
			Entry e = new Entry();
			synchronized (ChatServer.class) {
				e.id = nextId++;
			}
			e.time = now();
			e.type = type;
			e.from = s.user;
			e.fromRes = s.resource;
			String html = m.kidText("fchtml");
			e.content = html != null ? html : m.kidText("body");
			e.parent = m.kid("parent", null);
			return e;
		}
	}
}
