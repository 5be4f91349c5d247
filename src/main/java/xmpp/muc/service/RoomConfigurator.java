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

  public RoomConfigurator(XmppConnection paramXmppConnection)
  {
    this.connection = paramXmppConnection;
  }

  /**
   * Sends the configuration IQ and returns the raw reply, including error replies. Only a timeout
   * throws.
   */
  public final IQ configureRoom(String paramString1, String paramString2, String paramString3, String paramString4, Integer paramInteger1, Integer paramInteger2, Integer paramInteger3)
    throws XMPPException
  {
    RoomConfIQ localRoomConfIQ = new RoomConfIQ(paramString1, paramString2, paramString3, paramString4, paramInteger1, paramInteger2, paramInteger3);
    // The collector is registered before sending so a fast reply cannot be missed. It is cancelled
    // after the wait whether or not a reply came.
    PacketCollector localPacketCollector = this.connection.createPacketCollector(new IdTypeFilter(localRoomConfIQ.getPacketID(), IQ.class));
    this.connection.sendPacket(localRoomConfIQ);
    IQ localIQ = (IQ)localPacketCollector.nextPacket(ConnectionConfig.getConnectTimeout());
    localPacketCollector.cancel();
    if (localIQ == null)
      throw new XMPPException("confRoom:没有响应");
    return localIQ;
  }
}
