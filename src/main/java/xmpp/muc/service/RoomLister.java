package xmpp.muc.service;

import xmpp.connection.ConnectionConfig;
import xmpp.connection.PacketCollector;
import xmpp.connection.XMPPException;
import xmpp.connection.XmppConnection;
import xmpp.filter.IdTypeFilter;
import xmpp.packet.IQ;
import xmpp.packet.XMPPError;
import xmpp.packet.muc.RoomListIQ;

/**
 * Asks a room host for the rooms the user belongs to (disco#items).
 */
public final class RoomLister {
	private XmppConnection connection;

	public RoomLister(XmppConnection connection) {
		this.connection = connection;
	}

	/**
	 * Returns the server's list; an error reply comes back as an empty list carrying the error
	 * and its code. Only a timeout throws.
	 */
	public final RoomListIQ getRoomList(String host) throws XMPPException {
		RoomListIQ request = new RoomListIQ();
		request.setTo(host);
		request.setFrom(this.connection.getUserJid());
		PacketCollector collector = this.connection.createPacketCollector(new IdTypeFilter(request.getPacketID(), IQ.class));
		this.connection.sendPacket(request);
		IQ reply = (IQ) collector.nextPacket(ConnectionConfig.getConnectTimeout());
		collector.cancel();
		if (reply == null)
			throw new XMPPException("getRoomList:\u6ca1\u6709\u54cd\u5e94");
		if (reply instanceof RoomListIQ)
			return (RoomListIQ) reply;
		RoomListIQ list = new RoomListIQ();
		list.setFrom(reply.getFrom());
		XMPPError error = reply.getError();
		if (error != null) {
			list.setError(error);
			list.setCode(error.getCode());
		}
		return list;
	}
}
