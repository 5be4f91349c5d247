/*
 * Keeps every room in a static map keyed by numeric id; an id comes from the nextId counter and
 * stays in the reserved map, tied to the requesting user and host, until a create presence from
 * that user for that host uses it. Presence, message and IQ stanzas from a session enter through
 * presence, message and iq. Each finds the room by the bare JID's numeric local part and host,
 * then looks up the sender's member entry, where an outcast mostly counts as absent. It then
 * changes the room, records the change with Room.op, and sends the resulting stanzas through
 * Session.send or ChatServer.deliver. Occupants (who is present) are tracked apart from members:
 * entering adds an occupant, and leave, leaveAll, kick and exit remove one.
 */
package stubs.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Part of the chat server stand-in (a replacement for the app's XMPP server, see ChatServer): the
 * rooms. Numeric ids reserved by muc#unique (RoomCreateIDIQ), create presence, join with the legacy
 * codes 403/404/407/409, registration, room info and list, configuration, subject, invite, kick,
 * role and permission changes, ownership transfer, exit and destroy; each operation goes into the
 * room's log in the words the app's operation log shows (Room.ops). Called under the ChatServer.class
 * lock.
 */
final class Rooms {
	static final String MUC = "http://jabber.org/protocol/muc", USER = MUC + "#user", ADMIN = MUC + "#admin",
			OWNER = MUC + "#owner", UNIQUE = MUC + "#unique", DATA = "jabber:x:data",
			INFO = "http://jabber.org/protocol/disco#info", ITEMS = "http://jabber.org/protocol/disco#items",
			REG = "jabber:iq:register";
	static final Map<Long, Room> rooms = new ConcurrentSkipListMap<Long, Room>();
	/** Reserved ids: id to "passport host". */
	private static final Map<Long, String> reserved = new HashMap<Long, String>();
	static long nextId = 1001;

	private Rooms() {
	}

	static boolean isHost(String h) {
		return ChatServer.CONF.equals(h) || ChatServer.REPORT.equals(h);
	}

	static String bare(String jid) {
		int slash = jid.indexOf('/');
		return slash < 0 ? jid : jid.substring(0, slash);
	}

	static boolean isRoomJid(String jid) {
		String b = bare(jid);
		int at = b.indexOf('@');
		return at > 0 && isHost(b.substring(at + 1));
	}

	/** A bare numeric "to" of a groupchat names the room with that id (ids are unique over both hosts). */
	static String qualify(String to, String type) {
		if (to != null && to.matches("\\d+") && ("groupchat".equals(type) || "report".equals(type))) {
			Room r = rooms.get(Long.valueOf(to));
			return r == null ? to : r.jid();
		}
		return to;
	}

	private static long idOf(String jid) {
		String b = bare(jid);
		try {
			return Long.parseLong(b.substring(0, b.indexOf('@')));
		} catch (RuntimeException e) {
			return -1;
		}
	}

	static Room find(String jid) {
		Room r = rooms.get(idOf(jid));
		return r != null && bare(jid).endsWith("@" + r.host) ? r : null;
	}

	private static String occupant(Room r, Room.Member m) {
		return r.jid() + "/" + m.memberId;
	}

	// ---------------------------------------------------------------- presence

	/** Presence from room/nick with the member's item; status codes follow the item. */
	static El item(Room r, Room.Member m, String type, String... codes) {
		El p = new El("presence", "jabber:client").set("from", occupant(r, m)).set("type", type);
		El x = p.add("x", USER);
		x.add("item", null).set("affiliation", m.affiliation).set("role", "unavailable".equals(type) ? "none" : m.role)
				.set("jid", ChatServer.jid(m.passport)).set("action", m.action);
		for (String c : codes) {
			x.add("status", null).set("code", c);
		}
		return p;
	}

	/** To everyone present except the member's own sessions, then to all of the member's sessions. */
	private static void broadcast(Room r, Room.Member m, El p) {
		for (Session s : r.occupants.values()) {
			if (!s.user.equals(m.passport)) {
				s.send(p.copy().set("to", s.full()));
			}
		}
		ChatServer.deliver(m.passport, p, null, null, 0);
	}

	static void presence(Session s, El p) {
		String to = p.get("to"), type = p.get("type"), nick = ChatServer.resource(to);
		Room r = find(to);
		if ("unavailable".equals(type)) {
			if (r != null && r.occupants.get(ChatServer.memberId(s.user)) == s) {
				leave(s, r);
			}
			return;
		}
		if (type != null) {
			return;
		}
		long myId = ChatServer.memberId(s.user);
		El x = p.kid("x", MUC);
		if (x != null && "create".equals(x.get("type"))) {
			long id = idOf(to);
			String host = bare(to).substring(bare(to).indexOf('@') + 1);
			if (r != null || rooms.containsKey(id)) {
				s.send(ChatServer.error(p, s, 409, null));
			} else if (!(s.user + " " + host).equals(reserved.get(id))) {
				s.send(ChatServer.error(p, s, 404, null));
			} else if (!String.valueOf(myId).equals(nick)) {
				s.send(ChatServer.error(p, s, 409, null));
			} else {
				reserved.remove(id);
				r = new Room();
				r.id = id;
				r.host = host;
				r.name = String.valueOf(id);
				r.creator = s.user;
				r.creatorId = myId;
				Room.Member m = member(s.user, "owner", "moderator");
				m.action = 15;
				r.members.put(s.user, m);
				rooms.put(id, r);
				r.op(s.user, null, "create", "创建了房间");
				enter(s, r, m, to, "201");
			}
			return;
		}
		if (r == null) {
			s.send(ChatServer.error(p, s, 404, null));
			return;
		}
		Room.Member m = r.members.get(s.user);
		if (m != null && "outcast".equals(m.affiliation)) {
			s.send(ChatServer.error(p, s, 403, null));
		} else if (!String.valueOf(myId).equals(nick)) {
			s.send(ChatServer.error(p, s, 409, null));
		} else if (m == null && r.allowJoin == 0) {
			s.send(ChatServer.error(p, s, 407, null));
		} else {
			if (m == null) {
				m = member(s.user, "member", (r.allowJoin & 1) == 0 && (r.allowJoin & 4) != 0 ? "visitor" : "participant");
				r.members.put(s.user, m);
				r.op(s.user, null, "join", "加入了房间");
			}
			enter(s, r, m, to);
		}
	}

	static Room.Member member(String passport, String affiliation, String role) {
		Room.Member m = new Room.Member();
		m.passport = passport;
		m.memberId = ChatServer.memberId(passport);
		m.nick = String.valueOf(m.memberId);
		m.affiliation = affiliation;
		m.role = role;
		return m;
	}

	private static void enter(Session s, Room r, Room.Member m, String to, String... codes) {
		for (Session o : r.occupants.values()) {
			Room.Member om = r.members.get(o.user);
			if (om != null && o != s) {
				s.send(item(r, om, null).set("to", s.full()));
			}
		}
		Session old = r.occupants.put(m.memberId, s);
		El p = item(r, m, null);
		for (Session o : r.occupants.values()) {
			if (o != s && o != old) {
				o.send(p.copy().set("to", o.full()));
			}
		}
		String[] all = new String[codes.length + 1];
		System.arraycopy(codes, 0, all, 0, codes.length);
		all[codes.length] = "110";
		s.send(item(r, m, null, all).set("from", to).set("to", s.full()));
	}

	private static void leave(Session s, Room r) {
		Room.Member m = r.members.get(s.user);
		long id = ChatServer.memberId(s.user);
		r.occupants.remove(id);
		if (m != null) {
			El p = item(r, m, "unavailable");
			for (Session o : r.occupants.values()) {
				o.send(p.copy().set("to", o.full()));
			}
			s.send(item(r, m, "unavailable", "110").set("to", s.full()));
		}
	}

	static void leaveAll(Session s) {
		for (Room r : rooms.values()) {
			if (r.occupants.containsValue(s)) {
				r.occupants.values().remove(s);
				Room.Member m = r.members.get(s.user);
				if (m != null) {
					El p = item(r, m, "unavailable");
					for (Session o : r.occupants.values()) {
						o.send(p.copy().set("to", o.full()));
					}
				}
			}
		}
	}

	// ---------------------------------------------------------------- messages

	static void message(Session s, El m) {
		message(s, m, true);
	}

	/** A groupchat, subject change, invitation or room-private receipt; returns the log entry of a groupchat. */
	static ChatServer.Entry message(Session s, El m, boolean echo) {
		String to = m.get("to"), type = m.get("type"), nick = ChatServer.resource(to);
		Room r = find(to);
		if (r == null) {
			if (echo) {
				s.send(ChatServer.error(m, s, 404, null));
			}
			return null;
		}
		Room.Member me = r.member(s.user);
		El x = m.kid("x", USER);
		if (x != null && !x.all("invite").isEmpty()) {
			for (El inv : x.all("invite")) {
				int code = invite(s, r, me, inv.get("to"), inv.kidText("reason"));
				if (code != 0) {
					s.send(ChatServer.error(m, s, code, null));
				}
			}
			return null;
		}
		if (me == null) {
			if (echo) {
				s.send(ChatServer.error(m, s, 403, null));
			}
			return null;
		}
		if (nick != null) {
			Room.Member t = r.byNick(parse(nick));
			if (t != null) {
				ChatServer.deliver(t.passport, m.copy().set("from", occupant(r, me)), null, null, 0);
			}
			return null;
		}
		String subject = m.kidText("subject"), html = m.kidText("fchtml");
		if (subject != null && html == null) {
			if (!me.may(1)) {
				s.send(ChatServer.error(m, s, 403, null));
				return null;
			}
			r.subject = subject;
			r.op(s.user, null, "subject", "将主题改为「" + subject + "」");
			El out = new El("message", "jabber:client").set("id", m.get("id")).set("type", "groupchat")
					.set("from", occupant(r, me));
			out.add("subject", null).text(subject);
			for (Room.Member o : new ArrayList<Room.Member>(r.members.values())) {
				if (!"outcast".equals(o.affiliation)) {
					ChatServer.deliver(o.passport, out, null, null, 0);
				}
			}
			return null;
		}
		if ("visitor".equals(me.role)) {
			s.send(ChatServer.error(m, s, 403, "visitors may not speak"));
			return null;
		}
		String t = ChatServer.REPORT.equals(r.host) ? "report" : "groupchat";
		El parent = m.kid("parent", null);
		if (parent != null && parent.get("action") != null && (html == null || html.isEmpty())) {
			return handle(s, r, me, m, parent, t);
		}
		ChatServer.Entry e = ChatServer.Entry.of(s, m, t);
		e.roomId = r.id;
		e.role = String.valueOf(me.level());
		El out = ChatServer.stamp(m.copy().set("from", occupant(r, me)).set("type", t), e, me.level());
		for (Room.Member o : new ArrayList<Room.Member>(r.members.values())) {
			if (!"outcast".equals(o.affiliation) && !o.passport.equals(s.user)) {
				ChatServer.deliver(o.passport, out, r.jid(), t, r.id);
			}
		}
		if (echo) {
			s.send(out.copy().set("to", s.full()));
		}
		return e;
	}

	/** An action report: sets the handling state of the quoted room message; relayed and echoed, not logged. */
	private static ChatServer.Entry handle(Session s, Room r, Room.Member me, El m, El parent, String t) {
		if (!me.may(8)) {
			s.send(ChatServer.error(m, s, 403, null));
			return null;
		}
		long id = parse(parent.get("id"));
		ChatServer.Entry target = null;
		for (ChatServer.Entry e : ChatServer.log) {
			if (e.id == id && e.roomId == r.id) {
				target = e;
			}
		}
		if (target == null) {
			s.send(ChatServer.error(m, s, 404, null));
			return null;
		}
		target.state = (int) parse(parent.get("action"));
		r.op(s.user, target.from, "handle", "的一条消息已处理");
		El out = m.copy().set("from", occupant(r, me)).set("type", t);
		out.add("stamp", ChatServer.STAMP).set("createTime", ChatServer.now()).set("dbId", id).set("fromRole", me.level());
		for (Room.Member o : new ArrayList<Room.Member>(r.members.values())) {
			if (!"outcast".equals(o.affiliation) && !o.passport.equals(s.user)) {
				ChatServer.deliver(o.passport, out, null, null, 0);
			}
		}
		s.send(out.copy().set("to", s.full()));
		return null;
	}

	private static long parse(String n) {
		try {
			return Long.parseLong(n);
		} catch (RuntimeException e) {
			return Long.MIN_VALUE;
		}
	}

	/** Grants membership and sends the invitation; 0 or an error code. */
	private static int invite(Session s, Room r, Room.Member me, String jid, String reason) {
		if (me == null || !(me.may(2) || r.allowInvites == 1)) {
			return 403;
		}
		String p = ChatServer.passport(jid);
		if (p == null || !ChatServer.known(p)) {
			return 404;
		}
		Room.Member t = r.members.get(p);
		if (t != null && "outcast".equals(t.affiliation) && !me.may(4)) {
			return 403;
		}
		if (t == null || "outcast".equals(t.affiliation)) {
			r.members.put(p, member(p, "member", "participant"));
			r.op(s.user, p, "invite", "被邀请加入房间" + (reason == null ? "" : "：" + reason));
		}
		El inv = new El("message", "jabber:client").set("from", r.jid()).set("type", "normal")
				.set("id", "inv" + ChatServer.now());
		El i = inv.add("x", USER).add("invite", null).set("from", ChatServer.jid(s.user));
		if (reason != null) {
			i.add("reason", null).text(reason);
		}
		ChatServer.deliver(p, inv, r.jid(), "normal", r.id);
		return 0;
	}

	// ---------------------------------------------------------------- IQs

	static boolean iq(Session s, El iq, El q) {
		String to = iq.get("to"), type = iq.get("type");
		if (to == null || q == null) {
			return false;
		}
		if (isHost(to)) {
			El res = ChatServer.result(iq, s);
			if (UNIQUE.equals(q.ns)) {
				if (s.anonymous) {
					s.send(ChatServer.error(iq, s, 405, "1"));
					return true;
				}
				long id = nextId++;
				reserved.put(id, s.user + " " + to);
				res.add("unique", UNIQUE).text(String.valueOf(id));
			} else if (ITEMS.equals(q.ns)) {
				El list = res.add("query", ITEMS);
				for (Room r : rooms.values()) {
					if (r.host.equals(to) && r.member(s.user) != null) {
						list.add("item", null).set("jid", r.jid()).set("name", r.name)
								.set("creator_nick", r.creatorId).set("subject", r.subject);
					}
				}
			} else if (INFO.equals(q.ns)) {
				El info = res.add("query", INFO);
				info.add("identity", null).set("category", "conference").set("type", "text").set("name", "Rooms");
				info.add("feature", null).set("var", MUC);
			} else {
				return false;
			}
			s.send(res);
			return true;
		}
		if (!isRoomJid(to)) {
			return false;
		}
		Room r = find(to);
		if (r == null) {
			s.send(ChatServer.error(iq, s, 404, null));
			return true;
		}
		Room.Member me = r.member(s.user);
		El res = ChatServer.result(iq, s);
		int code = 0;
		if (INFO.equals(q.ns)) {
			El info = res.add("query", INFO);
			info.add("identity", null).set("category", "conference").set("type", "text").set("name", r.name);
			info.add("feature", null).set("var", MUC);
			int open = (r.allowJoin & 1) != 0 ? 0 : r.allowReg == 1 ? 1 : r.allowJoin == 0 && r.allowInvites == 1 ? 2 : 3;
			form(info, "result", MUC + "#roominfo", "muc#roominfo_subject", r.subject, "muc#roominfo_description", r.desc,
					"muc#roominfo_occupants", r.count(), "creatorId", r.creatorId, "allowJoin", r.allowJoin,
					"allowRegistration", r.allowReg, "allowInvites", r.allowInvites, "openSetting", open);
		} else if (ITEMS.equals(q.ns)) {
			El list = res.add("query", ITEMS);
			for (Room.Member m : r.members.values()) {
				if (!"outcast".equals(m.affiliation)) {
					list.add("item", null).set("jid", occupant(r, m)).set("name", ChatServer.jid(m.passport));
				}
			}
		} else if (REG.equals(q.ns)) {
			code = register(s, r, me, iq, q, res);
		} else if (OWNER.equals(q.ns)) {
			code = owner(s, r, me, iq, q, res);
		} else if (ADMIN.equals(q.ns)) {
			code = admin(s, r, me, iq, q);
		} else {
			return false;
		}
		s.send(code == 0 ? res : ChatServer.error(iq, s, code, null));
		return true;
	}

	/** Adds a jabber:x:data form: FORM_TYPE, then var/value pairs. */
	private static El form(El parent, String type, String formType, Object... pairs) {
		El x = parent.add("x", DATA).set("type", type);
		x.add("field", null).set("var", "FORM_TYPE").set("type", "hidden").add("value", null).text(formType);
		for (int i = 0; i < pairs.length; i += 2) {
			El f = x.add("field", null).set("var", pairs[i]);
			if (pairs[i + 1] != null) {
				f.add("value", null).text(String.valueOf(pairs[i + 1]));
			}
		}
		return x;
	}

	private static Map<String, String> fields(El q) {
		Map<String, String> f = new HashMap<String, String>();
		El x = q.kid("x", DATA);
		if (x != null) {
			for (El k : x.all("field")) {
				f.put(k.get("var"), k.kidText("value"));
			}
		}
		return f;
	}

	private static int register(Session s, Room r, Room.Member me, El iq, El q, El res) {
		Room.Member m = r.members.get(s.user);
		if (m != null && "outcast".equals(m.affiliation)) {
			return 403;
		}
		if ("get".equals(iq.get("type"))) {
			if (r.allowReg == 0 && me == null) {
				return 405;
			}
			El query = res.add("query", REG);
			query.add("instructions", null).text("Ask to join room " + r.name);
			El x = form(query, "form", MUC + "#register", "muc#register_roomnick", null, "muc#register_faqentry", null);
			x.kids.get(1).set("type", "text-single").add("required", null);
			x.kids.get(2).set("type", "text-multi");
			if (me != null) {
				query.add("registered", null);
			}
			return 0;
		}
		if (me != null) {
			return 0;
		}
		if (r.allowReg == 0) {
			return 405;
		}
		Map<String, String> f = fields(q);
		String nick = f.get("muc#register_roomnick");
		if (nick != null && !nick.equals(String.valueOf(ChatServer.memberId(s.user)))) {
			return 409;
		}
		m = member(s.user, "member", "participant");
		m.faq = f.get("muc#register_faqentry");
		r.members.put(s.user, m);
		r.op(s.user, null, "register", "申请加入房间" + (m.faq == null ? "" : "：" + m.faq));
		return 0;
	}

	private static int owner(Session s, Room r, Room.Member me, El iq, El q, El res) {
		if (me == null) {
			return 403;
		}
		if (q.kid("destroy", null) != null) {
			if (!"owner".equals(me.affiliation)) {
				return 403;
			}
			destroy(s, r, q.kid("destroy", null).kidText("reason"));
			return 0;
		}
		boolean admin = "owner".equals(me.affiliation) || "admin".equals(me.affiliation);
		if ("get".equals(iq.get("type"))) {
			if (!admin) {
				return 403;
			}
			form(res.add("query", OWNER), "form", MUC + "#roomconfig", "muc#roomconfig_roomname", r.name,
					"muc#roomconfig_subject", r.subject, "muc#roomconfig_roomdesc", r.desc, "muc#roomconfig_allowinvites",
					r.allowInvites, "muc#roomconfig_registration", r.allowReg, "muc#roomconfig_allowjoin", r.allowJoin);
			return 0;
		}
		Map<String, String> f = fields(q);
		if (!me.may(1) || (!admin && (f.containsKey("muc#roomconfig_allowinvites")
				|| f.containsKey("muc#roomconfig_registration") || f.containsKey("muc#roomconfig_allowjoin")))) {
			return 403;
		}
		try {
			int inv = num(f.get("muc#roomconfig_allowinvites"), r.allowInvites);
			int reg = num(f.get("muc#roomconfig_registration"), r.allowReg);
			int join = num(f.get("muc#roomconfig_allowjoin"), r.allowJoin);
			r.allowInvites = inv;
			r.allowReg = reg;
			r.allowJoin = join;
		} catch (NumberFormatException e) {
			return 400;
		}
		if (f.get("muc#roomconfig_roomname") != null) {
			r.name = f.get("muc#roomconfig_roomname");
		}
		if (f.get("muc#roomconfig_subject") != null) {
			r.subject = f.get("muc#roomconfig_subject");
		}
		if (f.get("muc#roomconfig_roomdesc") != null) {
			r.desc = f.get("muc#roomconfig_roomdesc");
		}
		r.op(s.user, null, "config", configText(f));
		return 0;
	}

	/** The operation log's words for a configuration: what the form changed, as the log shows it. */
	private static String configText(Map<String, String> f) {
		List<String> parts = new ArrayList<String>();
		String[][] texts = { { "muc#roomconfig_roomname", "房间名称改为「", "」" }, { "muc#roomconfig_subject", "主题改为「", "」" },
				{ "muc#roomconfig_roomdesc", "简介改为「", "」" } };
		for (String[] t : texts) {
			if (f.get(t[0]) != null) {
				parts.add(t[1] + f.get(t[0]) + t[2]);
			}
		}
		if (f.get("muc#roomconfig_allowinvites") != null) {
			parts.add("0".equals(f.get("muc#roomconfig_allowinvites")) ? "不允许成员邀请" : "允许成员邀请");
		}
		if (f.get("muc#roomconfig_registration") != null) {
			parts.add("0".equals(f.get("muc#roomconfig_registration")) ? "不接受加入申请" : "接受加入申请");
		}
		if (f.get("muc#roomconfig_allowjoin") != null) {
			parts.add("0".equals(f.get("muc#roomconfig_allowjoin")) ? "房间不对外开放" : "房间对外开放");
		}
		return parts.isEmpty() ? "修改了房间设置" : "修改了房间设置：" + String.join("，", parts);
	}

	/** The operation log's words for a role, affiliation and permission change (the target's name goes before them). */
	private static String rightsText(String role, String aff, String action) {
		List<String> parts = new ArrayList<String>();
		// the app's member list names an admin or a moderator the host (主持人)
		if (role != null || "admin".equals(aff)) {
			parts.add("被设为" + ("moderator".equals(role) || "admin".equals(aff) ? "主持人" : "visitor".equals(role) ? "访客" : "成员"));
		}
		if (action != null) {
			int bits = (int) parse(action);
			List<String> rights = new ArrayList<String>();
			String[] names = { "修改主题", "邀请", "踢人", "处理消息" };
			for (int i = 0; i < names.length; i++) {
				if ((bits & (1 << i)) != 0) {
					rights.add(names[i]);
				}
			}
			parts.add((parts.isEmpty() ? "的权限改为：" : "权限：") + (rights.isEmpty() ? "无" : String.join("、", rights)));
		}
		return parts.isEmpty() ? "的权限未变" : String.join("，", parts);
	}

	private static int num(String v, int old) {
		return v == null || v.isEmpty() ? old : "true".equals(v) ? 1 : "false".equals(v) ? 0 : Integer.parseInt(v.trim());
	}

	private static void destroy(Session s, Room r, String reason) {
		for (Room.Member m : r.members.values()) {
			if ("outcast".equals(m.affiliation)) {
				continue;
			}
			El p = new El("presence", "jabber:client").set("from", occupant(r, m)).set("type", "unavailable");
			El x = p.add("x", USER);
			x.add("item", null).set("affiliation", "none").set("role", "none");
			El d = x.add("destroy", null).set("jid", r.jid());
			if (reason != null) {
				d.add("reason", null).text(reason);
			}
			ChatServer.deliver(m.passport, p, null, null, 0);
		}
		r.op(s.user, null, "destroy", "解散了房间" + (reason == null ? "" : "：" + reason));
		rooms.remove(r.id);
	}

	/** Kick, role, permission, invite, transfer and exit items of a muc#admin IQ. */
	private static int admin(Session s, Room r, Room.Member me, El iq, El q) {
		if (me == null) {
			return 403;
		}
		boolean cancel = "cancel".equals(iq.get("type"));
		for (El it : q.all("item")) {
			String aff = it.get("affiliation"), role = it.get("role"), action = it.get("action"), reason = it.kidText("reason");
			String p = it.get("jid") == null ? null : ChatServer.passport(it.get("jid"));
			Room.Member t = p != null ? r.members.get(p) : it.get("nick") != null ? r.byNick(parse(it.get("nick"))) : null;
			if (cancel || (t == me && "none".equals(aff))) {
				exit(s, r, me, reason);
				return 0;
			}
			if ("member".equals(aff) && (t == null || "outcast".equals(t.affiliation))) {
				int c = invite(s, r, me, it.get("jid"), reason);
				if (c != 0) {
					return c;
				}
				continue;
			}
			if (t == null) {
				return 404;
			}
			boolean owner = "owner".equals(me.affiliation), admin = owner || "admin".equals(me.affiliation);
			if ("none".equals(aff) || "outcast".equals(aff)) {
				if (!me.may(4) || "owner".equals(t.affiliation) || ("admin".equals(t.affiliation) && !owner)) {
					return 403;
				}
				El pres = item(r, t, "unavailable", "321");
				pres.kid("x", USER).kid("item", null).set("affiliation", "none");
				if (reason != null) {
					pres.kid("x", USER).add("reason", null).text(reason);
				}
				broadcast(r, t, pres);
				r.occupants.remove(t.memberId);
				if ("outcast".equals(aff)) {
					t.affiliation = "outcast";
				} else {
					r.members.remove(t.passport);
				}
				r.op(s.user, t.passport, "kick", reason == null ? "被踢出房间" : reason);
				continue;
			}
			if ("owner".equals(aff)) {
				if (!owner) {
					return 403;
				}
				t.affiliation = "owner";
				t.role = "moderator";
				t.action = 15;
				me.affiliation = "admin";
				r.creator = t.passport;
				r.creatorId = t.memberId;
				broadcast(r, t, item(r, t, null));
				El tr = item(r, t, null);
				tr.kid("x", USER).add("transfer", null);
				if (reason != null) {
					tr.kid("x", USER).add("reason", null).text(reason);
				}
				ChatServer.deliver(me.passport, tr, null, null, 0);
				r.op(s.user, t.passport, "transfer", "成为新的房主");
				continue;
			}
			if (!admin || ("admin".equals(aff) && !owner) || ("owner".equals(t.affiliation) && t != me)) {
				return 403;
			}
			if (role != null && !role.matches("moderator|participant|visitor")) {
				return 400;
			}
			if (role != null) {
				t.role = role;
			}
			if (("admin".equals(aff) || "member".equals(aff)) && !"owner".equals(t.affiliation)) {
				t.affiliation = aff;
			}
			if (action != null) {
				t.action = (int) parse(action);
			}
			broadcast(r, t, item(r, t, null));
			r.op(s.user, t.passport, action != null ? "auth" : "role", rightsText(role, aff, action));
		}
		return 0;
	}

	private static void exit(Session s, Room r, Room.Member me, String reason) {
		if ("owner".equals(me.affiliation)) {
			destroy(s, r, reason);
			return;
		}
		r.occupants.remove(me.memberId);
		r.members.remove(me.passport);
		El p = item(r, me, "unavailable");
		p.kid("x", USER).kid("item", null).set("affiliation", "none");
		for (Session o : r.occupants.values()) {
			o.send(p.copy().set("to", o.full()));
		}
		r.op(s.user, null, "exit", "退出了房间");
	}

}
