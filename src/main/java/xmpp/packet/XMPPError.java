/*
 * Value object for a stanza error. toXML renders it as an error element, and toString gives a
 * short summary used in exception messages.
 */
package xmpp.packet;

import xmpp.util.XmppEscape;

/**
 * Stanza error with its legacy numeric code, type, condition and text; getMessage() is the text.
 */
public class XMPPError {

	private int code;
	private String type;
	private String condition;
	private String message;

	public XMPPError(int code) {
		this.code = code;
	}

	public XMPPError(int code, String type, String condition, String message) {
		this.code = code;
		this.type = type;
		this.condition = condition;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getType() {
		return type;
	}

	public String getCondition() {
		return condition;
	}

	public String getMessage() {
		return message;
	}

	public String toXML() {
		// code is always written; type and condition only when set. The condition becomes an empty
		// element in the stanzas namespace, so not-authorized gives <not-authorized xmlns=.../>.
		// Only the text is escaped.
		StringBuilder buf = new StringBuilder("<error code='").append(code).append("'");
		if (type != null) {
			buf.append(" type='").append(type).append("'");
		}
		buf.append(">");
		if (condition != null) {
			buf.append("<").append(condition).append(" xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/>");
		}
		if (message != null) {
			buf.append("<text xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'>").append(XmppEscape.escape(message)).append("</text>");
		}
		buf.append("</error>");
		return buf.toString();
	}

	@Override
	public String toString() {
		// With condition item-not-found, code 404 and no message, the result is
		// "item-not-found(404)". With no condition it starts at the parenthesis.
		StringBuilder buf = new StringBuilder();
		if (condition != null) {
			buf.append(condition);
		}
		buf.append("(").append(code).append(")");
		if (message != null) {
			buf.append(" ").append(message);
		}
		return buf.toString();
	}
}
