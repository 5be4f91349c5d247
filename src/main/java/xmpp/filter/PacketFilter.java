/*
 * Predicate that decides whether a collector takes a packet.
 */
package xmpp.filter;

import xmpp.packet.Packet;

public interface PacketFilter {

    /**
     * Returning true lets the collector queue the packet.
     */
    boolean accept(Packet packet);

}
