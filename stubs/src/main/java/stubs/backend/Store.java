package stubs.backend;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Backend stand-in (a replacement for the app's own backend, which can't be had): the in-memory state
 * of all API areas, seeded from stubs/seed.json (packaged into the jar). Collections are JSON arrays
 * whose objects carry the field names of the app's data classes; keys starting with "_" are the
 * backend's own (passwords, owners...) and are never sent (see Http.pub).
 *
 * Used by the chat server stand-in (stubs.chat) to authenticate members; all public methods are
 * thread-safe (synchronized on this Store):
 * - checkPassword(passportNo, password): passportNo is a member's blossomId, mobile or account;
 *   password is either the plain text (as the XMPP client sends it) or its lowercase hex MD5 (as the
 *   app's PasswordEncrypter sends it to the backend).
 * - memberIdByPassport(passportNo): the memberId, 0 when unknown; memberIdOf: the same as text or null.
 * - nameByPassport(passportNo): display name (memberName), null when unknown.
 * - lastSmsCode(mobile): the last verification code sent to that target (tests; also GET /stub/sms).
 * Test hooks (app host): GET /stub/sms?mobile=, /stub/received?path=, /stub/reseed?list= (a seeded list back).
 */
public final class Store {
	final JSONObject db;
	final String seed;
	final Map<String, Long> sessions = new HashMap<String, Long>();
	final Map<String, String> codes = new HashMap<String, String>();
	/** The target each code type was last sent to per session (checkcode sends only type and code). */
	final Map<String, String> codeTargets = new HashMap<String, String>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final Random random = new Random();
	private long nextId = 90000;

	public Store(InputStream seed) throws Exception {
		this.seed = new String(seed.readAllBytes(), StandardCharsets.UTF_8);
		db = new JSONObject(this.seed);
		for (Object o : db.getJSONArray("members")) {
			JSONObject m = (JSONObject) o;
			m.put("_pwd", md5(m.getString("_password")));
			m.put("_tradePwd", md5(m.getString("_tradePassword")));
		}
		for (String name : db.getJSONObject("files").keySet()) {
			files.put(name, java.util.Base64.getDecoder().decode(db.getJSONObject("files").getString(name)));
		}
	}

	public static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String now() {
		return later(0);
	}

	/** The time that many hours from now, as now() writes it. */
	static String later(int hours) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + hours * 3600000L));
	}

	synchronized long newId() {
		return ++nextId;
	}

	JSONArray list(String name) {
		if (!db.has(name)) {
			db.put(name, new JSONArray());
		}
		return db.getJSONArray(name);
	}

	/** The first object of a collection whose key equals value (compared as text). */
	JSONObject find(String name, String key, Object value) {
		for (Object o : list(name)) {
			JSONObject j = (JSONObject) o;
			if (value != null && j.has(key) && String.valueOf(j.get(key)).equals(String.valueOf(value))) {
				return j;
			}
		}
		return null;
	}

	void remove(String name, JSONObject item) {
		JSONArray a = list(name);
		for (int i = 0; i < a.length(); i++) {
			if (a.get(i) == item) {
				a.remove(i);
				return;
			}
		}
	}

	/** A member by blossomId, mobile, account or memberId. */
	synchronized JSONObject member(String passport) {
		if (passport == null || passport.isEmpty()) {
			return null;
		}
		for (String k : new String[] { "blossomId", "mobile", "account", "memberId" }) {
			JSONObject m = find("members", k, passport);
			if (m != null) {
				return m;
			}
		}
		return null;
	}

	JSONObject member(long memberId) {
		return find("members", "memberId", memberId);
	}

	boolean hashMatches(String stored, String given) {
		return given != null && (stored.equalsIgnoreCase(given) || stored.equals(md5(given)));
	}

	public synchronized boolean checkPassword(String passportNo, String password) {
		JSONObject m = member(passportNo);
		return m != null && hashMatches(m.getString("_pwd"), password);
	}

	public synchronized long memberIdByPassport(String passportNo) {
		JSONObject m = member(passportNo);
		return m == null ? 0 : m.getLong("memberId");
	}

	public synchronized String memberIdOf(String passportNo) {
		long id = memberIdByPassport(passportNo);
		return id == 0 ? null : String.valueOf(id);
	}

	public synchronized String nameByPassport(String passportNo) {
		JSONObject m = member(passportNo);
		return m == null ? null : m.optString("memberName", null);
	}

	public synchronized String lastSmsCode(String target) {
		return codes.get(target);
	}

	/** Starts a session for the member; returns the JSESSIONID. */
	synchronized String login(JSONObject m) {
		String sid = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
		sessions.put(sid, m.getLong("memberId"));
		return sid;
	}

	/** Friends of a member: all member ids in the member's groups. */
	JSONArray friendIds(JSONObject m) {
		JSONArray ids = new JSONArray();
		for (Object g : m.optJSONArray("_groups") == null ? new JSONArray() : m.getJSONArray("_groups")) {
			for (Object id : ((JSONObject) g).getJSONArray("_friends")) {
				ids.put(id);
			}
		}
		return ids;
	}

	boolean areFriends(JSONObject a, JSONObject b) {
		for (Object id : friendIds(a)) {
			if (((Number) id).longValue() == b.getLong("memberId")) {
				return true;
			}
		}
		return false;
	}

	/** Puts memberId into the member's group (the first group when groupId is 0). */
	void addFriend(JSONObject m, long friendId, long groupId) {
		if (areFriends(m, member(friendId))) {
			return;
		}
		JSONArray groups = m.optJSONArray("_groups");
		if (groups == null) {
			m.put("_groups", groups = new JSONArray());
		}
		if (groups.isEmpty()) {
			groups.put(new JSONObject().put("groupId", newId()).put("groupName", "我的好友").put("_friends", new JSONArray()));
		}
		for (Object o : groups) {
			JSONObject g = (JSONObject) o;
			if (groupId == 0 || g.getLong("groupId") == groupId) {
				g.getJSONArray("_friends").put(friendId);
				return;
			}
		}
	}

	/** Records a request (GET /stub/received lists them for tests: what the server received). */
	void received(String host, Http.Req r) {
		received(host, r.method, r.path, r.p);
	}

	/** The same for the chat host's HTTP plug-in (stubs.chat.Http). */
	public synchronized void received(String host, String method, String path, Map<String, String> params) {
		JSONArray log = list("_received");
		if (log.length() >= 50000) {
			log.remove(0);
		}
		log.put(new JSONObject().put("host", host).put("method", method).put("path", path).put("params", new JSONObject(params)));
	}

	static JSONObject pubObj(JSONObject o) {
		return (JSONObject) pub(o);
	}

	/** A copy without the backend's own "_" keys, recursively. */
	static Object pub(Object o) {
		if (o instanceof JSONObject) {
			JSONObject in = (JSONObject) o, out = new JSONObject();
			for (Iterator<String> it = in.keys(); it.hasNext();) {
				String k = it.next();
				if (!k.startsWith("_")) {
					out.put(k, pub(in.get(k)));
				}
			}
			return out;
		}
		if (o instanceof JSONArray) {
			JSONArray out = new JSONArray();
			for (Object e : (JSONArray) o) {
				out.put(pub(e));
			}
			return out;
		}
		return o;
	}
}
