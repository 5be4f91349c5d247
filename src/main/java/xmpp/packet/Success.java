/*
 * Serializes a SASL success element, embedding the given data only when it is non-blank.
 */
package xmpp.packet;

public class Success extends Packet {
    private static final long serialVersionUID = 8932294069933134291L;
    private final String data;

    public Success(final String data) {
        this.data = data;
    }

    @Override
	public String toXML() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'>");
        // Null or whitespace-only data leaves the element empty, producing the opening tag
        // directly followed by </success>.
        if (data != null && data.trim().length() > 0) {
            stringBuilder.append(data);
        }
        stringBuilder.append("</success>");
        return stringBuilder.toString();
    }
}
