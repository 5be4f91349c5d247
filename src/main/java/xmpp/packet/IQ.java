package xmpp.packet;

import java.io.Serializable;
import java.util.Locale;

import xmpp.util.XmppEscape;

public abstract class IQ extends Packet {
	private static final long serialVersionUID = -4790117643088837767L;

	private Type type = Type.GET;

	public abstract String getChildElementXML();

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		if (type == null) {
			this.type = Type.GET;
		} else {
			this.type = type;
		}
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder();

		buf.append("<iq ");

		if (getPacketID() != null) {
			buf.append("id='" + XmppEscape.escape(getPacketID()) + "' ");
		}
		if (getTo() != null) {
			buf.append("to='").append(XmppEscape.escape(getTo())).append("' ");
		}

		if (getFrom() != null) {
			buf.append("from='").append(XmppEscape.escape(getFrom())).append("' ");
		}
		if (type == null) {
			buf.append("type='get'>");
		} else {
			buf.append("type='").append(getType()).append("'>");
		}

		String childXML = getChildElementXML();

		if (childXML != null) {
			buf.append(childXML);
		}

		XMPPError error = getError();
		if (error != null) {
			buf.append(error.toXML());
		}

		buf.append("</iq>");

		return buf.toString();
	}

	public static class Type implements Serializable {

		private static final long serialVersionUID = 1L;
		/**
		 * The IQ is a get, meaning the sender wants information.
		 */
		public static final Type GET = new Type("get");

		/**
		 * The IQ is a set, meaning the sender is submitting data.
		 */
		public static final Type SET = new Type("set");

		/**
		 * The IQ is a create, meaning the sender is creating data.
		 */
		public static final Type CREATE = new Type("create");

		/**
		 * The IQ is a cancel, meaning the sender is canceling data.
		 */
		public static final Type CANCEL = new Type("cancel");

		/**
		 * The IQ is a result, meaning the receiver is returning data.
		 */
		public static final Type RESULT = new Type("result");

		/**
		 * The stanza contains an error.
		 */
		public static final Type ERROR = new Type("error");

		private String value;

		/**
		 * Converts a String into the corresponding types.
		 * 
		 * @param type
		 *            the String type.
		 * @return the corresponding Type.
		 */
		public static Type fromString(String type) {
			if (type == null) {
				return null;
			}
			type = type.toLowerCase(Locale.ENGLISH);
			if (GET.toString().equals(type)) {
				return GET;
			} else if (SET.toString().equals(type)) {
				return SET;
			} else if (CREATE.toString().equals(type)) {
				return CREATE;
			} else if (CANCEL.toString().equals(type)) {
				return CANCEL;
			} else if (ERROR.toString().equals(type)) {
				return ERROR;
			} else if (RESULT.toString().equals(type)) {
				return RESULT;
			} else {
				return null;
			}
		}

		private Type(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return value;
		}

	}
}
