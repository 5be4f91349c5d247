package xmpp.packet;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Base of every stanza and stream element: id, addresses, error and the namespace written on the
 * element. getPacketID() hands out a fresh id when none is set.
 */
public abstract class Packet implements Serializable {

	private static final long serialVersionUID = 3185442066532779932L;

	private static final String PREFIX = Long.toString(System.currentTimeMillis() % 100000L, 36) + "-";
	private static final AtomicLong COUNTER = new AtomicLong();

	private String packetID;
	private String to;
	private String from;
	private String xmlns;
	private XMPPError error;

	public static String nextID() {
		return PREFIX + COUNTER.incrementAndGet();
	}

	public String getPacketID() {
		if (packetID == null) {
			packetID = nextID();
		}
		return packetID;
	}

	public void setPacketID(String packetID) {
		this.packetID = packetID;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getXmlns() {
		return xmlns;
	}

	public void setXmlns(String xmlns) {
		this.xmlns = xmlns;
	}

	public XMPPError getError() {
		return error;
	}

	public void setError(XMPPError error) {
		this.error = error;
	}

	public abstract String toXML();

	@Override
	public String toString() {
		return toXML();
	}
}
