/*
 * Enters a room by sending a presence from the connection's presence jid. It then waits for a
 * presence selected by a ToTypeFilter on the room jid. A reply that is a RoomPresence is returned
 * as is, and an error presence is wrapped in a new RoomPresence with its code and error. Any other
 * presence throws an exception whose text RoomTask.sendError maps to code 3.
 */
package xmpp.muc.service;

import xmpp.connection.ConnectionConfig;
import xmpp.connection.PacketCollector;
import xmpp.connection.XMPPException;
import xmpp.connection.XmppConnection;
import xmpp.filter.ToTypeFilter;
import xmpp.packet.Presence;
import xmpp.packet.XMPPError;
import xmpp.packet.muc.RoomPresence;

public final class RoomPresenceSender
{
  private XmppConnection connection;

  public RoomPresenceSender(XmppConnection connection)
  {
    this.connection = connection;
  }

  public final RoomPresence enterRoom(String roomJid)
    throws XMPPException {
    RoomPresence roomPresence = new RoomPresence();
    roomPresence.setTo(roomJid);
    roomPresence.setPriority(1);
    roomPresence.setFrom(this.connection.getPresenceJid());
    PacketCollector collector = this.connection.createPacketCollector(new ToTypeFilter(roomJid, Presence.class));
    this.connection.sendPacket(roomPresence);
    Presence reply = (Presence)collector.nextPacket(ConnectionConfig.getConnectTimeout());
    collector.cancel();
    if (reply == null)
      throw new XMPPException("inRoom:没有响应");
    // The instanceof check comes first, so a RoomPresence of error type is returned without being
    // wrapped.
    if ((reply instanceof RoomPresence)) {
      roomPresence =(RoomPresence) reply;
    }
    else {
      if(reply.getType() ==Presence.Type.error) {
        roomPresence = new RoomPresence();
        XMPPError error = reply.getError();
        roomPresence.setCode(error.getCode());
        roomPresence.setError(error);
      }else
      {
        throw new XMPPException("inRoom:错误类型");
      }
    } return roomPresence;
  }
}
