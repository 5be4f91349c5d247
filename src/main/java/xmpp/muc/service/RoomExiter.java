package xmpp.muc.service;

import xmpp.connection.ConnectionConfig;
import xmpp.connection.PacketCollector;
import xmpp.connection.XMPPException;
import xmpp.connection.XmppConnection;
import xmpp.filter.IdTypeFilter;
import xmpp.packet.IQ;
import xmpp.packet.muc.RoomExitIQ;
import xmpp.packet.muc.RoomRole;

public final class RoomExiter
{
  private XmppConnection connection;

  public RoomExiter(XmppConnection paramXmppConnection)
  {
    this.connection = paramXmppConnection;
  }

  /**
   * Leaves a room by sending an exit IQ that sets both affiliation and role to none. The reply is
   * returned as is, including an error reply. Only a timeout throws.
   */
  public final IQ exitRoom(String paramString1, String paramString2, boolean paramBoolean)
    throws XMPPException
  {
    RoomExitIQ localRoomExitIQ = new RoomExitIQ();
    localRoomExitIQ.setJid(this.connection.getUserJid());
    localRoomExitIQ.setTo(paramString1);
    localRoomExitIQ.setNick(paramString2);
    localRoomExitIQ.setCreator(paramBoolean);
    localRoomExitIQ.setAffiliation(RoomRole.Affiliation.none);
    localRoomExitIQ.setRole(RoomRole.Role.none);
    PacketCollector localPacketCollector = this.connection.createPacketCollector(new IdTypeFilter(localRoomExitIQ.getPacketID(), IQ.class));
    this.connection.sendPacket(localRoomExitIQ);
    IQ localResultIQ = (IQ)localPacketCollector.nextPacket(ConnectionConfig.getConnectTimeout());
    localPacketCollector.cancel();
    if (localResultIQ == null)
      throw new XMPPException("exitRoom:没有响应");
    return localResultIQ;
  }
}
