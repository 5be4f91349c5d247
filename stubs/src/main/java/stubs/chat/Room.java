package stubs.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the chat server stand-in (a replacement for the app's XMPP server, see ChatServer): one
 * room as the server keeps it. Public so the backend stand-in can list, search and seed rooms;
 * read and change it under synchronized (ChatServer.class).
 */
public final class Room {
	public long id;
	/** conference.chat.example (app room type 1) or report.chat.example (type 2). */
	public String host;
	public String name, subject = "", desc = "";
	/** Creator passport and member id. */
	public String creator;
	public long creatorId;
	public long created = System.currentTimeMillis();
	/** allowJoin is a bit set (1 all, 2 jgt, 4 moderate); the others are 0 or 1. */
	public int allowJoin = 1, allowReg = 0, allowInvites = 1;
	/** Key: passport. Includes outcasts (affiliation "outcast"). */
	public final Map<String, Member> members = new LinkedHashMap<String, Member>();
	/** Operation log, oldest first: who, whom, the kind, and the log's words (a sentence; after the target's name when there is one). */
	public final List<Op> ops = new ArrayList<Op>();
	/** Occupants present by MUC presence: member id (nick) to session. */
	final Map<Long, Session> occupants = new LinkedHashMap<Long, Session>();

	public String jid() {
		return id + "@" + host;
	}

	public Member member(String passport) {
		Member m = members.get(passport);
		return m == null || "outcast".equals(m.affiliation) ? null : m;
	}

	public Member byNick(long memberId) {
		for (Member m : members.values()) {
			if (m.memberId == memberId) {
				return m;
			}
		}
		return null;
	}

	public int count() {
		int n = 0;
		for (Member m : members.values()) {
			if (!"outcast".equals(m.affiliation)) {
				n++;
			}
		}
		return n;
	}

	public void op(String actor, String target, String type, String text) {
		Op o = new Op();
		o.time = System.currentTimeMillis();
		o.actor = actor;
		o.target = target;
		o.type = type;
		o.text = text;
		ops.add(o);
	}

	public static final class Member {
		public String passport, nick, faq;
		/** owner, admin, member or outcast. */
		public String affiliation = "member";
		/** moderator, participant or visitor. */
		public String role = "participant";
		/** Bits: 1 edit title, 2 invite, 4 kick, 8 handle messages. */
		public int action;
		public long memberId, joined = System.currentTimeMillis();

		/** ChatManager.getRoleLevel of the app: 0 owner-moderator ... 4 visitor. */
		public int level() {
			if ("visitor".equals(role)) {
				return 4;
			}
			if ("owner".equals(affiliation)) {
				return "moderator".equals(role) ? 0 : 1;
			}
			return "admin".equals(affiliation) || "moderator".equals(role) ? 2 : 3;
		}

		public boolean may(int bit) {
			return "owner".equals(affiliation) || "admin".equals(affiliation) || (action & bit) == bit;
		}
	}

	public static final class Op {
		public long time;
		public String actor, target, type, text;
	}
}
