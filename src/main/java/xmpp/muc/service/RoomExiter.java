/*
 * Sends a single exit IQ for the current user and blocks until its reply arrives or the connect
 * timeout runs out. The request carries the nickname and creator flag, with affiliation and role
 * both set to none. Any non-null reply, including an error, is returned unchanged; only a timeout
 * throws.
 */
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

  public RoomExiter(XmppConnection connection)
  {
    this.connection = connection;
  }

  public final IQ exitRoom(String roomJid, String nick, boolean isCreator)
    throws XMPPException
  {
    RoomExitIQ exitRequest = new RoomExitIQ();
    // The jid field carries the user's own jid from the connection, while 'to' targets the room.
    exitRequest.setJid(this.connection.getUserJid());
    exitRequest.setTo(roomJid);
    exitRequest.setNick(nick);
    exitRequest.setCreator(isCreator);
    exitRequest.setAffiliation(RoomRole.Affiliation.none);
    exitRequest.setRole(RoomRole.Role.none);
    PacketCollector collector = this.connection.createPacketCollector(new IdTypeFilter(exitRequest.getPacketID(), IQ.class));
    this.connection.sendPacket(exitRequest);
    IQ reply = (IQ)collector.nextPacket(ConnectionConfig.getConnectTimeout());
    collector.cancel();
    if (reply == null)
      throw new XMPPException("exitRoom:没有响应");
    return reply;
  }
}
