/*
 * Changes a room's subject by sending a groupchat message that carries only a subject, then
 * waiting for a Message with the same id. setId writes the packet id into the stanza, and the
 * collector matches on that same id. A timeout throws. An error reply is replaced by an empty
 * Message holding the error and its code, and any other reply is returned as is.
 */
package xmpp.muc.service;

import xmpp.connection.ConnectionConfig;
import xmpp.connection.PacketCollector;
import xmpp.connection.XMPPException;
import xmpp.connection.XmppConnection;
import xmpp.filter.IdTypeFilter;
import xmpp.packet.Message;
import xmpp.packet.XMPPError;

public final class RoomSubjectEditor
{
  private XmppConnection connection;

  public RoomSubjectEditor(XmppConnection connection)
  {
    this.connection = connection;
  }

  public final Message editSubject(String roomJid, String subject)
    throws XMPPException
  {
    Message request = new Message(roomJid, Message.Type.groupchat);
    request.setSubject(subject);
    request.setFrom(this.connection.getUserJid());
    request.setId(request.getPacketID());
    PacketCollector collector = this.connection.createPacketCollector(new IdTypeFilter(request.getPacketID(), Message.class));
    this.connection.sendPacket(request);
    Message reply = (Message)collector.nextPacket(ConnectionConfig.getConnectTimeout());
    collector.cancel();
    if (reply == null)
      throw new XMPPException("editRoomTitle:没有响应");
    if (reply.getType() == Message.Type.error)
    {
      XMPPError error = reply.getError();
      reply = new Message();
      reply.setCode(error.getCode());
      reply.setError(error);
    }
    return reply;
  }
}
