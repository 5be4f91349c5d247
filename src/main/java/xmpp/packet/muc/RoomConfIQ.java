/*
 * Builds the muc#owner room configuration IQ: the fields hold the settings, and getChildElementXML
 * writes each non-null one as a jabber:x:data field inside a query element. The same class also
 * holds a configuration reply, because PacketParser fills it through the setters from a received
 * muc#owner query and parseIQ sets the reply's type afterwards.
 */
package xmpp.packet.muc;

import xmpp.packet.IQ;
import xmpp.util.XmppEscape;

/**
 * Room configuration form (muc#owner, jabber:x:data submit). Only the values given are sent.
 */
public class RoomConfIQ extends IQ {

	private static final long serialVersionUID = -1207484371596117155L;

	/**
	 * Each setting stays null until set, and a null setting is left out of the written form.
	 */
	private String roomName;
	private String subject;
	private String desc;
	private Integer allowInvites;
	private Integer registration;
	private Integer allowJoin;

	public RoomConfIQ() {
		setType(Type.SET);
	}

	public RoomConfIQ(String roomJid, String roomName, String subject, String desc, Integer allowInvites,
			Integer registration, Integer allowJoin) {
		this();
		setTo(roomJid);
		this.roomName = roomName;
		this.subject = subject;
		this.desc = desc;
		this.allowInvites = allowInvites;
		this.registration = registration;
		this.allowJoin = allowJoin;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public Integer getAllowInvites() {
		return allowInvites;
	}

	public void setAllowInvites(Integer allowInvites) {
		this.allowInvites = allowInvites;
	}

	public Integer getRegistration() {
		return registration;
	}

	public void setRegistration(Integer registration) {
		this.registration = registration;
	}

	public Integer getAllowJoin() {
		return allowJoin;
	}

	public void setAllowJoin(Integer allowJoin) {
		this.allowJoin = allowJoin;
	}

	/**
	 * Only the value is escaped; var is written as given, so callers pass fixed field names.
	 * Integer values become their decimal text, so 1 gives <value>1</value>.
	 */
	private static void field(StringBuilder buf, String var, Object value) {
		if (value != null) {
			buf.append("<field var='").append(var).append("'><value>")
					.append(XmppEscape.escape(String.valueOf(value))).append("</value></field>");
		}
	}

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder("<query xmlns='http://jabber.org/protocol/muc#owner'>");
		// A RESULT type, as on a parsed reply, is written as "form"; the SET from the constructors
		// and every other type give "submit".
		buf.append("<x xmlns='jabber:x:data' type='").append(getType() == Type.RESULT ? "form" : "submit").append("'>");
		// FORM_TYPE is always written, so even a configuration with no settings sends a form
		// naming muc#roomconfig.
		field(buf, "FORM_TYPE", "http://jabber.org/protocol/muc#roomconfig");
		field(buf, "muc#roomconfig_roomname", roomName);
		field(buf, "muc#roomconfig_subject", subject);
		field(buf, "muc#roomconfig_roomdesc", desc);
		field(buf, "muc#roomconfig_allowinvites", allowInvites);
		field(buf, "muc#roomconfig_registration", registration);
		field(buf, "muc#roomconfig_allowjoin", allowJoin);
		buf.append("</x></query>");
		return buf.toString();
	}
}
