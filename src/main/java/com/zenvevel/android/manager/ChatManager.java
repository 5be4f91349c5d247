/*
 * Constructing a ChatManager registers a collector on the given XMPP connection, under the id
 * Chat, with a filter for Message packets; messages the connection offers to its collectors pass
 * through ChatPacketHandler into MsgReaderManager.
 */
package com.zenvevel.android.manager;

import com.zenvevel.android.util.log.Logger;
import xmpp.connection.PacketCollector;
import xmpp.connection.XmppConnection;
import xmpp.filter.PacketFilter;
import xmpp.filter.TypeFilter;
import xmpp.packet.Message;

public final class ChatManager {
    private final Logger logger = new Logger("Chat");
    private XmppConnection connection;
    private PacketCollector chatListener;

    ChatManager(XmppConnection conn) {
        this.connection = conn;
        logger.info("", this.connection.toString());
        {
            PacketFilter pf = new TypeFilter(Message.class);
            chatListener = new ChatPacketHandler(this, this.connection, pf);
            chatListener.setPacketId("Chat");
            this.connection.getPacketCollectors().add(this.chatListener);
        }
    }
}
