/*
 * A packet collector that keeps no packets of its own: it hands each accepted chat message
 * straight to MsgReaderManager.
 */
package com.zenvevel.android.manager;

import xmpp.connection.PacketCollector;
import xmpp.connection.XmppConnection;
import xmpp.filter.PacketFilter;
import xmpp.packet.Message;
import xmpp.packet.Packet;

final class ChatPacketHandler extends PacketCollector {

    final ChatManager chatManager;

    ChatPacketHandler(ChatManager chatManager,
            XmppConnection con, PacketFilter packetFilter) {
        super(con, packetFilter);
        this.chatManager = chatManager;
    }
    /**
     * A null packet is rejected. Any other packet is taken only if a filter is set and accepts it.
     * The cast to Message relies on ChatManager having supplied a filter for Message packets, and
     * the superclass offer is never called.
     */
    @Override
    protected final synchronized boolean offer(Packet packet) {
        if (packet == null) {
            return false;
        }
        PacketFilter filter = getFilter();
        if (filter != null && filter.accept(packet)) {
            Message message = (Message) packet;
        	MsgReaderManager.put(message);
            return true;
        }
        return false;
    }
}
