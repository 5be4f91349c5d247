/*
 * Registers the user in a room in two round trips. It requests the registration form, then sends
 * that same form packet back as a SET with the answers filled in. Because the form reply is reused
 * as the submission, the server's field list decides which answers get added. An error at either
 * step becomes a ResultIQ with the error and its code, and a timeout at either step throws. On
 * success the server's reply to the submission is returned.
 */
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

	public RoomRegistrar(XmppConnection connection) {
		this.connection = connection;
	}

	public final IQ registerRoom(String roomJid, String nick,
			String faq)
			throws XMPPException {
		RoomRegIQ formRequest = new RoomRegIQ();
		formRequest.setFrom(this.connection.getUserJid());
		formRequest.setTo(roomJid);
		PacketCollector formCollector = this.connection
				.createPacketCollector(new IdTypeFilter(formRequest.getPacketID(),
						IQ.class));
		this.connection.sendPacket(formRequest);
		IQ reply = (IQ) formCollector
				.nextPacket(ConnectionConfig.getConnectTimeout());
		formCollector.cancel();
		if (reply == null)
			throw new XMPPException("joinRoom1:没有响应");
		if (reply.getType() == IQ.Type.ERROR) {
			XMPPError formError = reply.getError();
			ResultIQ formFailure = new ResultIQ();
			formFailure.setCode(formError.getCode());
			formFailure.setError(formError);
			reply = formFailure;
		} else {
			RoomRegIQ submission = (RoomRegIQ) reply;
			// The reused reply still carries the form reply's id; it is cleared before the new
			// collector reads getPacketID for the submission.
			submission.setPacketID(null);
			// Type and recipient are set again because this packet arrived as a reply from the
			// room.
			submission.setType(IQ.Type.SET);
			submission.setTo(roomJid);
			// Only fields listed in the form are answered: FORM_TYPE gets the muc#register
			// namespace, the nickname field gets nick and the faq-entry field gets faq. Any other
			// field is left without a value.
			Iterator fieldIterator = submission.getFields().iterator();
			while (fieldIterator.hasNext()) {
				String field = (String) fieldIterator.next();
				if ("FORM_TYPE".equals(field))
					submission
							.addAttr("FORM_TYPE",
									"http://jabber.org/protocol/muc#register");
				else if ("muc#register_roomnick".equals(field))
					submission.addAttr("muc#register_roomnick", nick);
				else if ("muc#register_faqentry".equals(field))
					submission.addAttr("muc#register_faqentry", faq);
			}
			PacketCollector submitCollector = this.connection
					.createPacketCollector(new IdTypeFilter(submission.getPacketID(),
							IQ.class));
			this.connection.sendPacket(submission);
			reply = (IQ) submitCollector
					.nextPacket(ConnectionConfig.getConnectTimeout());
			submitCollector.cancel();
			if (reply == null)
				throw new XMPPException("joinRoom2:没有响应");
			if (reply.getType() == IQ.Type.ERROR) {
				XMPPError submitError = reply.getError();
				ResultIQ submitFailure = new ResultIQ();
				submitFailure.setCode(submitError.getCode());
				submitFailure.setError(submitError);
				reply = submitFailure;
			}
		}
		return reply;
	}
}
