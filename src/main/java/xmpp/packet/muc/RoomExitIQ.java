/*
 * Builds the muc#admin item that takes a user out of a room, with affiliation and role defaulting
 * to none, and adds a destroy element when the sender is marked as creator.
 */
package xmpp.packet.muc;

import xmpp.packet.IQ;
import xmpp.util.XmppEscape;

/**
 * Leaves a room (the owner leaving destroys it): an admin item setting the own affiliation and
 * role to none.
 */
public class RoomExitIQ extends IQ {

	private static final long serialVersionUID = -5323406436404356128L;

	private String jid;
	private String nick;
	private boolean creator;
	private RoomRole.Affiliation affiliation = RoomRole.Affiliation.none;
	private RoomRole.Role role = RoomRole.Role.none;

	public RoomExitIQ() {
		setType(Type.CANCEL);
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public boolean isCreator() {
		return creator;
	}

	public void setCreator(boolean creator) {
		this.creator = creator;
	}

	public void setAffiliation(RoomRole.Affiliation affiliation) {
		this.affiliation = affiliation;
	}

	public void setRole(RoomRole.Role role) {
		this.role = role;
	}

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder("<query xmlns='http://jabber.org/protocol/muc#admin'><item");
		buf.append(" affiliation='").append(affiliation).append("' role='").append(role).append("'");
		if (jid != null) {
			// Drops the resource so the item names the bare jid, so "a@b/phone" gives "a@b"; a
			// slash at index 0 fails the > 0 test and the jid is kept whole.
			String bare = jid.indexOf('/') > 0 ? jid.substring(0, jid.indexOf('/')) : jid;
			buf.append(" jid='").append(XmppEscape.escape(bare)).append("'");
		}
		if (nick != null) {
			buf.append(" nick='").append(XmppEscape.escape(nick)).append("'");
		}
		buf.append("/>");
		// The destroy element follows the item inside the same query, so one IQ carries both.
		if (creator) {
			buf.append("<destroy/>");
		}
		buf.append("</query>");
		return buf.toString();
	}
}
