/*
 * Matches any packet that is an instance of the given class or a subclass, whatever its ID or
 * addresses.
 */
package xmpp.filter;

import xmpp.packet.Packet;

public final class TypeFilter implements PacketFilter {

    public TypeFilter(Class<?> clazz) {

        // A null class is rejected at construction, so accept can call isInstance on it.
        if (clazz == null) {
            throw new NullPointerException("Presence type null");
        }
        packetClass = clazz;

    }

    private Class<?> packetClass;

    /**
     * 判断是是否是packetClass的一个实例 
     */
    @Override
    public final boolean accept(Packet packet) {
        return packetClass.isInstance(packet);
    }
}
