/*
 * Registers friend, invitation, member-search, address-book and partner-lookup routes on two hosts
 * and keeps their state in the Store. Invitations live in its "invites" list, keyed by _fromId and
 * _toId with a state. Each member's friend groups hold friend ids under "_groups" and "_friends".
 * An address-book upload stores "_contacts" on the session member, and matchContacts reads it
 * back. answer marks a waiting invitation and, when it is accepted, calls addFriend for both
 * members. editGroups rebuilds every group's list so that the friend ends up only in the chosen
 * groups.
 */
package stubs.backend;

import static stubs.backend.Http.fail;
import static stubs.backend.Http.matches;
import static stubs.backend.Http.ok;
import static stubs.backend.Http.page;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.backend.Http.Req;

/**
 * Part of the backend stand-in (see Store): friends, their groups, invitations (received and sent,
 * accepted or refused), member search, the uploaded address book and contact matching; on the www
 * host the partner lookups the chat screens make and the guest names of anonymous chat users.
 * Invitation states (the lists' filter): 0 waiting, 1 refused, 2 accepted; the answer sends 1 accept, 2 refuse.
 */
final class FriendApi {
	private FriendApi() {
	}

	static void register(Http app, Http www) {
		app.on("*", "/member/friend/invited/*", FriendApi::answer);
		app.on("*", "/member/friend/invited", r -> invites(r, "_fromId"));
		app.on("*", "/member/friend/invite", r -> invites(r, "_toId"));
		app.on("*", "/member/friend", FriendApi::friends);
		app.on("*", "/member/invite/*", FriendApi::invite);
		app.on("*", "/member/data/mobile", FriendApi::matchContacts);
		app.on("*", "/member/data", r -> {
			JSONObject me = r.me();
			JSONArray all = new JSONArray();
			for (Object o : r.store.list("members")) {
				JSONObject m = (JSONObject) o;
				if (m != me && matches(m, r.s("keyword"), "memberName", "mobile", "blossomId")) {
					all.put(MemberApi.memberData(r.store, m, me));
				}
			}
			return ok().put("memberCount", all.length()).put("members", page(all, r));
		});
		// contacts = the name of an uploaded address book (lines "name,value," as GlobalState.exportAddressBook writes)
		app.on("*", "/member/addressbook/upload", r -> {
			byte[] f = r.store.files.get(r.s("contacts", ""));
			JSONObject book = new JSONObject();
			for (String line : (f == null ? r.s("contacts", "") : new String(f, java.nio.charset.StandardCharsets.UTF_8)).split("\n")) {
				String[] kv = line.split(",");
				if (kv.length >= 2 && !kv[1].trim().isEmpty()) {
					book.append(kv[0].trim(), kv[1].trim());
				}
			}
			r.me().put("_contacts", book);
			return ok();
		});
		app.on("*", "/member/myfrinegroupext/edit", FriendApi::editGroups);
		app.on("*", "/member/myfrinegroupext", r -> {
			JSONArray out = new JSONArray();
			for (Object o : groups(r.me())) {
				JSONObject g = (JSONObject) o;
				boolean in = g.getJSONArray("_friends").toList().stream().anyMatch(id -> ((Number) id).longValue() == r.l("friendId", 0));
				out.put(new JSONObject().put("groupId", g.get("groupId")).put("groupName", g.get("groupName"))
						.put("friendCount", g.getJSONArray("_friends").length()).put("isInGroup", in ? 1 : 0).put("checked", in));
			}
			return ok().put("friendGroupExtList", out);
		});
		app.on("*", "/member/recommend", r -> {
			r.store.list("recommends").put(new JSONObject().put("_fromId", r.me().get("memberId")).put("name", r.s("name", ""))
					.put("mobile", r.s("mobile", "")).put("email", r.s("email", "")));
			return ok();
		});
		www.on("*", "/communication/getFriendsByMobiles.do", r -> {
			JSONArray list = new JSONArray();
			for (String p : r.s("chatUserNames", "").split(",")) {
				JSONObject m = r.store.member(p.trim());
				if (m != null) {
					// the app takes "mobile" for the chat user name it asked by (ChatTargetTask)
					list.put(partner(m).put("mobile", p.trim()).put("showNameState", m.getInt("memberCertStatus") == 1 ? "1" : "0"));
				}
			}
			JSONObject result = ok().put("groupList", list);
			return "{\"" + r.s("partnerType", "最近通信") + "\":[" + Store.pub(result) + "]}";
		});
		www.on("*", "/communication/getPartnerInfo.do", r -> {
			JSONArray list = new JSONArray();
			for (String p : r.s("param", "").split(",")) {
				JSONObject m = "memberId".equals(r.s("type", "memberId")) ? r.store.find("members", "memberId", p.trim()) : r.store.member(p.trim());
				if (m != null) {
					list.put(partner(m).put("certState", "" + m.get("certState")));
				}
			}
			return ok().put("partners", list);
		});
		www.on("*", "/sh/getGuestCode.do", r -> {
			String user = r.s("userName");
			if (user == null) {
				throw fail("userName");
			}
			return ok().put("userName", user).put("name", "访客" + user.substring(Math.max(0, user.length() - 4)));
		});
	}

