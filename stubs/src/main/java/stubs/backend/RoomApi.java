package stubs.backend;

import static stubs.backend.Http.fail;
import static stubs.backend.Http.matches;
import static stubs.backend.Http.ok;
import static stubs.backend.Http.page;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.backend.Http.Req;
import stubs.chat.ChatServer;
import stubs.chat.Room;

/**
 * Part of the backend stand-in (see Store): rooms and videos. The rooms are the chat server
 * stand-in's (stubs.chat.ChatServer keeps them; seed rooms are handed to it at start): listing,
 * members, the operation log, the rooms of a product, and the objects (products, requirements)
 * related to a room. Videos are the ones uploaded to the upload host (SystemApi) plus the seed's.
 */
final class RoomApi {
	private RoomApi() {
	}

	static void register(Http app) {
		app.on("*", "/communication/searchrooms", r -> {
			JSONObject me = r.meOrNull();
			JSONArray all = new JSONArray();
			synchronized (ChatServer.class) {
				for (Room room : ChatServer.rooms()) {
					JSONObject v = room(r, room, me);
					if ((r.s("type") == null || r.s("type").equals("" + v.get("type"))) && matches(v, r.s("hallName"), "roomName", "subject")) {
						all.put(v);
					}
				}
			}
			return ok().put("totalCount", all.length()).put("roomList", page(all, r));
		});
		app.on("*", "/communication/searchroommembers", r -> {
			JSONArray all = new JSONArray();
			synchronized (ChatServer.class) {
				for (Room.Member m : room(r).members.values()) {
					JSONObject mm = r.store.member(m.passport);
					String name = mm == null ? m.nick : mm.getString("memberName");
					if (!"outcast".equals(m.affiliation) && (r.s("keyword") == null || String.valueOf(name).contains(r.s("keyword")))) {
						all.put(new JSONObject().put("memberId", "" + m.memberId).put("blossomId", m.passport).put("name", name)
								.put("nameCertification", mm == null ? 0 : mm.getInt("memberCertStatus")).put("affiliation", m.affiliation)
								.put("role", "moderator".equals(m.role) ? "0" : "visitor".equals(m.role) ? "2" : "1").put("action", m.action)
								.put("memberType", "owner".equals(m.affiliation) ? ("moderator".equals(m.role) ? "0" : "1")
										: "admin".equals(m.affiliation) || "moderator".equals(m.role) ? "2" : "3")
								.put("memberImg", mm == null ? "" : mm.getJSONObject("memberIcon").optString("url")).put("loginStatus", "0"));
					}
				}
			}
			return ok().put("totalCount", all.length()).put("roomMemberList", page(all, r));
		});
		app.on("*", "/communication/getMucOperationLog", r -> {
			JSONArray all = new JSONArray();
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			synchronized (ChatServer.class) {
				Room room = room(r);
				for (int i = room.ops.size() - 1; i >= 0; i--) {
					Room.Op op = room.ops.get(i);
					String actor = r.store.nameByPassport(op.actor), target = op.target == null ? null : r.store.nameByPassport(op.target);
					// RoomRecord: who, when, and what as a sentence (the chat server's words, after the target's name)
					all.put(new JSONObject().put("name", actor == null ? op.actor : actor).put("time", f.format(new Date(op.time)))
							.put("content", op.target == null ? op.text : (target == null ? op.target : target) + " " + op.text));
				}
			}
			return ok().put("totalCount", all.length()).put("operationLogList", page(all, r));
		});
		app.on("*", "/communication/listPackageRooms", r -> {
			JSONObject me = r.meOrNull();
			JSONArray all = new JSONArray(), on = new JSONArray(), back = new JSONArray();
			synchronized (ChatServer.class) {
				for (Room room : ChatServer.rooms()) {
					JSONObject link = r.store.find("roomPackages", "roomId", room.id);
					if (link != null && link.optString("packageId").equals(r.s("packageId")) && matches(room(r, room, me), r.s("searchTxt"), "roomName", "subject")) {
						JSONObject v = room(r, room, me);
						all.put(v);
						(v.getBoolean("inRoom") ? on : back).put(v);
					}
				}
			}
			return ok().put("roomList", all).put("onRoomList", on).put("backRoomList", back);
		});
		app.on("*", "/communication/listVideo", r -> {
			JSONArray all = new JSONArray(), src = r.store.list("videos");
			for (int i = src.length() - 1; i >= 0; i--) {
				JSONObject v = src.getJSONObject(i);
				if (matches(v, r.s("commonSearchContent"), "name", "remark", "creator")) {
					all.put(v);
				}
			}
			return ok().put("totalCount", all.length()).put("videoList", page(all, r));
		});
		app.on("*", "/communication/getVideoByMid", r -> {
			JSONObject v = r.store.find("videos", "mid", r.s("mid"));
			if (v == null) {
				throw fail("视频不存在");
			}
			return ok().put("video", v);
		});
		app.on("*", "/communication/searchRequest", r -> objects(r, false));
		app.on("*", "/communication/relatedRequest", r -> objects(r, true));
		app.on("*", "/communication/relatedSpecialServiceCards", r -> ok().put("totalCount", related(r).length()));
		// objId (and type) may list several objects, joined by "|"
		app.on("*", "/communication/addRelation", r -> {
			r.me();
			room(r);
			JSONArray all = candidates(r);
			for (String id : r.s("objId").split("\\|")) {
				boolean found = false;
				for (int i = 0; i < all.length(); i++) {
					found |= all.getJSONObject(i).getString("objId").equals(id);
				}
				if (!found) {
					throw fail("对象不存在");
				}
			}
			for (String id : r.s("objId").split("\\|")) {
				if (!related(r).toList().contains(id)) {
					related(r).put(id);
				}
			}
			return ok();
		});
		app.on("*", "/communication/delRelation", r -> {
			r.me();
			JSONArray rel = related(r);
			for (String id : r.s("objId").split("\\|")) {
				if (!rel.toList().contains(id)) {
					throw fail("未关联该对象");
				}
			}
			for (String id : r.s("objId").split("\\|")) {
				rel.remove(rel.toList().indexOf(id));
			}
			return ok();
		});
	}

