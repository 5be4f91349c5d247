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

	public RoomCreator(XmppConnection paramXmppConnection) {
		this.connection = paramXmppConnection;
	}

	/**
	 * Three round trips: get a room id, send a create presence into the room, then send the
	 * configuration. Any server error stops the chain and comes back as a ResultIQ carrying the
	 * error code. A timeout or a room id of -1 throws instead.
	 */
	public final IQ createRoom(String paramString1, String paramString2,
			String paramString3, long paramLong, Integer paramInteger1,
			Integer paramInteger2, Integer paramInteger3)
			throws XMPPException {
		Object localObject1 = new RoomCreateIDIQ(paramString1,
				this.connection.getUserJid());
		Object localObject2 = this.connection.createPacketCollector(new IdTypeFilter(
				((IQ) localObject1).getPacketID(), IQ.class));
		this.connection.sendPacket((IQ) localObject1);
		IQ localIQ = (IQ) ((PacketCollector) localObject2)
				.nextPacket(ConnectionConfig.getConnectTimeout());
		((PacketCollector) localObject2).cancel();
		if (localIQ == null)
			throw new XMPPException("createRoom1:没有响应");
		if (localIQ.getType() == IQ.Type.ERROR) {
			XMPPError localXMPPError2 = localIQ.getError();
			localObject1 = new ResultIQ();
			((ResultIQ) localObject1).setCode(localXMPPError2.getCode());
			((ResultIQ) localObject1).setError(localXMPPError2);
		} else {
			long l1 = ((RoomCreateIDIQ) localIQ).getRoomId();
			if (-1L == l1)
				throw new XMPPException("createRoom1:1");
			RoomPresence localPresence = new RoomPresence();
			// The room address is id@service/ownerMemId. For example, id 42 with ownerMemId 7
			// gives "42@" + paramString1 + "/7".
			localObject1=new StringBuilder(String.valueOf(l1)).append("@").append(paramString1).append("/").append(paramLong).toString();
			localPresence.setTo((String) localObject1);
			localPresence.setFrom(this.connection.getPresenceJid());
			localPresence.setCreate(true);
			// Presence replies are matched by address, not packet id.
			PacketCollector localPacketCollector = this.connection.createPacketCollector(new ToTypeFilter((String) localObject1, Presence.class));
			this.connection.sendPacket(localPresence);
			Presence localPresence2 = (Presence) localPacketCollector.nextPacket(ConnectionConfig.getConnectTimeout());
			localPacketCollector.cancel();
			if (localPresence2 == null)
				throw new XMPPException("createRoom2:没有响应");
			if (localPresence2.getType() ==Presence.Type.error) {
				XMPPError localXMPPError1 = localPresence2.getError();
				localObject1 = new ResultIQ();
				((ResultIQ) localObject1).setCode(localXMPPError1.getCode());
				((ResultIQ) localObject1).setError(localXMPPError1);
			} else {
				// Configuration goes to the bare room address without the resource. The
				// description is always null here.
				localObject1=new RoomConfIQ(new StringBuilder(String.valueOf(l1)).append("@").append(paramString1).toString(), paramString2, paramString3, null,paramInteger1, paramInteger2, paramInteger3);
				PacketCollector localPacketCollector2 =this.connection.createPacketCollector(new IdTypeFilter(((IQ) localObject1).getPacketID(), IQ.class));
				this.connection.sendPacket((IQ) localObject1);
				IQ localIQ2 = (IQ) localPacketCollector2
						.nextPacket(ConnectionConfig.getConnectTimeout());
				localPacketCollector2.cancel();
				if (localIQ2 == null)
					throw new XMPPException("createRoom3:没有响应");
				if (localIQ2.getType() == IQ.Type.ERROR) {
					XMPPError localXMPPError3 = localIQ2.getError();
					localObject1 = new ResultIQ();
					((ResultIQ) localObject1)
							.setCode(localXMPPError3.getCode());
					((ResultIQ) localObject1).setError(localXMPPError3);
				}
			}
		}
		// On full success this returns the RoomConfIQ that was sent, not the server's reply.
		return ((IQ) localObject1);
	}
}
