package stubs.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Part of the chat server stand-in (a replacement for the app's XMPP server, see ChatServer):
 * one XML element of the stream, read from StAX and written back as text.
 */
public final class El {
	public final String name;
	public String ns;
	public final Map<String, String> attrs = new LinkedHashMap<String, String>();
	public final List<El> kids = new ArrayList<El>();
	public String text = "";

	public El(String name, String ns) {
		this.name = name;
		this.ns = ns;
	}

	/** Reads the element whose start tag the reader stands on, up to its end tag. */
	static El read(XMLStreamReader r) throws XMLStreamException {
		El e = new El(r.getLocalName(), r.getNamespaceURI());
		for (int i = 0; i < r.getAttributeCount(); i++) {
			String p = r.getAttributePrefix(i);
			e.attrs.put(p == null || p.isEmpty() ? r.getAttributeLocalName(i) : p + ":" + r.getAttributeLocalName(i),
					r.getAttributeValue(i));
		}
		StringBuilder sb = new StringBuilder();
		while (true) {
			int ev = r.next();
			if (ev == XMLStreamConstants.START_ELEMENT) {
				e.kids.add(read(r));
			} else if (ev == XMLStreamConstants.CHARACTERS || ev == XMLStreamConstants.CDATA) {
				sb.append(r.getText());
			} else if (ev == XMLStreamConstants.END_ELEMENT) {
				e.text = sb.toString();
				return e;
			}
		}
	}

	public String get(String attr) {
		return attrs.get(attr);
	}

	public El set(String attr, Object value) {
		if (value == null) {
			attrs.remove(attr);
		} else {
			attrs.put(attr, String.valueOf(value));
		}
		return this;
	}

	/** First child with that name (and namespace when ns is not null). */
	public El kid(String name, String ns) {
		for (El k : kids) {
			if (k.name.equals(name) && (ns == null || ns.equals(k.ns))) {
				return k;
			}
		}
		return null;
	}

	public List<El> all(String name) {
		List<El> l = new ArrayList<El>();
		for (El k : kids) {
			if (k.name.equals(name)) {
				l.add(k);
			}
		}
		return l;
	}

	public El add(El kid) {
		kids.add(kid);
		return kid;
	}

	public El add(String name, String ns) {
		return add(new El(name, ns));
	}

	public El text(String t) {
		text = t == null ? "" : t;
		return this;
	}

	public String kidText(String name) {
		El k = kid(name, null);
		return k == null ? null : k.text;
	}

	/** Deep copy, so a stanza can be sent to several people with other addresses. */
	public El copy() {
		El c = new El(name, ns);
		c.attrs.putAll(attrs);
		c.text = text;
		for (El k : kids) {
			c.kids.add(k.copy());
		}
		return c;
	}

	public String toXml() {
		StringBuilder sb = new StringBuilder();
		write(sb, "jabber:client");
		return sb.toString();
	}

	private void write(StringBuilder sb, String parentNs) {
		sb.append('<').append(name);
		if (ns != null && !ns.isEmpty() && !ns.equals(parentNs)) {
			sb.append(" xmlns='").append(esc(ns)).append('\'');
		}
		for (Map.Entry<String, String> a : attrs.entrySet()) {
			sb.append(' ').append(a.getKey()).append("='").append(esc(a.getValue())).append('\'');
		}
		if (kids.isEmpty() && text.isEmpty()) {
			sb.append("/>");
			return;
		}
		sb.append('>').append(esc(text));
		for (El k : kids) {
			k.write(sb, ns == null || ns.isEmpty() ? parentNs : ns);
		}
		sb.append("</").append(name).append('>');
	}

	public static String esc(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '\'': sb.append("&apos;"); break;
			case '"': sb.append("&quot;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
