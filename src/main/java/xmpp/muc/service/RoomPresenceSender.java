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

  public RoomPresenceSender(XmppConnection paramXmppConnection)
  {
    this.connection = paramXmppConnection;
  }

  /**
   * Joins a room by sending presence to the given address and waiting for any presence sent to
   * that same address.
   */
  public final RoomPresence enterRoom(String paramString)
    throws XMPPException {
    RoomPresence localRoomPresence = new RoomPresence();
    localRoomPresence.setTo(paramString);
    localRoomPresence.setPriority(1);
    localRoomPresence.setFrom(this.connection.getPresenceJid());
    PacketCollector localPacketCollector = this.connection.createPacketCollector(new ToTypeFilter(paramString, Presence.class));
    this.connection.sendPacket(localRoomPresence);
    Presence localPresence = (Presence)localPacketCollector.nextPacket(ConnectionConfig.getConnectTimeout());
    localPacketCollector.cancel();
    if (localPresence == null)
      throw new XMPPException("inRoom:没有响应");
    // A RoomPresence reply is returned directly. A plain error presence is wrapped with its code.
    // Any other presence throws the wrong-type text, which RoomTask reports as code 3.
    if ((localPresence instanceof RoomPresence)) {
      localRoomPresence =(RoomPresence) localPresence;
    }
    else {
      if(localPresence.getType() ==Presence.Type.error) {
        localRoomPresence = new RoomPresence();
        XMPPError localXMPPError = localPresence.getError();
        localRoomPresence.setCode(localXMPPError.getCode());
        localRoomPresence.setError(localXMPPError);
      }else
      {
        throw new XMPPException("inRoom:错误类型");
      }
    } return localRoomPresence;
  }
}
