/*
 * Holds the fields of a presence stanza and renders them as a presence element in toXML.
 * Subclasses add children by overriding getChildElementXML. The x flag is only stored here and is
 * never written by toXML.
 */
package xmpp.packet;

import xmpp.util.XmppEscape;

/**
 * Presence stanza: to a friend (no roster), the initial presence, or into a room (RoomPresence
 * adds the muc child). isX() tells a room presence (it had the muc#user child) from a plain one.
 */
public class Presence extends Packet {

	private static final long serialVersionUID = -6434371546416327590L;

	/**
	 * Starts as available, and setType maps null back to available, so type is never null.
	 */
	private Type type = Type.available;
	private String status;
	/**
	 * Integer.MIN_VALUE marks "no priority", and toXML then omits the element. That value itself
	 * can therefore never be sent.
	 */
	private int priority = Integer.MIN_VALUE;
	private boolean x;

	public Presence() {
	}

	public Presence(Type type) {
		setType(type);
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type == null ? Type.available : type;
	}

	public boolean isAvailable() {
		return type == Type.available;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public boolean isX() {
		return x;
	}

	public void setX(boolean x) {
		this.x = x;
	}

	/**
	 * Extra child elements; none for a plain presence.
	 */
	public String getChildElementXML() {
		return null;
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder("<presence");
		if (getXmlns() != null) {
			buf.append(" xmlns='").append(getXmlns()).append("'");
		}
		// getPacketID assigns a fresh id when none is set, so every serialized presence carries an
		// id.
		String id = getPacketID();
		buf.append(" id='").append(XmppEscape.escape(id)).append("'");
		if (getTo() != null) {
			buf.append(" to='").append(XmppEscape.escape(getTo())).append("'");
		}
		if (getFrom() != null) {
			buf.append(" from='").append(XmppEscape.escape(getFrom())).append("'");
		}
		// Available is expressed by leaving out the type attribute, so it is never written.
		if (type != Type.available) {
			buf.append(" type='").append(type).append("'");
		}
		buf.append(">");
		if (status != null) {
			buf.append("<status>").append(XmppEscape.escape(status)).append("</status>");
		}
		if (priority != Integer.MIN_VALUE) {
			buf.append("<priority>").append(priority).append("</priority>");
		}
		String child = getChildElementXML();
		if (child != null) {
			buf.append(child);
		}
		// The error child is written only for type error, even if an error object is set on
		// another type.
		if (type == Type.error && getError() != null) {
			buf.append(getError().toXML());
		}
		buf.append("</presence>");
		return buf.toString();
	}

	public enum Type {
		available,
		unavailable,
		subscribe,
		subscribed,
		unsubscribe,
		unsubscribed,
		error;

		/**
		 * Null or unknown strings fall back to available instead of failing. valueOf is
		 * case-sensitive, so "Unavailable" also becomes available.
		 */
		public static Type fromString(String type) {
			if (type == null) {
				return available;
			}
			try {
				return Type.valueOf(type);
			} catch (Exception e) {
				return available;
			}
		}
	}
}
