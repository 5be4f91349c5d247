package xmpp.muc.service;

import android.os.Handler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xmpp.packet.muc.RoomMemInfo;

/**
 * Builds the parameter map for each room operation and runs a RoomTask on a new thread. Results
 * arrive on the Handler passed in, keyed by request code.
 */
public final class RoomAuthRequest {
	private Handler handler;

	public RoomAuthRequest(Handler paramHandler) {
		this.handler = paramHandler;
	}

	public final void requestRoomInfo(String paramString) {
		Map localMap = new HashMap();
		localMap.put("to", paramString);
		new Thread(new RoomTask(this.handler, 8003, localMap)).start();
	}

	public final void requestRoomPresence(String paramString) {
		Map localMap = new HashMap();
		localMap.put("to", paramString);
		new Thread(new RoomTask(this.handler, 8004, localMap)).start();
	}

	public final void requestRoomList(String paramString) {
		Map localMap = new HashMap();
		localMap.put("to", paramString);
		new Thread(new RoomTask(this.handler, 8001, localMap)).start();
	}

	public final void requestSubjectEdit(String paramString1, String paramString2) {
		Map localMap = new HashMap();
		localMap.put("jid", paramString1);
		localMap.put("subject", paramString2);
		new Thread(new RoomTask(this.handler, 8007, localMap)).start();
	}

	/**
	 * Only non-null optional values are put. RoomTask then reads absent keys as null and passes
	 * them on.
	 */
	public final void requestRoomConfig(String paramString1, String paramString2, Integer paramInteger1, Integer paramInteger2, Integer paramInteger3) 
	{
		Map localMap = new HashMap();
		localMap.put("jid", paramString1);
		if (paramString2 != null)
			localMap.put("roomName", paramString2);
		if (paramInteger1 != null)
			localMap.put("allowinvites", paramInteger1);
		if (paramInteger2 != null)
			localMap.put("registration", paramInteger2);
		if (paramInteger3 != null)
			localMap.put("allowjoin", paramInteger3);
		new Thread(new RoomTask(this.handler, 8008, localMap)).start();
	}

	public final void requestRoomJoin(String paramString1, String paramString2, String paramString3) 
	{
		Map localMap = new HashMap();
		localMap.put("to", paramString1);
		localMap.put("nick", paramString2);
		localMap.put("faq", paramString3);
		new Thread(new RoomTask(this.handler, 8002, localMap)).start();
	}

	/**
	 * ownerMemId is always put because RoomTask unboxes it; it becomes the resource of the room
	 * address used when joining the new room.
	 */
	public final void requestRoomCreate(String paramString1, String paramString2, String paramString3, String paramString4, long paramLong, Integer paramInteger1, Integer paramInteger2, Integer paramInteger3) {
		Map localMap = new HashMap();
		localMap.put("to", paramString1);
		if (paramString2 != null)
			localMap.put("roomName", paramString2);
		if (paramString3 != null)
			localMap.put("subject", paramString3);
		if (paramString4 != null)
			localMap.put("creatorname", paramString4);
		localMap.put("ownerMemId", Long.valueOf(paramLong));
		if (paramInteger1 != null)
			localMap.put("allowinvites", paramInteger1);
		if (paramInteger2 != null)
			localMap.put("registration", paramInteger2);
		if (paramInteger3 != null)
			localMap.put("allowjoin", paramInteger3);
		new Thread(new RoomTask(this.handler, 8013, localMap)).start();
	}

	public final void requestMemberRole(String paramString1, String paramString2, RoomMemInfo paramRoomMemInfo) {
		Map localMap = new HashMap();
		localMap.put("jid", paramString1);
		if (paramString2 != null)
			localMap.put("reason", paramString2);
		if (paramRoomMemInfo != null)
			localMap.put("info", paramRoomMemInfo);
		new Thread(new RoomTask(this.handler, 8011, localMap)).start();
	}

	public final void requestRoomExit(String paramString1, String paramString2,boolean paramBoolean) {
		Map localMap = new HashMap();
		localMap.put("to", paramString1);
		localMap.put("nick", paramString2);
		localMap.put("isCreator", Boolean.valueOf(paramBoolean));
		new Thread(new RoomTask(this.handler, 8006, localMap)).start();
	}

	/**
	 * Packs the four flags into a bitmask sent as decimal text: flag1=1, flag2=2, flag3=4,
	 * flag4=8. For example, the first and third flags set give 1|4 = 5, sent as "5".
	 */
	public final void requestMemberAuth(String paramString1, String paramString2, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4) {
		int i = 0;
		if (paramBoolean1)
			i |= 1;
		if (paramBoolean2)
			i |= 2;
		if (paramBoolean3)
			i |= 4;
		if (paramBoolean4)
			i |= 8;
		Map localMap = new HashMap();
		localMap.put("roomJid", paramString1);
		localMap.put("memJid", paramString2);
		localMap.put("action", String.valueOf(i));
		new Thread(new RoomTask(this.handler, 8012, localMap)).start();
	}

	/**
	 * A null list is left out of the map, and RoomTask then passes null to inviteMembers.
	 */
	public final void requestInvite(String paramString, List<RoomMemInfo> paramList) 
	{
		Map localMap = new HashMap();
		localMap.put("jid", paramString);
		if (paramList != null)
			localMap.put("listMem", paramList);
		new Thread(new RoomTask(this.handler, 8009, localMap)).start();
	}

	public final void requestKick(String paramString1, List<RoomMemInfo> paramList, String paramString2) 
	{
		Map localMap = new HashMap();
		localMap.put("jid", paramString1);
		if (paramString2 != null)
			localMap.put("reason", paramString2);
		if (paramList != null)
			localMap.put("listMem", paramList);
		new Thread(new RoomTask(this.handler, 8010, localMap)).start();
	}
}
