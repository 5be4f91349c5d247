package stubs.backend;

import static stubs.backend.Http.esc;
import static stubs.backend.Http.fail;
import static stubs.backend.Http.ok;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.backend.Http.Req;

/**
 * Part of the backend stand-in (see Store): system calls (server time, software update, feedback,
 * dictionary, agreement), file uploads on the app host and video uploads on the upload host (VS),
 * the files' download, the web pages the app opens in WebActivity (mobile web host and www host),
 * and two test hooks: GET /stub/sms?mobile= (the last code sent) and GET /stub/received?path=
 * (requests the servers received).
 */
final class SystemApi {
	private SystemApi() {
	}

	static void register(Http app, Http www, Http web, Http upload) {
		app.on("GET", "/system/timems", r -> ok().put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date())));
		app.on("*", "/software/update", r -> {
			JSONObject sw = r.store.db.getJSONObject("software");
			String last = sw.getString("lastVersion"), mine = r.s("softwareVersion", "0");
			int cmp = compare(mine, last);
			return ok().put("lastVersion", last).put("updateStatus", cmp >= 0 ? 0 : compare(mine, sw.getString("minVersion")) < 0 ? 2 : 1)
					.put("updateComment", sw.getString("updateComment")).put("url", r.store.db.getString("webUrl") + sw.getString("path"))
					.put("updateDate", sw.getString("updateDate"));
		});
		app.on("*", "/member/feedback", r -> {
			if (r.s("feedback") == null) {
				throw fail("请输入反馈内容");
			}
			JSONObject me = r.meOrNull();
			r.store.list("feedbacks").put(new JSONObject(r.p).put("_memberId", me == null ? 0 : me.get("memberId")));
			return ok().put("message", "感谢您的反馈");
		});
		app.on("*", "/data", r -> {
			JSONArray out = new JSONArray();
			for (Object o : r.store.list("dictionary")) {
				JSONObject d = (JSONObject) o;
				if (d.getLong("_parentId") == r.l("parentId", 0)) {
					out.put(d);
				}
			}
			return ok().put("itemList", out);
		});
		app.on("*", "/file/upload", r -> {
			Object[] f = r.file("filex");
			if (f == null) {
				throw fail("没有文件");
			}
			String name = r.store.newId() + "-" + r.s("fileName", (String) f[0]).replaceAll("[^\\w.-]", "_");
			r.store.files.put(name, (byte[]) f[1]);
			String url = r.store.db.getString("appUrl") + "/file/" + name;
			return ok().put("fileName", name).put("fileUrl", url).put("thumbFileName", name).put("thumbFileUrl", url);
		});
		app.on("GET", "/file/*", r -> file(r));
		upload.on("*", "/uploadFileForApp.do", r -> {
			Object[] f = r.file("img");
			if (f == null) {
				return "[0,\"no file\",\"\"]";
			}
			String mid = "v" + r.store.newId();
			r.store.files.put(mid, (byte[]) f[1]);
			JSONObject by = r.store.member(r.s("uploadBy", ""));
			r.store.list("videos").put(new JSONObject().put("id", r.store.newId()).put("mid", mid).put("videoUnique", mid).put("name", f[0])
					.put("remark", "").put("size", ((byte[]) f[1]).length).put("sizeDes", ((byte[]) f[1]).length / 1024 + "KB")
					.put("creator", by == null ? "" : by.getString("memberName")).put("imgUrl", "").put("state", 1).put("percent", 100)
					.put("path", r.store.db.getString("uploadUrl") + "/file/" + mid).put("updateTime", System.currentTimeMillis()));
			return "[1,\"ok\",\"" + mid + "\"]";
		});
		upload.on("GET", "/file/*", r -> file(r));
		app.on("GET", "/stub/sms", r -> new JSONObject().put("mobile", r.s("mobile")).put("code", r.store.codes.get(r.s("mobile", ""))));
		app.on("GET", "/stub/reseed", r -> { // puts one seeded list (not members) back as the seed has it
			r.store.db.put(r.s("list", "-"), new JSONObject(r.store.seed).getJSONArray(r.s("list", "-")));
			return ok();
		});
		app.on("GET", "/stub/received", r -> {
			JSONArray out = new JSONArray();
			for (Object o : r.store.list("_received")) {
				if (((JSONObject) o).getString("path").startsWith(r.s("path", "/"))) {
					out.put(o);
				}
			}
			return new JSONObject().put("received", out);
		});
		www.on("GET", "/media/play_video.jsp", r -> {
			JSONObject v = r.store.find("videos", "mid", r.s("mid", r.s("videoId")));
			return Http.page(v == null ? "视频" : v.getString("name"), v == null ? "<p>视频不存在</p>"
					: "<video controls src=\"" + esc(v.getString("path")) + "\"></video><p>" + esc(v.optString("remark")) + "</p>");
		});
		web.on("GET", "/*", SystemApi::page);
		www.on("GET", "/*", SystemApi::page);
	}

	static Object file(Req r) {
		byte[] b = r.store.files.get(r.id());
		if (b == null) {
			throw fail("文件不存在");
		}
		return b;
	}

	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
			if (p != q) {
				return Integer.compare(p, q);
			}
		}
		return 0;
	}

	static int parse(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * A web page: its title from the seed's "pages" (by path), then what the parameters name: the
	 * product of packageId (its figures and, for settlement pages, the trusts on it), the member of
	 * memberId, the video of videoId, the service hall's item (demand, news) of id.
	 */
	static Object page(Req r) {
		JSONObject pages = r.store.db.getJSONObject("pages");
		String title = pages.optString(r.path, null);
		if (title == null) {
			return "<html><body>404 " + esc(r.path) + "</body></html>";
		}
		StringBuilder b = new StringBuilder();
		String id = r.s("packageId");
		JSONObject pkg = id == null ? null : r.store.find("pkgs", "packageId", id);
		JSONObject te = id == null ? null : r.store.find("tepackages", "packageId", id);
		if (pkg != null) {
			b.append("<p>").append(esc(pkg.getString("projectName"))).append("</p><p>融资金额 ").append(pkg.get("money")).append(" 元，收益率 ")
					.append(pkg.get("rate")).append("%/").append(pkg.getString("rateUnit")).append("，期限 ").append(pkg.get("period")).append(" 天</p>");
		}
		if (te != null) {
			b.append("<p>").append(esc(te.getString("packageName"))).append("</p><p>总份数 ").append(te.get("totalMoney")).append(" 份，每份 ")
					.append(te.get("unitPrice")).append(" 元</p>");
		}
		if (id != null && r.path.contains("settle")) {
			b.append("<ul>");
			for (String list : new String[] { "pkgTrusts", "asgTrusts" }) {
				for (Object o : r.store.list(list)) {
					JSONObject t = (JSONObject) o;
					if (id.equals(t.optString("packageId"))) {
						b.append("<li>").append(esc(r.store.member(t.getLong("_memberId")).getString("memberName"))).append(" ")
								.append(t.opt("responseMoney") != null ? t.get("responseMoney") : t.get("finalMoney")).append(" 元</li>");
					}
				}
			}
			b.append("</ul>");
		}
		JSONObject m = r.s("memberId") == null ? null : r.store.member(r.s("memberId"));
		if (m != null) {
			b.append("<p>").append(esc(m.getString("memberName"))).append("</p>");
		}
		JSONObject item = r.s("id") == null ? null : r.store.find("hallIndex", "id", r.s("id"));
		if (item != null) {
			b.append("<p>").append(esc(item.getString("title"))).append("</p><p>").append(esc(item.getString("content"))).append("</p>");
		}
		if (r.path.startsWith("/help")) {
			b.append(r.store.db.getJSONObject("texts").optString("help"));
		}
		return Http.page(title, b.length() == 0 ? "<p>" + esc(title) + "</p>" : b.toString());
	}
}
