/*
 * Builds a GET request addressed to the conference host whose child is an empty disco#items query,
 * and later holds the rooms listed in the reply. Rooms are stored as RoomItem entries, each of
 * which derives its numeric room id and host type from its jid. The request also carries a room
 * type chosen from a host name and an optional numeric code.
 */
package xmpp.packet.muc;

import java.util.ArrayList;
import java.util.List;

import android.text.TextUtils;
import android.util.Log;

import xmpp.connection.ConnectionConfig;
import xmpp.packet.IQ;

public class RoomListIQ extends IQ {
	private static final long serialVersionUID = 9092263176794952490L;
	private int roomType;
	/**
	 * Created lazily by the first addItem call, so getItems returns null while nothing has been
	 * added.
	 */
	private List<RoomItem> items;
	private Integer code=null;
	
	public RoomListIQ(){
		setTo(ConnectionConfig.getConferenceHost());
		setType(Type.GET);
	}

	public List<RoomItem> getItems() {
		return items;
	}
	
	// 1 for the conference host, 2 for the report host
	public void setRoomType(String host){
		// A host matching neither configured host leaves roomType as it was, which is 0 if it was
		// never set.
		if(ConnectionConfig.getConferenceHost().equals(host))
			roomType = 1;
		else if(ConnectionConfig.getReportHost().equals(host))
			roomType = 2;
	}
	
	public int getRoomType() {
		return roomType;
	}

	
	public void addItem(String jid, String name, String creator_nick, String subject){
		if (items == null) {
			items = new ArrayList<RoomItem>();
		}
		RoomItem item = new RoomItem();
		item.setJid(jid);
		item.name = name;
		// Long.valueOf throws NumberFormatException for null or non-numeric text; the item is then
		// never added to the list.
		item.creator_nick = Long.valueOf(creator_nick);
		item.subject = subject;
		items.add(item);
	}
	
	public void addItem(RoomItem item){
		if (items == null) {
			items = new ArrayList<RoomItem>();
		}
		items.add(item);
	}
	
	@Override
	public String getChildElementXML() {
		return "<query xmlns='http://jabber.org/protocol/disco#items'/>";
	}
	
	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public static class RoomItem {
		String jid;
		long roomId;
		int roomType;
		String name;
		long creator_nick;
		String subject;
		
		public long getCreator_nick() {
			return creator_nick;
		}

		public String getJid() {
			return jid;
		}

		public String getName() {
			return name;
		}

		public long getRoomId() {
			return roomId;
		}

		public int getRoomType() {
			return roomType;
		}
		
		public String getSubject() {
			return subject;
		}
		
		public void setCreator_nick(long creatorNick) {
			creator_nick = creatorNick;
		}

		// Parses "roomId@host": type 2 for the report host, 1 for the conference host, -1 otherwise
		public void setJid(String jid) {
			this.jid = jid;
			if (!TextUtils.isEmpty(jid) && jid.contains("@")) {
				try {
					// Only the first two parts are read, so for a@b@c the host is b. A jid ending
					// in @ splits into one part, and parts[1] then throws into the catch.
					String[] parts = jid.split("@");
					int hostType = -1;
					if (ConnectionConfig.getReportHost().equals(parts[1])) {
						hostType = 2;
					}else if (ConnectionConfig.getConferenceHost().equals(parts[1])) {
						hostType = 1;
					}
					// roomId is set before roomType, so a non-numeric id such as x@host throws
					// here and leaves both unchanged while jid is already stored. For example, 42@
					// followed by the conference host gives roomId 42 and roomType 1.
					roomId = Long.valueOf(parts[0]);
					roomType = hostType;
				} catch (Exception e) {
					Log.e("blossomAndroid", jid);
				}
			}
		}
		
		public void setName(String name) {
			this.name = name;
		}
		
		public void setRoomId(long roomId) {
			this.roomId = roomId;
		}

		public void setRoomType(int roomType) {
			this.roomType = roomType;
		}
		
		public void setSubject(String subject) {
			this.subject = subject;
		}
		
		@Override
		public String toString() {
			return "RoomItem [jid=" + jid + ", roomId=" + roomId + ", roomType="
					+ roomType + ", name=" + name + ", creator_nick="
					+ creator_nick + ", subject=" + subject + "]";
		}
	}
}
