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

  public RoomSubjectEditor(XmppConnection paramXmppConnection)
  {
    this.connection = paramXmppConnection;
  }

  /**
   * Sends the subject change as a groupchat message and waits for a message with the same id.
   */
  public final Message editSubject(String paramString1, String paramString2)
    throws XMPPException
  {
    Message localMessage = new Message(paramString1, Message.Type.groupchat);
    localMessage.setSubject(paramString2);
    localMessage.setFrom(this.connection.getUserJid());
    // Copies the generated id into the stanza itself, so the reply carries it and matches the
    // filter below.
    localMessage.setId(localMessage.getPacketID());
    PacketCollector localPacketCollector = this.connection.createPacketCollector(new IdTypeFilter(localMessage.getPacketID(), Message.class));
    this.connection.sendPacket(localMessage);
    Message localMessage2 = (Message)localPacketCollector.nextPacket(ConnectionConfig.getConnectTimeout());
    localPacketCollector.cancel();
    if (localMessage2 == null)
      throw new XMPPException("editRoomTitle:没有响应");
    // An error reply is replaced by an empty Message that holds only the error and its code.
    if (localMessage2.getType() == Message.Type.error)
    {
      XMPPError localXMPPError = localMessage2.getError();
      localMessage2 = new Message();
      localMessage2.setCode(localXMPPError.getCode());
      localMessage2.setError(localXMPPError);
    }
    return localMessage2;
  }
}
