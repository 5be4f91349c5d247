/*
 * Sends one room configuration IQ and blocks the calling thread until the matching reply arrives
 * or the connect timeout runs out. The collector is registered before sending so that a fast reply
 * cannot be missed, and it is cancelled once the wait ends.
 */
package xmpp.muc.service;

import xmpp.connection.ConnectionConfig;
import xmpp.connection.PacketCollector;
import xmpp.connection.XMPPException;
import xmpp.connection.XmppConnection;
import xmpp.filter.IdTypeFilter;
import xmpp.packet.IQ;
import xmpp.packet.muc.RoomConfIQ;

public final class RoomConfigurator
{
  private XmppConnection connection;

  public RoomConfigurator(XmppConnection connection)
  {
    this.connection = connection;
  }

  public final IQ configureRoom(String roomJid, String roomName, String subject, String desc, Integer allowInvites, Integer registration, Integer allowJoin)
    throws XMPPException
  {
    RoomConfIQ request = new RoomConfIQ(roomJid, roomName, subject, desc, allowInvites, registration, allowJoin);
    PacketCollector collector = this.connection.createPacketCollector(new IdTypeFilter(request.getPacketID(), IQ.class));
    this.connection.sendPacket(request);
    IQ reply = (IQ)collector.nextPacket(ConnectionConfig.getConnectTimeout());
    collector.cancel();
    // A null reply means the wait timed out, and the exception text matches what
    // RoomTask.sendError maps to code 6. An error-type reply is not converted but returned to the
    // caller as it came.
    if (reply == null)
      throw new XMPPException("confRoom:没有响应");
    return reply;
  }
}
