/*
 * Holds a room's disco#info reply: the request body is an empty disco#info query, and PacketParser
 * fills the fields from the reply's identity and form fields, passing the name and subject to
 * their setters and everything else to setField. Numeric settings stay 0 until a field sets them,
 * and code stays null unless parseIQ found an error.
 */
package xmpp.packet.muc;

import xmpp.packet.IQ;

/**
 * Room information (disco#info with the muc#roominfo form): name, subject, member count, creator
 * and the join, registration and invitation settings.
 */
public class RoomInfo extends IQ {

	private static final long serialVersionUID = 7047565302440412211L;

	private Integer code = null;
	private String name;
	private String subject;
	private String description;
	private int occupants;
	private long creatorId;
	private int allowJoin;
	private int allowRegistration;
	private int allowInvites;
	private int openSetting;

	public RoomInfo() {
		setType(Type.GET);
	}

	@Override
	public String getChildElementXML() {
		// The request carries none of the fields; they are only filled on the parsed reply.
		return "<query xmlns='http://jabber.org/protocol/disco#info'/>";
	}

	/**
	 * Sets a value read from the info form by its field name.
	 */
	public void setField(String var, String value) {
		// parseRoomInfo also passes marker vars such as "@identity" with a null value, and this
		// check drops them.
		if (var == null || value == null) {
			return;
		}
		// Numbers are trimmed first, so " 12 " gives 12; "abc" throws and the field keeps whatever
		// it held, 0 if never set. Unknown vars match no branch and change nothing.
		try {
			if ("muc#roominfo_subject".equals(var)) {
				subject = value;
			} else if ("muc#roominfo_description".equals(var)) {
				description = value;
			} else if ("muc#roominfo_occupants".equals(var)) {
				occupants = Integer.parseInt(value.trim());
			} else if ("creatorId".equals(var)) {
				creatorId = Long.parseLong(value.trim());
			} else if ("allowJoin".equals(var)) {
				allowJoin = Integer.parseInt(value.trim());
			} else if ("allowRegistration".equals(var)) {
				allowRegistration = Integer.parseInt(value.trim());
			} else if ("allowInvites".equals(var)) {
				allowInvites = Integer.parseInt(value.trim());
			} else if ("openSetting".equals(var)) {
				openSetting = Integer.parseInt(value.trim());
			}
		} catch (NumberFormatException e) {
			// a malformed number keeps the default
		}
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDescription() {
		return description;
	}

	public int getOccupants() {
		return occupants;
	}

	public long getCreatorId() {
		return creatorId;
	}

	public int getAllowJoin() {
		return allowJoin;
	}

	public int getAllowRegistration() {
		return allowRegistration;
	}

	public int getAllowInvites() {
		return allowInvites;
	}

	public int getOpenSetting() {
		return openSetting;
	}
}
