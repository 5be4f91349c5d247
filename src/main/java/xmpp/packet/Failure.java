/*
 * Builds a SASL failure element. A non-blank condition string becomes an empty child element named
 * by that string, and a null or blank condition yields an empty failure element.
 */
package xmpp.packet;

public class Failure extends Packet {

	private static final long serialVersionUID = -5929251050772107704L;
	private final String condition;

	public Failure(String condition) {
		this.condition = condition;
	}

	public String getCondition() {
		return condition;
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder();

		buf.append("<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'>");
		if (condition != null && condition.trim().length() > 0) {
			buf.append("<").append(condition).append("/>");
		}
		buf.append("</failure>");

		return buf.toString();
	}
}
