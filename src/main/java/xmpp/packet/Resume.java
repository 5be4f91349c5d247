/*
 * Holds the h and previd values of a Stream Management resume request, both changeable through
 * setters, and renders them as a single self-closing resume element.
 */
package xmpp.packet;

public class Resume extends Packet {
    private static final long serialVersionUID = 4309698294437550799L;

    int h;

    String previd;

    public Resume(final int h, final String previd) {
        this.h = h;
        this.previd = previd;
    }

    public int getH() {
        return h;
    }

    public String getPrevid() {
        return previd;
    }

    public void setH(final int h) {
        this.h = h;
    }

    public void setPrevid(final String previd) {
        this.previd = previd;
    }

    @Override
    public String toString() {
        return "Resume [h=" + h + ", previd=" + previd + "]";
    }

    @Override
    public String toXML() {
        final StringBuilder sb = new StringBuilder();

        // Add the starting tag
        sb.append("<resume xmlns='" + "urn:xmpp:sm:3" + "' ");
        // h is written in decimal, so h of 5 gives h='5'.
        sb.append("h='" + this.h + "' ");
        // Values are appended without escaping, and a null previd appears as the text null.
        sb.append("previd='" + this.previd + "' ");
        sb.append("/>");
        return sb.toString();
    }
}
