/*
 * Serializes a SASL auth element. The mechanism name goes into the attribute and the initial
 * response into the body.
 */
package xmpp.packet;

/**
 * SASL auth element naming the mechanism; an empty initial response is sent as "=".
 */
public class AuthMechanism extends Packet {

	private static final long serialVersionUID = 5571312395664855343L;

	private final String name;
	private final String authenticationText;

	public AuthMechanism(String name, String authenticationText) {
		if (name == null) {
			throw new NullPointerException("SASL mechanism shouldn't be null.");
		}
		this.name = name;
		this.authenticationText = authenticationText;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='").append(name).append("'>");
		// Whitespace-only text counts as empty too. Other text is appended exactly as given,
		// without escaping, and so is the mechanism name.
		if (authenticationText != null && authenticationText.trim().length() > 0) {
			buf.append(authenticationText);
		} else {
			buf.append("=");
		}
		buf.append("</auth>");
		return buf.toString();
	}
}
