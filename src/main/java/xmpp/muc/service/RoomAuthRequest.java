/*
 * Turns room requests into background work. Each public method packs its arguments into a fresh
 * map under fixed string keys. It then starts a new thread running a RoomTask with the shared
 * Handler and a numeric request code. RoomTask switches on that code, reads the same keys back and
 * posts the outcome to the Handler as a Message whose what equals the code. Keys and codes must
 * therefore match between the two classes, and a key left out of the map reads back as null. No
 * method waits for a result, and each call gets its own thread, so several requests can be in
 * flight at once.
 */
package xmpp.muc.service;

import android.os.Handler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xmpp.packet.muc.RoomMemInfo;

public final class RoomAuthRequest {
	/**
	 * Receives the result of every task started here; each RoomTask gets this same Handler.
	 */
	private Handler handler;

	public RoomAuthRequest(Handler handler) {
		this.handler = handler;
	}

	public final void requestRoomInfo(String roomJid) {
		// Code 8003 makes RoomTask fetch room info through RoomQuery; the answer arrives later on
		// the Handler, not as a return value.
		Map params = new HashMap();
		params.put("to", roomJid);
		new Thread(new RoomTask(this.handler, 8003, params)).start();
	}

	public final void requestRoomPresence(String roomJid) {
		Map params = new HashMap();
		params.put("to", roomJid);
		new Thread(new RoomTask(this.handler, 8004, params)).start();
	}

	public final void requestRoomList(String host) {
		Map params = new HashMap();
		params.put("to", host);
		new Thread(new RoomTask(this.handler, 8001, params)).start();
	}

	public final void requestSubjectEdit(String roomJid, String subject) {
		Map params = new HashMap();
		params.put("jid", roomJid);
		params.put("subject", subject);
		new Thread(new RoomTask(this.handler, 8007, params)).start();
	}

	/**
	 * Null arguments are left out of the map, so RoomTask reads them back as null and passes null
	 * on to RoomConfigurator. The lowercase keys allowinvites, registration and allowjoin must
	 * match what RoomTask reads for code 8008.
	 */
	public final void requestRoomConfig(String roomJid, String roomName, Integer allowInvites, Integer registration, Integer allowJoin) 
	{
		Map params = new HashMap();
		params.put("jid", roomJid);
		if (roomName != null)
			params.put("roomName", roomName);
		if (allowInvites != null)
			params.put("allowinvites", allowInvites);
		if (registration != null)
			params.put("registration", registration);
		if (allowJoin != null)
			params.put("allowjoin", allowJoin);
		new Thread(new RoomTask(this.handler, 8008, params)).start();
	}

	public final void requestRoomJoin(String roomJid, String nick, String faq) 
	{
		Map params = new HashMap();
		params.put("to", roomJid);
		params.put("nick", nick);
		params.put("faq", faq);
		new Thread(new RoomTask(this.handler, 8002, params)).start();
	}

	/**
	 * Unlike the optional values, ownerMemId is always stored, boxed as Long, because RoomTask
	 * unboxes it for code 8013 and RoomCreator builds the room address from it.
	 */
	public final void requestRoomCreate(String host, String roomName, String subject, String creatorName, long ownerMemId, Integer allowInvites, Integer registration, Integer allowJoin) {
		Map params = new HashMap();
		params.put("to", host);
		if (roomName != null)
			params.put("roomName", roomName);
		if (subject != null)
			params.put("subject", subject);
		if (creatorName != null)
			params.put("creatorname", creatorName);
		params.put("ownerMemId", Long.valueOf(ownerMemId));
		if (allowInvites != null)
			params.put("allowinvites", allowInvites);
		if (registration != null)
			params.put("registration", registration);
		if (allowJoin != null)
			params.put("allowjoin", allowJoin);
		new Thread(new RoomTask(this.handler, 8013, params)).start();
	}

	public final void requestMemberRole(String roomJid, String reason, RoomMemInfo info) {
		Map params = new HashMap();
		params.put("jid", roomJid);
		if (reason != null)
			params.put("reason", reason);
		if (info != null)
			params.put("info", info);
		new Thread(new RoomTask(this.handler, 8011, params)).start();
	}

	/**
	 * isCreator is boxed because the map holds objects; RoomTask unboxes it for code 8006 and
	 * relies on the key always being present.
	 */
	public final void requestRoomExit(String roomJid, String nick,boolean isCreator) {
		Map params = new HashMap();
		params.put("to", roomJid);
		params.put("nick", nick);
		params.put("isCreator", Boolean.valueOf(isCreator));
		new Thread(new RoomTask(this.handler, 8006, params)).start();
	}

	/**
	 * Packs the four flags into a bitmask sent as decimal text: edit=1, request=2, kick=4,
	 * record=8. For example, the first and third flags set give 1|4 = 5, sent as "5".
	 */
	public final void requestMemberAuth(String roomJid, String memberJid, boolean editEnabled, boolean requestEnabled, boolean kickEnabled, boolean recordEnabled) {
		int action = 0;
		if (editEnabled)
			action |= 1;
		if (requestEnabled)
			action |= 2;
		if (kickEnabled)
			action |= 4;
		if (recordEnabled)
			action |= 8;
		Map params = new HashMap();
		params.put("roomJid", roomJid);
		params.put("memJid", memberJid);
		params.put("action", String.valueOf(action));
		new Thread(new RoomTask(this.handler, 8012, params)).start();
	}

	/**
	 * When members is null the listMem key is absent, and RoomTask passes null on to RoomAdmin.
	 */
	public final void requestInvite(String roomJid, List<RoomMemInfo> members) 
	{
		Map params = new HashMap();
		params.put("jid", roomJid);
		if (members != null)
			params.put("listMem", members);
		new Thread(new RoomTask(this.handler, 8009, params)).start();
	}

	public final void requestKick(String roomJid, List<RoomMemInfo> members, String reason) 
	{
		Map params = new HashMap();
		params.put("jid", roomJid);
		if (reason != null)
			params.put("reason", reason);
		if (members != null)
			params.put("listMem", members);
		new Thread(new RoomTask(this.handler, 8010, params)).start();
	}
}
