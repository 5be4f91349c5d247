/*
 * Creates a room in three blocking round trips. First it asks the service at host for a new room
 * id. It then sends a create presence to that room under the owner's member id, and finally sends
 * the configuration IQ to the bare room address. Each step waits up to the connect timeout on a
 * collector set up before the packet is sent. A timeout throws; an error reply stops the sequence
 * and is turned into a ResultIQ carrying the error and its code. On full success the configuration
 * request itself, not the server's reply to it, is returned.
 */
package xmpp.muc.service;

import xmpp.connection.ConnectionConfig;
import xmpp.connection.PacketCollector;
import xmpp.connection.XMPPException;
import xmpp.connection.XmppConnection;
import xmpp.filter.IdTypeFilter;
import xmpp.filter.ToTypeFilter;
import xmpp.packet.IQ;
import xmpp.packet.Presence;
import xmpp.packet.XMPPError;
import xmpp.packet.muc.ResultIQ;
import xmpp.packet.muc.RoomConfIQ;
import xmpp.packet.muc.RoomCreateIDIQ;
import xmpp.packet.muc.RoomPresence;

public final class RoomCreator {
	private XmppConnection connection;

	public RoomCreator(XmppConnection connection) {
		this.connection = connection;
	}

	public final IQ createRoom(String host, String roomName,
			String subject, long ownerMemId, Integer allowInvites,
			Integer registration, Integer allowJoin)
			throws XMPPException {
		// result first holds the id request so that its packet id can drive the collector. It is
		// later replaced by either an error ResultIQ or the configuration request.
		IQ result = new RoomCreateIDIQ(host,
				this.connection.getUserJid());
		PacketCollector idCollector = this.connection.createPacketCollector(new IdTypeFilter(
				result.getPacketID(), IQ.class));
		this.connection.sendPacket(result);
		IQ idReply = (IQ) idCollector
				.nextPacket(ConnectionConfig.getConnectTimeout());
		idCollector.cancel();
		if (idReply == null)
			throw new XMPPException("createRoom1:没有响应");
		if (idReply.getType() == IQ.Type.ERROR) {
			XMPPError idError = idReply.getError();
			result = new ResultIQ();
			((ResultIQ) result).setCode(idError.getCode());
			result.setError(idError);
		} else {
			long roomId = ((RoomCreateIDIQ) idReply).getRoomId();
			// A roomId of -1 in a non-error reply counts as failure and is thrown rather than
			// wrapped in a ResultIQ.
			if (-1L == roomId)
				throw new XMPPException("createRoom1:1");
			RoomPresence createPresence = new RoomPresence();
			// The room address is id@service/ownerMemId. For example, id 42 with ownerMemId 7
			// gives "42@" + host + "/7".
			String roomAddress = roomId + "@" + host + "/" + ownerMemId;
			createPresence.setTo(roomAddress);
			createPresence.setFrom(this.connection.getPresenceJid());
			createPresence.setCreate(true);
			// This step is collected by a ToTypeFilter on roomAddress and Presence type instead of
			// by packet id.
			PacketCollector presenceCollector = this.connection.createPacketCollector(new ToTypeFilter(roomAddress, Presence.class));
			this.connection.sendPacket(createPresence);
			Presence presenceReply = (Presence) presenceCollector.nextPacket(ConnectionConfig.getConnectTimeout());
			presenceCollector.cancel();
			if (presenceReply == null)
				throw new XMPPException("createRoom2:没有响应");
			if (presenceReply.getType() ==Presence.Type.error) {
				XMPPError presenceError = presenceReply.getError();
				result = new ResultIQ();
				((ResultIQ) result).setCode(presenceError.getCode());
				result.setError(presenceError);
			} else {
				// Configuration goes to the bare room jid, id@host without the /ownerMemId
				// resource, and desc is always null on this path.
				result=new RoomConfIQ(roomId + "@" + host, roomName, subject, null,allowInvites, registration, allowJoin);
				PacketCollector confCollector =this.connection.createPacketCollector(new IdTypeFilter(result.getPacketID(), IQ.class));
				this.connection.sendPacket(result);
				IQ confReply = (IQ) confCollector
						.nextPacket(ConnectionConfig.getConnectTimeout());
				confCollector.cancel();
				if (confReply == null)
					throw new XMPPException("createRoom3:没有响应");
				if (confReply.getType() == IQ.Type.ERROR) {
					XMPPError confError = confReply.getError();
					result = new ResultIQ();
					((ResultIQ) result)
							.setCode(confError.getCode());
					result.setError(confError);
				}
			}
		}
		return result;
	}
}
