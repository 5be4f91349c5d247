/*
 * Builds muc#admin set requests for a room and waits for the matching reply on the calling thread.
 * Each public method turns members into item elements with item() and sends them through send(),
 * then checks the reply type for an error. inviteMembers and authorizeMember wrap failures in
 * IllegalStateException. kickMembers and setMemberRole throw XMPPException and return the reply.
 */
package xmpp.muc.service;

import java.util.List;

import xmpp.connection.ConnectionConfig;
import xmpp.connection.PacketCollector;
import xmpp.connection.XMPPException;
import xmpp.connection.XmppConnection;
import xmpp.filter.IdTypeFilter;
import xmpp.packet.IQ;
import xmpp.packet.muc.RoomMemInfo;
import xmpp.packet.muc.RoomRole;
import xmpp.util.XmppEscape;

/**
 * Room administration by muc#admin items: invite (grant membership), kick (affiliation none),
 * member role and the action bitmask of a member.
 */
public final class RoomAdmin {
	private XmppConnection connection;

	public RoomAdmin(XmppConnection connection) {
		this.connection = connection;
	}

	/**
	 * Strips the resource, so "r1@host/x" gives "r1@host". With no slash, or a slash at index 0,
	 * the jid is returned unchanged.
	 */
	private static String bare(String jid) {
		if (jid == null) {
			return null;
		}
		int slash = jid.indexOf('/');
		return slash > 0 ? jid.substring(0, slash) : jid;
	}

	/**
	 * attrs is appended raw, so it must begin with a space and be escaped already. With a reason
	 * the item gets a reason child; otherwise it closes itself.
	 */
	private static String item(String jid, String attrs, String reason) {
		StringBuilder buf = new StringBuilder("<item jid='").append(XmppEscape.escape(bare(jid))).append("'");
		buf.append(attrs);
		if (reason != null) {
			buf.append("><reason>").append(XmppEscape.escape(reason)).append("</reason></item>");
		} else {
			buf.append("/>");
		}
		return buf.toString();
	}

	private IQ send(String roomJid, final String items) throws XMPPException {
		IQ request = new IQ() {
			private static final long serialVersionUID = 1L;

			@Override
			public String getChildElementXML() {
				return "<query xmlns='http://jabber.org/protocol/muc#admin'>" + items + "</query>";
			}
		};
		request.setType(IQ.Type.SET);
		request.setTo(roomJid);
		request.setFrom(this.connection.getUserJid());
		// The collector is created before the packet is sent, so a fast reply is not missed. It
		// matches only an IQ carrying this request's packet id.
		PacketCollector collector = this.connection.createPacketCollector(new IdTypeFilter(request.getPacketID(), IQ.class));
		this.connection.sendPacket(request);
		IQ reply = (IQ) collector.nextPacket(ConnectionConfig.getConnectTimeout());
		// The collector is cancelled whether or not a reply came.
		collector.cancel();
		// A null from nextPacket means the connect timeout passed without a reply.
		if (reply == null)
			throw new XMPPException("roomAdmin:\u6ca1\u6709\u54cd\u5e94");
		return reply;
	}

	private static void check(IQ reply) {
		if (reply.getType() == IQ.Type.ERROR) {
			throw new IllegalStateException(String.valueOf(reply.getError()));
		}
	}

	public final void inviteMembers(String roomJid, List<RoomMemInfo> members, String reason) {
		// A null or empty list sends no request at all.
		if (members == null || members.isEmpty()) {
			return;
		}
		StringBuilder items = new StringBuilder();
		for (RoomMemInfo m : members) {
			items.append(item(m.getJid(), " affiliation='member'", reason));
		}
		try {
			check(send(roomJid, items.toString()));
		} catch (XMPPException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	public final IQ kickMembers(String roomJid, List<RoomMemInfo> members, String reason) throws XMPPException {
		StringBuilder items = new StringBuilder();
		// With null or no members, an empty query is still sent and its reply is checked.
		if (members != null) {
			for (RoomMemInfo m : members) {
				items.append(item(m.getJid(), " affiliation='none'", reason));
			}
		}
		IQ reply = send(roomJid, items.toString());
		if (reply.getType() == IQ.Type.ERROR) {
			throw new XMPPException(reply.getError());
		}
		return reply;
	}

	/**
	 * A moderator is also made a room admin; other roles are plain members.
	 */
	public final IQ setMemberRole(String roomJid, String reason, RoomMemInfo info) throws XMPPException {
		// A member with no role counts as a participant. It is then sent as role='participant'
		// affiliation='member'.
		RoomRole.Role role = info.getRole() == null ? RoomRole.Role.participant : info.getRole();
		String affiliation = role == RoomRole.Role.moderator ? "admin" : "member";
		IQ reply = send(roomJid, item(info.getJid(), " role='" + role + "' affiliation='" + affiliation + "'", reason));
		if (reply.getType() == IQ.Type.ERROR) {
			throw new XMPPException(reply.getError());
		}
		return reply;
	}

	public final void authorizeMember(String roomJid, String memberJid, String action) {
		try {
			// action is escaped here because item() appends attrs unescaped. A null reason means
			// no reason child is written.
			check(send(roomJid, item(memberJid, " action='" + XmppEscape.escape(action) + "'", null)));
		} catch (XMPPException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}
}
