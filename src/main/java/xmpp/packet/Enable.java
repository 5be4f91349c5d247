/*
 * Represents the stream management enable request. Its resume, max, location and previd fields are
 * filled through setters and show up only in toString. toXML always writes the same element asking
 * for resumption, whatever the fields hold.
 */
package xmpp.packet;

public class Enable extends Packet {
	private static final long serialVersionUID = -7231350598496236111L;
	private String resume;
	private String max;
	private String location;
	private String previd;
	
	public Enable() {
		super();
	}
	
	public String getId() {
		return previd;
	}
	public String getLocation() {
		return location;
	}
	public String getMax() {
		return max;
	}
	public String getResume() {
		return resume;
	}
	/**
	 * setId and getId read and write the previd field.
	 */
	public void setId(String id) {
		this.previd = id;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setMax(String max) {
		this.max = max;
	}
	public void setResume(String resume) {
		this.resume = resume;
	}
	
	
	@Override
	public String toString() {
		return "Enable [resume=" + resume + ", max=" + max + ", location="
				+ location + ", previd=" + previd + "]";
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<enable xmlns='urn:xmpp:sm:3' resume='true'/>");

		return buf.toString();
	}
}
