/*
 * Builds a GET in the in-band registration namespace. With no attributes the query is empty; once
 * addAttr has stored pairs, the query carries a submitted data form with one field per pair, the
 * key as var and the value as its value, both escaped. A list of field names and a numeric code
 * are kept alongside for callers.
 */
package xmpp.packet.muc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import xmpp.packet.IQ;
import xmpp.util.XmppEscape;

public class RoomRegIQ extends IQ {
	private static final long serialVersionUID = -4441442120556117296L;

	public static final String FAQ_ENTRY = "muc#register_faqentry";
	public static final String NICK = "muc#register_roomnick";
	public static final String FORM_TYPE = "FORM_TYPE";

	private List<String> fields = new ArrayList<String>();
	private Map<String, String> attributes = new HashMap<String, String>();
	private Integer code = null;

	public RoomRegIQ() {
		setType(Type.GET);
	}

	public void addAttr(String key, String value) {
		// Null keys or values are dropped, and a repeated key replaces the earlier value, so each
		// var appears once in the form.
		if (null != key && null != value) {
			attributes.put(key, value);
		}
	}

	public void addField(String field) {
		// Null names are skipped; duplicates are kept in insertion order.
		if (null != field) {
			fields.add(field);
		}
	}

	public Map<String, String> getAttrs() {
		return attributes;
	}

	@Override
	public String getChildElementXML() {
		StringBuilder childBuilder = new StringBuilder();
		if (attributes.size() > 0) {
			childBuilder.append("<query xmlns='jabber:iq:register'>");
			childBuilder.append("<x xmlns='jabber:x:data' type='submit'>");
			// HashMap iteration order is unspecified, so fields may come out in any order; an
			// entry keyed FORM_TYPE, for example, need not be first.
			Iterator<String> keys = attributes.keySet().iterator();
			String key;
			String value;
			while (keys.hasNext()) {
				key = keys.next();
				value = attributes.get(key);
				childBuilder.append("<field var='").append(escapeXml(key)).append("'>");
				childBuilder.append("<value>").append(escapeXml(value)).append("</value>");
				childBuilder.append("</field>");
			}
			childBuilder.append("</x>");
			childBuilder.append("</query>");
		} else {
			childBuilder.append("<query xmlns='jabber:iq:register'/>");
		}
		return childBuilder.toString();
	}

	// Escapes XML special characters so form values cannot alter the stanza
	private static String escapeXml(String text) {
		return XmppEscape.escape(text);
	}

	public Integer getCode() {
		return code;
	}

	public List<String> getFields() {
		return fields;
	}

	public void setCode(Integer code) {
		this.code = code;
	}
}