	static JSONArray groups(JSONObject m) {
		if (!m.has("_groups")) {
			m.put("_groups", new JSONArray());
		}
		return m.getJSONArray("_groups");
	}

	static JSONObject partner(JSONObject m) {
		return new JSONObject().put("memberId", m.get("memberId")).put("account", m.get("blossomId")).put("mobile", m.get("mobile"))
				.put("img", m.getJSONObject("memberIcon").optString("url")).put("type", "" + m.get("memberType"))
				.put("certName", m.getInt("memberCertStatus") == 1 ? m.getString("memberName") : "").put("memberShort", m.get("memberName"))
				.put("harborName", m.optString("_harborName", "")).put("harborUrl", m.optString("_harborUrl", ""));
	}

	static Object friends(Req r) {
		JSONObject me = r.me();
		JSONArray out = new JSONArray();
		for (Object o : groups(me)) {
			JSONObject g = (JSONObject) o;
			JSONArray fs = new JSONArray();
			for (Object id : g.getJSONArray("_friends")) {
				JSONObject f = r.store.member(((Number) id).longValue());
				if (f != null && matches(f, r.s("name"), "memberName", "mobile", "blossomId")) {
					fs.put(MemberApi.memberData(r.store, f, me));
				}
			}
			out.put(new JSONObject().put("groupId", g.get("groupId")).put("groupName", g.get("groupName")).put("friendCount", fs.length())
					.put("onlineCount", 0).put("friends", fs));
		}
		return ok().put("count", out.length()).put("groups", out);
	}

	static Object invite(Req r) {
		JSONObject me = r.me(), to = r.store.member(r.id());
		if (to == null || to == me) {
			throw fail("会员不存在");
		}
		if (r.store.areFriends(me, to)) {
			throw fail("你们已经是好友");
		}
		for (Object o : r.store.list("invites")) {
			JSONObject i = (JSONObject) o;
			if (i.getLong("_fromId") == me.getLong("memberId") && i.getLong("_toId") == to.getLong("memberId") && i.getInt("state") == 0) {
				throw fail("已发送邀请，等待对方确认");
			}
		}
		r.store.list("invites").put(new JSONObject().put("inviteId", r.store.newId()).put("_fromId", me.get("memberId"))
				.put("_toId", to.get("memberId")).put("reason", r.i("reason", 0)).put("validateMsg", r.s("validateMsg", ""))
				.put("state", 0).put("updateDate", Store.now()));
		return ok();
	}

