package xmpp.packet;

public class R extends Packet {

	private static final long serialVersionUID = -8403082063656636610L;

	public R() {
    }

    // Stream Management acknowledgement request
    @Override
	public String toXML() {
        return "<r xmlns='urn:xmpp:sm:3'/>";
    }
}
