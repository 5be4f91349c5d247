/*
 * Serializes a SASL response element whose optional text is normalized once at construction and
 * then emitted by toXML.
 */
package xmpp.packet;

public class Response extends Packet {
	private static final long serialVersionUID = -350601900869397820L;
    private final String authenticationText;

    public Response() {
        authenticationText = null;
    }

    public Response(final String authenticationText) {
        // Null, empty or whitespace-only text is stored as null, so toXML treats it exactly like
        // the no-argument constructor.
        if (authenticationText == null || authenticationText.trim().length() == 0) {
            this.authenticationText = null;
        }
        else {
            this.authenticationText = authenticationText;
        }
    }

    @Override
	public String toXML() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<response xmlns='urn:ietf:params:xml:ns:xmpp-sasl'>");
        if (authenticationText != null) {
            stringBuilder.append(authenticationText);
        }
        else {
            // With no text, a single "=" is written, the form used for an empty SASL response.
            stringBuilder.append("=");
        }
        stringBuilder.append("</response>");
        return stringBuilder.toString();
    }
}
