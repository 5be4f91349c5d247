/*
 * Holds a generic extension element as a name and namespace plus a map from child names to text
 * values, and writes it as XML with one child element per entry. Every access to the map goes
 * through a synchronized method. getNames hands back an unmodifiable copy of the keys, so toXML
 * can loop over it while other threads call setValue.
 */
package xmpp.packet;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DefaultPacketExtension implements PacketExtension {

	private String elementName;
	private String namespace;
	private Map<String, String> map;
	
	public DefaultPacketExtension(String elementName, String namespace) {
		this.elementName = elementName;
		this.namespace = namespace;
	}

	@Override
	public String getElementName() {
		return elementName;
	}

	public synchronized Collection<String> getNames() {
		if (map == null) {
            return Collections.emptySet();
        }
        Map<String, String> newMap = new HashMap<String, String>(map);
        Set<String> newSet = newMap.keySet();
        return Collections.unmodifiableSet(newSet);
	}

	@Override
	public String getNamespace() {
		return namespace;
	}

	public synchronized String getValue(String name) {
		if (map == null) {
            return null;
        }
        return map.get(name);
	}

	/**
	 * The map is created on the first setValue, so until then getNames is empty and getValue
	 * returns null.
	 */
	public synchronized void setValue(String name, String value) {
        if (map == null) {
            map = new HashMap<String,String>();
        }
        map.put(name, value);
	}
	
	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder();
        buf.append("<").append(elementName).append(" xmlns='").append(namespace).append("'>");
        // Loop through all property names and write out the XML
        for (String name : getNames()) {
            String value = getValue(name);
            buf.append("<").append(name).append(">");
            buf.append(value);
            buf.append("</").append(name).append(">");
        }
        buf.append("</").append(elementName).append(">");
        return buf.toString();
	}

}
