/*
 * Builds a SASL challenge element around the given data, which is appended exactly as passed; null
 * or whitespace-only data yields an empty challenge element.
 */
package xmpp.packet;

public class Challenge extends Packet {

	private static final long serialVersionUID = -2544696438942016830L;
	private final String data;

	public Challenge(String data) {
		this.data = data;
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<challenge xmlns='urn:ietf:params:xml:ns:xmpp-sasl'>");
		if (data != null && data.trim().length() > 0) {
			buf.append(data);
		}
		buf.append("</challenge>");
		return buf.toString();
	}
}
