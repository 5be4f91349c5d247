package stubs.backend;

import static stubs.backend.Http.fail;
import static stubs.backend.Http.matches;
import static stubs.backend.Http.ok;
import static stubs.backend.Http.page;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.backend.Http.Req;

/**
 * Part of the backend stand-in (see Store): the service hall. Service halls ("harbors") of members,
 * the hall index (halls, requirements and news, searchable by keyword and filters), its search
 * options (harborTypeList: the 8 service kinds in the order of DemandFm's filter tags), a member's
 * own hall (activated through the app) and reports about chat content. An index item keeps its
 * service kind's code in "_function" (what DemandFm's filter sends as "functions") and sends the
 * kind's name in "harborFunction", which the adapters show as 主营 without mapping.
 */
final class HallApi {
	private HallApi() {
	}

	static void register(Http app) {
		app.on("*", "/harbor/list", r -> {
			JSONArray all = new JSONArray();
			for (Object o : r.store.list("harbors")) {
				JSONObject h = (JSONObject) o;
				if (matches(h, r.s("name"), "harborName", "serviceScope")) {
					all.put(h);
				}
			}
			return ok().put("harborCount", all.length()).put("harborList", page(all, r)).put("date", Store.now())
					.put("fwsUrl", r.store.db.getString("webUrl") + "/fws/index.do");
		});
		app.on("*", "/harbor/indexList", HallApi::index);
		app.on("*", "/harbor/rsearchOption", r -> new JSONObject(r.store.db.getJSONObject("hallOptions").toMap()).put("resultCode", 0));
		app.on("*", "/harbor/harborStatus", r -> {
			JSONObject m = r.s("memberId") == null ? r.me() : r.store.member(r.s("memberId"));
			// ServiceHallFm's menu: harborState 0 no hall, 1 opened but not set up, 2 set up, 3 set up with the provider entry
			return ok().put("status", m == null ? "0" : "" + m.getInt("harborState"));
		});
		app.on("*", "/harbor/createReport", r -> {
			JSONObject me = r.me();
			if (r.s("reason") == null || r.s("rMemberId") == null) {
				throw fail("请选择举报原因");
			}
			r.store.list("reports").put(new JSONObject(r.p).put("_memberId", me.get("memberId")).put("_time", Store.now()));
			return ok().put("message", "举报已提交");
		});
		app.on("*", "/member/harbor/activite", HallApi::activate);
		app.on("*", "/member/harbor/type", r -> ok().put("functionList", r.store.db.getJSONArray("hallFunctions")));
		app.on("*", "/member/harbor", r -> {
			JSONObject me = r.me(), item = new JSONObject();
			return ok().put("state", me.getInt("harborState")).put("lastUpdateTime", System.currentTimeMillis()).put("financingHall", item)
					.put("myFriend", item).put("myTrust", item).put("myFinancingPkg", item).put("myFinancingAsg", item).put("myJgt", item);
		});
	}

	/** type 0 requirements, 1 news, 2 halls, 3 requirements and halls, 4 news and halls. */
	static Object index(Req r) {
		JSONArray halls = new JSONArray(), requires = new JSONArray(), news = new JSONArray();
		for (Object o : r.store.list("hallIndex")) {
			JSONObject i = (JSONObject) o;
			if (!matches(i, r.s("keyword"), "title", "content", "harborName", "harborDesc") || !matches(i, r.s("province"), "_province")
					|| !oneOf(i, r.s("functions"), "_function") || !oneOf(i, r.s("requireTypes"), "_requireType")) {
				continue;
			}
			String kind = i.getString("_kind");
			("harbor".equals(kind) ? halls : "require".equals(kind) ? requires : news).put(i);
		}
		int type = r.i("type", 0);
		JSONObject out = ok().put("harborCount", halls.length()).put("requireCount", requires.length()).put("newsCount", news.length());
		if (type >= 2) {
			out.put("harborIndexInfoList", page(halls, r));
		}
		if (type == 0 || type == 3) {
			out.put("harborIndexInfoRequireList", page(requires, r));
		}
		if (type == 1 || type == 4) {
			out.put("harborIndexInfoNewsList", page(news, r));
		}
		return out;
	}

	/**
	 * The filter's values (the values of the search options' harborTypeList or requireTypeList the user
	 * chose, joined by ","): an item passes when its key holds one of them; no filter, or an item without
	 * the key (news and halls have no requirement type), passes.
	 */
	static boolean oneOf(JSONObject item, String values, String key) {
		return values == null || !item.has(key) || java.util.Arrays.asList(values.split(",")).contains(item.optString(key));
	}

	/** The name of the service kind (harborTypeList) with that code, "" for none. */
	static String kindName(Req r, String code) {
		for (Object o : r.store.db.getJSONObject("hallOptions").getJSONArray("harborTypeList")) {
			if (((JSONObject) o).getString("value").equals(code)) {
				return ((JSONObject) o).getString("text");
			}
		}
		return "";
	}

	/** Opens the member's own service hall (once). */
	static Object activate(Req r) {
		JSONObject me = r.me();
		if (me.getInt("harborState") >= 1) {
			throw fail("服务厅已开通");
		}
		if (r.s("serviceDomain") == null) {
			throw fail("请填写服务领域");
		}
		me.put("harborState", 1);
		String url = r.store.db.getString("webUrl") + "/harbor/index.do?memberId=" + me.get("memberId");
		r.store.list("harbors").put(new JSONObject().put("harborId", r.store.newId()).put("harborName", me.getString("memberName") + "的服务厅")
				.put("harborIcon", me.get("memberIcon")).put("serviceScope", r.s("serviceDomain")).put("memberId", me.get("memberId"))
				.put("mobile", me.get("mobile")).put("blossomId", me.get("blossomId")).put("jgtStatus", me.get("jgtStatus"))
				.put("memberCertStatus", me.get("memberCertStatus")).put("serviceTime", Store.now()).put("serviceRank", 0).put("serviceStar", 0)
				.put("serviceLevel", new JSONObject().put("name", "普通")).put("harborType", new JSONObject()));
		r.store.list("hallIndex").put(new JSONObject().put("_kind", "harbor").put("id", "" + me.get("memberId")).put("title", me.getString("memberName") + "的服务厅")
				.put("harborName", me.getString("memberName") + "的服务厅").put("harborDesc", r.s("serviceDomain")).put("content", r.s("serviceDomain"))
				.put("harborUrl", url).put("url", url).put("_function", r.s("functionId", "")).put("harborFunction", kindName(r, r.s("functionId", ""))).put("dateStr", Store.now().substring(0, 10))
				.put("readNum", "0").put("shareNum", "0").put("attachFlag", 0));
		me.put("_harborName", me.getString("memberName") + "的服务厅").put("_harborUrl", url);
		return ok().put("message", "服务厅已开通");
	}
}
