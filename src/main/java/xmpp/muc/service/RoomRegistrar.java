package xmpp.muc.service;

import java.util.Iterator;

import xmpp.connection.ConnectionConfig;
import xmpp.connection.PacketCollector;
import xmpp.connection.XMPPException;
import xmpp.connection.XmppConnection;
import xmpp.filter.IdTypeFilter;
import xmpp.packet.IQ;
import xmpp.packet.XMPPError;
import xmpp.packet.muc.ResultIQ;
import xmpp.packet.muc.RoomRegIQ;

public final class RoomRegistrar {
	private XmppConnection connection;

	public RoomRegistrar(XmppConnection paramXmppConnection) {
		this.connection = paramXmppConnection;
	}

	/**
	 * Two-step registration: first fetch the registration form, then submit it filled in. An error
	 * at either step is returned as a ResultIQ with the error code. A timeout at either step
	 * throws.
	 */
	public final IQ registerRoom(String paramString1, String paramString2,
			String paramString3)
			throws XMPPException {
		RoomRegIQ localRoomRegIQ1 = new RoomRegIQ();
		localRoomRegIQ1.setFrom(this.connection.getUserJid());
		localRoomRegIQ1.setTo(paramString1);
		PacketCollector localPacketCollector = this.connection
				.createPacketCollector(new IdTypeFilter(localRoomRegIQ1.getPacketID(),
						IQ.class));
		this.connection.sendPacket(localRoomRegIQ1);
		IQ localIQ = (IQ) localPacketCollector
				.nextPacket(ConnectionConfig.getConnectTimeout());
		localPacketCollector.cancel();
		if (localIQ == null)
			throw new XMPPException("joinRoom1:没有响应");
		if (localIQ.getType() == IQ.Type.ERROR) {
			XMPPError localXMPPError = localIQ.getError();
			ResultIQ localResultIQ = new ResultIQ();
			localResultIQ.setCode(localXMPPError.getCode());
			localResultIQ.setError(localXMPPError);
			localIQ = localResultIQ;
		} else {
			// The received form is reused as the submission: its id is cleared, its type is
			// switched to SET, and it is addressed back to the room.
			RoomRegIQ localRoomRegIQ2 = (RoomRegIQ) localIQ;
			localRoomRegIQ2.setPacketID(null);
			localRoomRegIQ2.setType(IQ.Type.SET);
			localRoomRegIQ2.setTo(paramString1);
			Iterator localIterator = localRoomRegIQ2.getFields().iterator();
			// Only fields the server listed are answered. The form type, room nick and FAQ entry
			// are filled; other listed fields get no value.
			while (localIterator.hasNext()) {
				String str = (String) localIterator.next();
				if ("FORM_TYPE".equals(str))
					localRoomRegIQ2
							.addAttr("FORM_TYPE",
									"http://jabber.org/protocol/muc#register");
				else if ("muc#register_roomnick".equals(str))
					localRoomRegIQ2.addAttr("muc#register_roomnick", paramString2);
				else if ("muc#register_faqentry".equals(str))
					localRoomRegIQ2.addAttr("muc#register_faqentry", paramString3);
			}
			// The collector uses the id read after the clear above, so it matches the id the
			// submission is sent with.
			PacketCollector localPacketCollector2 = this.connection
					.createPacketCollector(new IdTypeFilter(localRoomRegIQ2.getPacketID(),
							IQ.class));
			this.connection.sendPacket(localRoomRegIQ2);
			localIQ = (IQ) localPacketCollector2
					.nextPacket(ConnectionConfig.getConnectTimeout());
			localPacketCollector2.cancel();
			if (localIQ == null)
				throw new XMPPException("joinRoom2:没有响应");
			if (localIQ.getType() == IQ.Type.ERROR) {
				XMPPError localXMPPError2 = localIQ.getError();
				ResultIQ localResultIQ2 = new ResultIQ();
				localResultIQ2.setCode(localXMPPError2.getCode());
				localResultIQ2.setError(localXMPPError2);
				localIQ = localResultIQ2;
			}
		}
		return localIQ;
	}
}
