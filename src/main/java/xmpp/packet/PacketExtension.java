/*
 * Contract for extensions exposing an element name, namespace and XML form.
 */
package xmpp.packet;

public interface PacketExtension {
    public String getElementName();
    public String getNamespace();
    public String toXML();
}
