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

  public RoomQuery(XmppConnection paramXmppConnection)
  {
    this.connection = paramXmppConnection;
  }

  /**
   * On success the reply itself is returned and must have been parsed as RoomInfo, or the cast
   * fails. On an error reply, a new RoomInfo holding only the error and its code is returned.
   */
  public final RoomInfo fetchRoomInfo(String paramString)
    throws XMPPException
  {
    RoomInfo localRoomInfo1 = new RoomInfo();
    localRoomInfo1.setTo(paramString);
    localRoomInfo1.setFrom(this.connection.getUserJid());
    PacketCollector localPacketCollector = this.connection.createPacketCollector(new IdTypeFilter(localRoomInfo1.getPacketID(), IQ.class));
    this.connection.sendPacket(localRoomInfo1);
    IQ localIQ = (IQ)localPacketCollector.nextPacket(ConnectionConfig.getConnectTimeout());
    localPacketCollector.cancel();
    if (localIQ == null)
      throw new XMPPException("getRoomInfo:没有响应");
    if (localIQ.getType() == IQ.Type.ERROR)
    {
      XMPPError localXMPPError = localIQ.getError();
      localRoomInfo1 = new RoomInfo();
      localRoomInfo1.setCode(localXMPPError.getCode());
      localRoomInfo1.setError(localXMPPError);
    }
    else
    {
      localRoomInfo1 = (RoomInfo)localIQ;
    }
    return localRoomInfo1;
  }
}
