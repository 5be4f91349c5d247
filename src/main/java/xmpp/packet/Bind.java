/*
 * Resource-binding IQ that the constructor sets to type set. getChildElementXML writes only the
 * children whose fields are non-null.
 */
package xmpp.packet;

import xmpp.util.XmppEscape;

/**
 * Resource binding (urn:ietf:params:xml:ns:xmpp-bind): asks for a resource, the result carries
 * the full jid.
 */
public class Bind extends IQ {

	private static final long serialVersionUID = -2716208025436395743L;

	private String resource;
	private String jid;

	public Bind() {
		setType(Type.SET);
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder("<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'>");
		// A request carries the resource and a result carries the jid. With both null the bind
		// element is empty, which asks the server to choose the resource.
		if (resource != null) {
			buf.append("<resource>").append(XmppEscape.escape(resource)).append("</resource>");
		}
		if (jid != null) {
			buf.append("<jid>").append(XmppEscape.escape(jid)).append("</jid>");
		}
		buf.append("</bind>");
		return buf.toString();
	}
}
