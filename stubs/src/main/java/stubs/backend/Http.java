package stubs.backend;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Part of the backend stand-in (see Store): the routes of one host, request parameters (query,
 * url-encoded form, JSON body and multipart files alike, whatever the method), the session from the
 * app's cookies, and the replies: a JSONObject is sent as JSON without the "_" keys, a String starting
 * with '<' as an HTML page, other text as is. A route that needs a member answers 401 without a
 * session; a refused request answers 200 with resultCode 1 and a message, as the app expects.
 */
public final class Http implements HttpHandler {
	public interface Handler {
		Object handle(Req r) throws Exception;
	}

	static final class Unauthorized extends RuntimeException {
		private static final long serialVersionUID = 1L;
	}

	static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Fail(String msg) {
			super(msg);
		}
	}

	private final Store store;
	private final String name;
	private final List<Object[]> routes = new ArrayList<Object[]>();
	private Http fallback;

	Http(Store store, String name) {
		this.store = store;
		this.name = name;
	}

	/** methods: "GET", "POST|PUT" or "*"; a path ending in "/*" matches what follows (Req.tail). */
	Http on(String methods, String path, Handler h) {
		routes.add(new Object[] { methods, path, h });
		return this;
	}

	public void handle(HttpExchange x) throws IOException {
		int status = 200;
		Object out;
		try {
			Req r = new Req(store, x);
			Handler h = match(r);
			if (h == null) {
				status = 404;
				out = "no such path: " + r.path;
			} else {
				// Lock order: the chat server's lock, then the store's (the chat server calls the Store
				// while holding its own lock; RoomApi reads its rooms).
				synchronized (stubs.chat.ChatServer.class) {
					synchronized (store) {
						// the test hooks' own calls are not what the app sent
						if (!r.path.startsWith("/stub/")) {
							store.received(name, r);
						}
						try {
							out = h.handle(r);
						} catch (Unauthorized e) {
							status = 401;
							out = "not logged in";
						} catch (Fail e) {
							out = new JSONObject().put("resultCode", 1).put("message", e.getMessage());
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = String.valueOf(e);
		}
		String type = "text/plain; charset=UTF-8";
		if (out instanceof JSONObject || out instanceof JSONArray) {
			out = Store.pub(out).toString();
			type = "application/json; charset=UTF-8";
		} else if (out instanceof String && ((String) out).startsWith("<")) {
			type = "text/html; charset=UTF-8";
		}
		byte[] b = out instanceof byte[] ? (byte[]) out : String.valueOf(out).getBytes(StandardCharsets.UTF_8);
		if (out instanceof byte[]) {
			type = "application/octet-stream";
		}
		System.out.println(name + " " + x.getRequestMethod() + " " + x.getRequestURI() + " -> " + status);
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		try (OutputStream os = x.getResponseBody()) {
			os.write(b);
		}
	}

	/** Requests no route of this host takes go to the other host's routes. */
	Http fallback(Http other) {
		fallback = other;
		return this;
	}

	private Handler match(Req r) {
		for (Object[] route : routes) {
			String m = (String) route[0], p = (String) route[1];
			if (("*".equals(m) || ("|" + m + "|").contains("|" + r.method + "|"))
					&& (p.endsWith("/*") ? r.path.startsWith(p.substring(0, p.length() - 1)) : r.path.equals(p))) {
				r.tail = p.endsWith("/*") ? r.path.substring(p.length() - 1) : "";
				return (Handler) route[2];
			}
		}
		return fallback == null ? null : fallback.match(r);
	}

	// ---------------------------------------------------------------- replies

	static JSONObject ok() {
		return new JSONObject().put("resultCode", 0);
	}

	static Fail fail(String message) {
		return new Fail(message);
	}

	/** Page pageNo (from 1) of pageSize items (default 20). */
	static JSONArray page(JSONArray all, Req r) {
		int size = r.i("pageSize", 20), no = Math.max(1, r.i("pageNo", 1));
		JSONArray out = new JSONArray();
		for (int i = (no - 1) * size; i < Math.min(all.length(), no * size); i++) {
			out.put(all.get(i));
		}
		return out;
	}

	/** True when q is empty or one of the keys' values contains it. */
	static boolean matches(JSONObject o, String q, String... keys) {
		if (q == null || q.isEmpty()) {
			return true;
		}
		for (String k : keys) {
			if (o.optString(k).contains(q)) {
				return true;
			}
		}
		return false;
	}

	/** A copy of o with only the given keys (those it has). */
	static JSONObject pick(JSONObject o, String... keys) {
		JSONObject out = new JSONObject();
		for (String k : keys) {
			if (o.has(k)) {
				out.put(k, o.get(k));
			}
		}
		return out;
	}

	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + esc(title) + "</title></head><body><h3>"
				+ esc(title) + "</h3>" + body + "</body></html>";
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---------------------------------------------------------------- request

	/** One request: parameters from the query, a form body or a JSON body; the session member. */
	public static final class Req {
		final Store store;
		final HttpExchange x;
		final String method, path;
		String tail = "";
		final Map<String, String> p = new LinkedHashMap<String, String>();
		byte[] body;

		Req(Store store, HttpExchange x) throws IOException {
			this.store = store;
			this.x = x;
			method = x.getRequestMethod();
			path = x.getRequestURI().getRawPath();
			form(x.getRequestURI().getRawQuery());
			body = x.getRequestBody().readAllBytes();
			String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
			String text = new String(body, StandardCharsets.UTF_8).trim();
			if (ct.startsWith("multipart/")) {
				return;
			}
			if (text.startsWith("{")) {
				JSONObject j = new JSONObject(text);
				for (Iterator<String> it = j.keys(); it.hasNext();) {
					String k = it.next();
					p.put(k, String.valueOf(j.get(k)));
				}
			} else {
				form(text);
			}
		}

		private void form(String s) {
			if (s == null || s.isEmpty()) {
				return;
			}
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
				}
			}
		}

		private static String dec(String s) {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		}

		String s(String k) {
			String v = p.get(k);
			return v == null || v.isEmpty() || "null".equals(v) ? null : v;
		}

		String s(String k, String def) {
			String v = s(k);
			return v == null ? def : v;
		}

		long l(String k, long def) {
			try {
				return (long) Double.parseDouble(s(k));
			} catch (Exception e) {
				return def;
			}
		}

		int i(String k, int def) {
			return (int) l(k, def);
		}

		double d(String k, double def) {
			try {
				return Double.parseDouble(s(k));
			} catch (Exception e) {
				return def;
			}
		}

		/** The path id after a route's "/*" (e.g. "42" of /financingpkg/package/42), trailing "/" cut. */
		String id() {
			String t = tail.endsWith("/") ? tail.substring(0, tail.length() - 1) : tail;
			return URLDecoder.decode(t, StandardCharsets.UTF_8);
		}

		/** A cookie value; the app joins its cookies with ", ", browsers with "; ". */
		String cookie(String name) {
			String h = x.getRequestHeaders().getFirst("Cookie");
			if (h != null) {
				for (String c : h.split("[;,]")) {
					String[] kv = c.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals(name)) {
						return kv[1];
					}
				}
			}
			return null;
		}

		JSONObject meOrNull() {
			String sid = cookie("JSESSIONID");
			Long id = sid == null ? null : store.sessions.get(sid);
			return id == null ? null : store.member(id);
		}

		/** The session's member; without one the request answers 401. */
		JSONObject me() {
			JSONObject m = meOrNull();
			if (m == null) {
				throw new Unauthorized();
			}
			return m;
		}

		void setCookie(String cookie) {
			x.getResponseHeaders().add("Set-Cookie", cookie);
		}

		/** The multipart part named field: {filename, bytes}, or null. */
		Object[] file(String field) {
			String ct = x.getRequestHeaders().getFirst("Content-Type");
			int bi = ct == null ? -1 : ct.indexOf("boundary=");
			if (bi < 0) {
				return null;
			}
			byte[] sep = ("--" + ct.substring(bi + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
			int at = indexOf(body, sep, 0);
			while (at >= 0) {
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
				int next = indexOf(body, sep, at + sep.length);
				if (headEnd < 0 || next < 0) {
					return null;
				}
				String head = new String(body, at, headEnd - at, StandardCharsets.UTF_8);
				if (head.contains("name=\"" + field + "\"")) {
					int fn = head.indexOf("filename=\"");
					String filename = fn < 0 ? field : head.substring(fn + 10, head.indexOf('"', fn + 10));
					int end = next - 2; // CRLF before the boundary
					byte[] data = new byte[Math.max(0, end - (headEnd + 4))];
					System.arraycopy(body, headEnd + 4, data, 0, data.length);
					return new Object[] { filename, data };
				}
				at = next;
			}
			return null;
		}

		private static int indexOf(byte[] a, byte[] b, int from) {
			outer: for (int i = from; i <= a.length - b.length; i++) {
				for (int j = 0; j < b.length; j++) {
					if (a[i + j] != b[j]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}
	}
}
