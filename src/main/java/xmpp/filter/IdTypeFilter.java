/*
 * Matches a packet only when its ID equals the given one and it is an instance of the given class,
 * so a reply with the right ID but the wrong packet type is ignored.
 */
package xmpp.filter;

import xmpp.packet.Packet;

/**
 * id 跟类名匹配的 过滤器
 * 
 */
public final class IdTypeFilter implements PacketFilter {

    private String packetId;
    private Class<?> packetClass;

    public IdTypeFilter(String packetId, Class<?> clazz) {
        if (packetId == null) {
            throw new NullPointerException("Packet ID cannot be null.");
        }

        this.packetId = packetId;
        this.packetClass = clazz;
    }

    /**
     * A null packet ID never matches, because equals is called on the stored ID.
     */
    @Override
    public final boolean accept(Packet packet) {
        // 两个过滤条件---id跟类名匹配
        return packetId.equals(packet.getPacketID())
                && packetClass.isInstance(packet);
    }

    @Override
    public final String toString() {
        return "IDFilter by id: " + packetId;
    }

}
