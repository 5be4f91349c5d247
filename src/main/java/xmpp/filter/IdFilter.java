/*
 * Accepts a packet when its ID equals the one given at construction; packets with a null ID never
 * match.
 */
package xmpp.filter;

import xmpp.packet.Packet;

public final class IdFilter implements PacketFilter {

    private String packetId;

    public IdFilter(String packetId) {
        // Null is rejected up front so accept can call equals on the stored ID.
        if (packetId == null) {
            throw new NullPointerException("Packet ID cannot be null.");
        }

        this.packetId = packetId;

    }

    @Override
    public final boolean accept(Packet packet) {
        return packetId.equals(packet.getPacketID());
    }

    @Override
    public final String toString() {
        return "IDFilter by id: " + packetId;
    }

}
