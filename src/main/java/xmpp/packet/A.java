/*
 * Builds the stream management acknowledgement element in the urn:xmpp:sm:3 namespace, carrying
 * the handled-stanza count h given at construction.
 */
package xmpp.packet;

public class A extends Packet {
	private static final long serialVersionUID = 7081430115280211117L;
	int h;

	public A(int h) {
		this.h = h;
	}

	public int getH() {
		return h;
	}

	@Override
	public String toXML() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<a " + "xmlns='urn:xmpp:sm:3' ");
		buffer.append("h='").append(h).append("' />");
		return buffer.toString();
	}
}
