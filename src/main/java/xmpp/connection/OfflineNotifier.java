/*
 * Tells the server to delete stored offline messages by sending an offline purge IQ from the
 * current user. It then blocks until a packet with the same ID comes back or twice the connect
 * timeout passes, and returns the reply, or null on timeout, after logging it.
 */
package xmpp.connection;

import com.zenvevel.android.util.log.Logger;

import xmpp.filter.IdFilter;
import xmpp.filter.PacketFilter;
import xmpp.packet.IQ;
import xmpp.packet.Packet;

public final class OfflineNotifier {

    private static final Logger LOG = new Logger(
            "OfflineNotify");

    private XmppConnection connection;

    public OfflineNotifier(XmppConnection connection) {
        this.connection = connection;

    }

    /**
     * 通知服务器我已读离线消息,可以删除离线消息了
     */
    
    public final Packet sendOfflineRequest() {
        OfflinePurgeIQ purge=new OfflinePurgeIQ();
        purge.setFrom(connection.getUser());
        PacketFilter filter = new IdFilter(purge.getPacketID());
        // The collector is registered before sending, so the reply cannot arrive unseen; it is
        // cancelled once the wait ends.
        PacketCollector collector = connection.createPacketCollector(filter);
        collector.setPacketId("OfflineNotify");
        connection.sendPacket(purge);
        // Wait up to a certain number of seconds for a reply.
        Packet packet = collector.nextPacket(ConnectionConfig
                .getConnectTimeout() * 2);
        // Any reply with the matching ID counts; IQ replies are logged by type only, others in
        // full.
        if ((packet != null) && (packet instanceof IQ)) {
            LOG.info("sendOfflineIQ", "IQ");
        } else if (packet != null) {
            LOG.info("sendOfflineIQ", packet.toString());
        }
        collector.cancel();
        return packet;
    }
}