	/** Invitations the session member received (_toId) or sent (_fromId), newest first. */
	static Object invites(Req r, String side) {
		JSONObject me = r.me();
		JSONArray all = new JSONArray();
		JSONArray inv = r.store.list("invites");
		for (int k = inv.length() - 1; k >= 0; k--) {
			JSONObject i = inv.getJSONObject(k);
			if (i.getLong(side) == me.getLong("memberId") && (r.s("state") == null || i.getInt("state") == r.i("state", 0))) {
				JSONObject other = r.store.member(i.getLong("_toId".equals(side) ? "_fromId" : "_toId"));
				all.put(new JSONObject().put("inviteId", i.get("inviteId")).put("state", i.get("state")).put("reason", i.get("reason"))
						.put("updateDate", i.get("updateDate")).put("inviteFlag", "_toId".equals(side) ? 1 : 0)
						.put("memberId", other.get("memberId")).put("blossomId", other.get("blossomId")).put("name", other.get("memberName"))
						.put("mobile", other.get("mobile")).put("mobileName", other.get("memberName")).put("sex", other.get("sex"))
						.put("icon", other.get("memberIcon")).put("jgtStatus", other.get("jgtStatus"))
						.put("memberCertStatus", other.get("memberCertStatus")).put("memberApproveStatus", other.get("memberApproveStatus")));
			}
		}
		return ok().put("inviteCount", all.length()).put("invites", page(all, r));
	}

	/** PUT /member/friend/invited/{inviteId}?state=1 accepts (both become friends; kept as 2), 2 refuses (kept as 1). */
	static Object answer(Req r) {
		JSONObject me = r.me(), i = r.store.find("invites", "inviteId", r.id());
		if (i == null || i.getLong("_toId") != me.getLong("memberId")) {
			throw fail("邀请不存在");
		}
		if (i.getInt("state") != 0) {
			throw fail("该邀请已处理");
		}
		int state = r.i("state", 1);
		i.put("state", state == 1 ? 2 : 1).put("updateDate", Store.now());
		if (state == 1) {
			JSONObject from = r.store.member(i.getLong("_fromId"));
			r.store.addFriend(me, from.getLong("memberId"), 0);
			r.store.addFriend(from, me.getLong("memberId"), 0);
		}
		return ok();
	}

	/** Moves a friend into exactly the groups listed in groupIdList ("1&2", as GroupEditFm joins them). */
	static Object editGroups(Req r) {
		JSONObject me = r.me();
		long friendId = r.l("friendId", 0);
		if (!r.store.areFriends(me, r.store.member(friendId) == null ? me : r.store.member(friendId))) {
			throw fail("不是好友");
		}
		Set<String> want = new HashSet<String>(Arrays.asList(r.s("groupIdList", "").split("&")));
		for (Object o : groups(me)) {
			JSONObject g = (JSONObject) o;
			JSONArray fs = new JSONArray();
			for (Object id : g.getJSONArray("_friends")) {
				if (((Number) id).longValue() != friendId) {
					fs.put(id);
				}
			}
			if (want.contains(String.valueOf(g.get("groupId")))) {
				fs.put(friendId);
			}
			g.put("_friends", fs);
		}
		return ok();
	}

	/**
	 * Matches the uploaded address book (filtered by name when given; without an upload, name is a list of
	 * numbers "a,b"): per contact state 0 and the memberId when one of its numbers/e-mails is a member not yet a
	 * friend, 1 when none is a member; contacts that are me or already friends are left out.
	 */
	static Object matchContacts(Req r) {
		JSONObject me = r.me(), book = me.optJSONObject("_contacts");
		if (book == null) {
			book = new JSONObject();
			for (String no : r.s("name", "").split(",")) {
				if (!no.trim().isEmpty()) {
					book.append(no.trim(), no.trim());
				}
			}
		} else if (r.s("name") != null) {
			JSONObject all = book;
			book = new JSONObject();
			for (String k : all.keySet()) {
				if (matches(new JSONObject().put("k", k).put("v", all.get(k).toString()), r.s("name"), "k", "v")) {
					book.put(k, all.get(k));
				}
			}
		}
		JSONArray out = new JSONArray();
		for (String name : new java.util.TreeSet<String>(book.keySet())) {
			JSONObject m = null;
			JSONArray nos = new JSONArray();
			for (Object no : book.getJSONArray(name)) {
				m = m == null ? r.store.member(String.valueOf(no)) : m;
				nos.put(new JSONObject().put("no", no));
			}
			if (m != null && (m == me || r.store.areFriends(me, m))) {
				continue;
			}
			out.put(new JSONObject().put("memberId", m == null ? 0 : m.getLong("memberId")).put("name", m == null ? name : m.getString("memberName"))
					.put("state", m == null ? 1 : 0).put("contactList", nos));
		}
		return ok().put("contactCount", out.length()).put("matchList", page(out, r));
	}
}
