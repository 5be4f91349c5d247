package xmpp.packet.muc;

import xmpp.packet.IQ;

/**
 * Reserves a new numeric room id on a room host (muc#unique); the reply carries the id.
 * <iq type='create' to='conference.host'><unique xmlns='http://jabber.org/protocol/muc#unique'/></iq>
 */
public class RoomCreateIDIQ extends IQ {

	private static final long serialVersionUID = -3620591693937036216L;

	private long roomId = -1L;

	public RoomCreateIDIQ() {
		setType(Type.CREATE);
	}

	public RoomCreateIDIQ(String host, String from) {
		this();
		setTo(host);
		setFrom(from);
	}

	public long getRoomId() {
		return roomId;
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	@Override
	public String getChildElementXML() {
		if (roomId >= 0) {
			return "<unique xmlns='http://jabber.org/protocol/muc#unique'>" + roomId + "</unique>";
		}
		return "<unique xmlns='http://jabber.org/protocol/muc#unique'/>";
	}
}