	/** Hands the seed's rooms to the chat server stand-in. */
	static void seed(Store store) {
		synchronized (ChatServer.class) {
			for (Object o : store.list("rooms")) {
				JSONObject j = (JSONObject) o;
				Room room = new Room();
				room.id = j.getLong("roomId");
				room.host = j.optInt("type", 1) == 2 ? ChatServer.REPORT : ChatServer.CONF;
				room.name = j.getString("roomName");
				room.subject = j.optString("subject");
				room.desc = j.optString("description");
				JSONObject creator = store.member(j.getString("creator"));
				room.creator = creator.getString("blossomId");
				room.creatorId = creator.getLong("memberId");
				for (Object p : j.getJSONArray("members")) {
					JSONObject m = store.member((String) p);
					Room.Member rm = new Room.Member();
					rm.passport = m.getString("blossomId");
					rm.nick = String.valueOf(m.get("memberId"));
					rm.memberId = m.getLong("memberId");
					rm.affiliation = m == creator ? "owner" : "member";
					rm.role = m == creator ? "moderator" : "participant";
					room.members.put(rm.passport, rm);
				}
				room.op(room.creator, null, "create", "创建了房间");
				ChatServer.addRoom(room);
				if (j.has("packageId")) {
					store.list("roomPackages").put(new JSONObject().put("roomId", room.id).put("packageId", j.optString("packageId")));
				}
			}
		}
	}

	static Room room(Req r) {
		Room room = ChatServer.room(r.l("roomId", r.l("withRoomId", -1)));
		if (room == null) {
			throw fail("房间不存在");
		}
		return room;
	}

	static JSONObject room(Req r, Room room, JSONObject me) {
		JSONObject creator = r.store.member(room.creator);
		return new JSONObject().put("roomId", "" + room.id).put("roomJId", room.jid()).put("roomName", room.name).put("subject", room.subject)
				.put("description", room.desc).put("type", ChatServer.REPORT.equals(room.host) ? 2 : 1).put("totalCount", "" + room.count())
				.put("creatorName", creator == null ? room.creator : creator.getString("memberName")).put("state", "" + room.allowJoin)
				.put("creatorImageUrl", creator == null ? "" : creator.getJSONObject("memberIcon").optString("url"))
				.put("inRoom", me != null && room.member(me.getString("blossomId")) != null);
	}

	/** The object ids related to the request's room. */
	static JSONArray related(Req r) {
		String key = "" + room(r).id;
		JSONObject rel = r.store.find("relations", "roomId", key);
		if (rel == null) {
			r.store.list("relations").put(rel = new JSONObject().put("roomId", key).put("objIds", new JSONArray()));
		}
		return rel.getJSONArray("objIds");
	}

	/** The objects a room may be related to: the seed's requests (types 1-4) and the other rooms (type 5). */
	static JSONArray candidates(Req r) {
		JSONArray all = new JSONArray();
		for (Object o : r.store.list("requests")) {
			all.put(new JSONObject(((JSONObject) o).toMap()));
		}
		JSONObject me = r.meOrNull();
		synchronized (ChatServer.class) {
			long self = room(r).id;
			for (Room room : ChatServer.rooms()) {
				if (room.id != self) {
					// hasJoin of a room: the member is in it
					all.put(new JSONObject().put("objId", "" + room.id).put("type", "5").put("title", room.name).put("link", room.jid())
							.put("hasJoin", me != null && room.member(me.getString("blossomId")) != null ? 1 : 0));
				}
			}
		}
		return all;
	}

	static Object objects(Req r, boolean onlyRelated) {
		JSONArray rel = related(r), all = new JSONArray();
		for (Object o : candidates(r)) {
			JSONObject q = (JSONObject) o;
			boolean joined = rel.toList().contains(q.getString("objId"));
			if ((!onlyRelated || joined) && (r.s("type") == null || r.s("type").equals(q.getString("type"))) && matches(q, r.s("keywords"), "title")) {
				all.put(q.has("hasJoin") ? q : q.put("hasJoin", joined ? 1 : 0));
			}
		}
		return ok().put("totalCount", all.length()).put("requestList", page(all, r));
	}
}
