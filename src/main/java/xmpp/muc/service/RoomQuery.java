/*
 * Fetches room information with one RoomInfo IQ, matched to its reply by packet id and waited on
 * up to the connect timeout. A timeout throws. An error reply becomes a fresh RoomInfo holding
 * only the error and its code, so whenever no exception is thrown the caller receives a RoomInfo.
 */
package xmpp.muc.service;

import xmpp.connection.ConnectionConfig;
import xmpp.connection.PacketCollector;
import xmpp.connection.XMPPException;
import xmpp.connection.XmppConnection;
import xmpp.filter.IdTypeFilter;
import xmpp.packet.IQ;
import xmpp.packet.XMPPError;
import xmpp.packet.muc.RoomInfo;

public final class RoomQuery
{
  private XmppConnection connection;

  public RoomQuery(XmppConnection connection)
  {
    this.connection = connection;
  }

  public final RoomInfo fetchRoomInfo(String roomJid)
    throws XMPPException
  {
    RoomInfo roomInfo = new RoomInfo();
    roomInfo.setTo(roomJid);
    roomInfo.setFrom(this.connection.getUserJid());
    PacketCollector collector = this.connection.createPacketCollector(new IdTypeFilter(roomInfo.getPacketID(), IQ.class));
    this.connection.sendPacket(roomInfo);
    IQ reply = (IQ)collector.nextPacket(ConnectionConfig.getConnectTimeout());
    collector.cancel();
    if (reply == null)
      throw new XMPPException("getRoomInfo:没有响应");
    if (reply.getType() == IQ.Type.ERROR)
    {
      XMPPError error = reply.getError();
      roomInfo = new RoomInfo();
      roomInfo.setCode(error.getCode());
      roomInfo.setError(error);
    }
    else
    {
      // Relies on a non-error reply to this request arriving as a RoomInfo object.
      roomInfo = (RoomInfo)reply;
    }
    return roomInfo;
  }
}
