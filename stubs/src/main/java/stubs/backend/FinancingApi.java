package stubs.backend;

import static stubs.backend.Http.fail;
import static stubs.backend.Http.matches;
import static stubs.backend.Http.ok;
import static stubs.backend.Http.page;
import static stubs.backend.Http.pick;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.backend.Http.Req;

/**
 * Part of the backend stand-in (see Store): financing products and the trusts placed on them.
 * - "pkgs": friend packages (FinancingPkg) with open conditions; a trust lowers the condition's
 *   remaining amount and the member's balance and shows in the member's trusts and packages.
 * - "tepackages": equity packages of two product lines, "asg" (financingasg) and "qyb"
 *   (financingqyb), with ranges; a trust lowers the range's remaining amount; reservations
 *   (presets) hold shares of a range until paid (state 2) or cancelled (state 5, given back).
 * Amounts are in yuan, except where the app reads another unit: a package's projectInfo money and
 * the list of the member's package trusts (/member/package/trust) in 10,000 yuan, an equity
 * package's totalMoney in shares. productLine/productLineStr is the app's tab name (lineName).
 * Trade passwords: the app sends MD5 or plain text depending on the screen; both are compared with
 * the member's trade password.
 */
final class FinancingApi {
	private FinancingApi() {
	}

	/**
	 * Most routes go on the app host. The three paths ending in Https go only on the https host,
	 * which Backend makes fall back to app.
	 */
	static void register(Http app, Http https) {
		app.on("GET", "/financingpkg/package", r -> pkgList(r, null));
		// /member/package filters by the packageState parameter, while the public list passes null
		// and so keeps every state.
		app.on("GET", "/member/package", r -> pkgList(r, r.s("packageState")));
		app.on("*", "/financingpkg/package/agreement/*", FinancingApi::agreement);
		app.on("*", "/financingasg/tepackage/agreement/*", FinancingApi::agreement);
		app.on("*", "/financingqyb/tepackage/agreement/*", FinancingApi::agreement);
		app.on("*", "/financingpkg/package/result/*", FinancingApi::pkgBuyers);
		app.on("*", "/financingpkg/package/buy/*", FinancingApi::balance);
		// The handler reads rangeId from the request rather than the path id, so this path books
		// an equity range trust just as /member/tepackage/trust does.
		app.on("POST|PUT", "/financingpkg/package/change/*", FinancingApi::teTrust);
		app.on("GET", "/financingpkg/package/*", r -> pkgDetail(r, pkg(r, r.id())));
		app.on("GET", "/financingpkg/change", FinancingApi::changeList);
		// Reports the package's seeded _changes array, or an empty one when the seed has none,
		// with changePersons as its length.
		app.on("*", "/financingpkg/change/result/*", r -> {
			JSONArray list = pkg(r, r.id()).optJSONArray("_changes");
			list = list == null ? new JSONArray() : list;
			return ok().put("packageId", Long.parseLong(r.id())).put("changePersons", list.length()).put("changeList", list);
		});
		app.on("GET", "/financingpkg/change/*", FinancingApi::changeDetail);
		app.on("POST|PUT", "/member/package/trust", FinancingApi::pkgTrust);
		app.on("GET", "/member/package/trust", FinancingApi::pkgTrustList);
		app.on("GET", "/member/package/trust/*", r -> ok().put("trustInfo", myPkgTrust(r, r.id())));
		app.on("*", "/member/mypkg", FinancingApi::myPkgs);
		app.on("*", "/member/package/profit/*", FinancingApi::profit);
		app.on("*", "/member/package/report/*", r -> {
			JSONArray list = pkg(r, r.id()).optJSONArray("_reports");
			return ok().put("reportCount", list == null ? 0 : list.length()).put("reportList", list == null ? new JSONArray() : list);
		});
		app.on("*", "/member/package/trade/*", FinancingApi::trade);
		// Registers one identical route set per product line. line and my are captured per
		// iteration: asg uses /member and qyb uses /member/qyb, so qyb's trust list is at
		// /member/qyb/mytrust.
		for (String line : new String[] { "asg", "qyb" }) {
			String base = "/financing" + line + "/tepackage", my = "asg".equals(line) ? "/member" : "/member/qyb";
			app.on("GET", base, r -> teList(r, line));
			// Divides the range's remaining money by the unit price of the package named by
			// packageId, truncating: 2500 remaining at 1000 gives "2".
			app.on("*", base + "/canInvestNum", r -> {
				JSONObject range = range(r, r.s("rangeId"));
				return ok().put("canInvestNum", String.valueOf((long) (range.getDouble("remindCanInvestMoney") / te(r, r.s("packageId")).getDouble("unitPrice"))));
			});
			app.on("*", base + "/range/*", r -> ok().put("mTradeEquityPackageRangeList", ranges(r, te(r, r.id()))));
			app.on("*", base + "/buy/*", r -> ok().put("mTradeEquityPackageProcess", process(r, r.id())));
			app.on("*", base + "/settles/*", FinancingApi::settles);
			app.on("*", base + "/statement/*", r -> statements(r, te(r, r.id())));
			// te also accepts an equity id, so the market's detail link reaches the same package.
			app.on("GET", base + "/*", r -> teDetail(r, te(r, r.id())));
			app.on("*", my + "/mytepackage", r -> mySegments(r, line));
			app.on("*", my + "/mytrust", r -> {
				// Gives the member's trusts of this line only, newest first, optionally narrowed
				// by projectName; trustCount is taken before paging.
				JSONArray all = mine(r, "asgTrusts", line, r.s("projectName"));
				return ok().put("trustCount", all.length()).put("mTradeEquityPackageTrustList", page(all, r));
			});
			app.on("*", my + "/mytrustresult/*", FinancingApi::subscribers);
		}
		// Serves both lines, because the line comes from the package that owns the requested
		// range.
		app.on("POST|PUT", "/member/tepackage/trust", FinancingApi::teTrust);
		https.on("*", "/member/qyb/tepackage/trustHttps", FinancingApi::presetCancel);
		https.on("*", "/member/tepackage/presetHttps", FinancingApi::preset);
		https.on("*", "/member/tepackage/presetpayHttps", FinancingApi::presetPay);
		// Lists reservations of both lines, since mine is called with no line.
		app.on("*", "/member/myPresetTrust", r -> {
			JSONArray all = mine(r, "presets", null, null);
			return ok().put("trustCount", all.length()).put("mTradeEquityPackagePresetTrustList", page(all, r));
		});
	}

	// ---------------------------------------------------------------- friend packages

	static JSONObject pkg(Req r, String id) {
		// The id is a string from the request; store.find matches it against packageId.
		JSONObject p = r.store.find("pkgs", "packageId", id);
		if (p == null) {
			throw fail("产品不存在");
		}
		return p;
	}

	/** canBuy: logged in, and the member's mobile or blossomId is allowed (no list: everyone). */
	static int canBuy(JSONObject cond, JSONObject me) {
		// A request without a session can never buy. Because ?: binds loosest, the whole || chain
		// picks 1 or 0. For example, a condition with only blossomIdList ["B1"] admits the member
		// whose blossomId is B1 and refuses every other.
		if (me == null) {
			return 0;
		}
		JSONArray allow = cond.optJSONArray("allowMobiles"), ids = cond.optJSONArray("blossomIdList");
		boolean open = (allow == null || allow.isEmpty()) && (ids == null || ids.isEmpty());
		return open || allow != null && allow.toList().contains(me.getString("mobile")) || ids != null && ids.toList().contains(me.getString("blossomId")) ? 1 : 0;
	}

	/**
	 * Each condition is copied through toMap, so adding canBuy and the fixed canApply of 1 never
	 * writes into the stored package.
	 */
	static JSONArray conditions(JSONObject p, JSONObject me) {
		JSONArray out = new JSONArray();
		for (Object o : p.getJSONArray("_conditions")) {
			JSONObject c = new JSONObject(((JSONObject) o).toMap());
			out.put(c.put("canBuy", canBuy(c, me)).put("canApply", 1));
		}
		return out;
	}

	/**
	 * Remaining money of a package is the sum of rangeRemindMoney over all its conditions.
	 */
	static double remind(JSONObject p) {
		double sum = 0;
		for (Object o : p.getJSONArray("_conditions")) {
			sum += ((JSONObject) o).getDouble("rangeRemindMoney");
		}
		return sum;
	}

	/**
	 * investPercent is the sold share: money 100000 with 25000 remaining gives "75". Both it and
	 * remindCanInvestMoney are sent as strings.
	 */
	static JSONObject pkgView(JSONObject p) {
		double remind = remind(p), money = p.getDouble("money");
		return Store.pubObj(p).put("remindCanInvestMoney", String.valueOf(remind))
				.put("investPercent", "" + Math.round((money - remind) * 100 / money)).put("sysTime", Store.now());
	}

	/**
	 * Every filter is inclusive and open by default: minDay 0 to maxDay Integer.MAX_VALUE, and
	 * minMoney 0 to maxMoney Double.MAX_VALUE. The count is taken before paging.
	 */
	static Object pkgList(Req r, String state) {
		JSONArray all = new JSONArray();
		for (Object o : r.store.list("pkgs")) {
			JSONObject p = (JSONObject) o;
			if (matches(p, r.s("projectName"), "projectName") && (state == null || p.getInt("packageState") == Integer.parseInt(state))
					&& p.getInt("period") >= r.i("minDay", 0) && p.getInt("period") <= r.i("maxDay", Integer.MAX_VALUE)
					&& p.getDouble("money") >= r.d("minMoney", 0) && p.getDouble("money") <= r.d("maxMoney", Double.MAX_VALUE)) {
				all.put(pkgView(p));
			}
		}
		return ok().put("financingPkgCount", all.length()).put("financingPkgList", page(all, r));
	}

	/**
	 * The current condition is the first one with money left, or the first condition when all are
	 * sold out; a package with no conditions throws at getJSONObject(0).
	 */
	static Object pkgDetail(Req r, JSONObject p) {
		JSONArray conds = conditions(p, r.meOrNull());
		JSONObject current = conds.getJSONObject(0);
		for (Object o : conds) {
			JSONObject c = (JSONObject) o;
			if (c.getDouble("rangeRemindMoney") > 0) {
				current = c;
				break;
			}
		}
		// Counts trust records, not people, so a member who bought twice adds two to buys and
		// completeCounts.
		int buyers = count(r, "pkgTrusts", "packageId", p.get("packageId"));
		return ok().put("packageId", p.get("packageId")).put("financingPkg", pkgView(p)).put("packageState", p.get("packageState"))
				.put("openConditions", conds).put("currentOpenCondition", current).put("projectInfo", p.get("_project"))
				.put("remindMoney", remind(p)).put("buys", buyers).put("sales", 0).put("completeCounts", buyers)
				.put("projectStartDate", current.get("startTime")).put("projectStopDate", current.get("stopTime"))
				.put("completeTime", p.optString("completeTime")).put("settleTime", p.optString("settleTime"));
	}

	/**
	 * Compares values as strings, so a Long 5 in the store matches a "5" from the request.
	 */
	static int count(Req r, String list, String key, Object value) {
		int n = 0;
		for (Object o : r.store.list(list)) {
			n += String.valueOf(((JSONObject) o).opt(key)).equals(String.valueOf(value)) ? 1 : 0;
		}
		return n;
	}

	/**
	 * Every product route shares the seed's one "agreement" text; only {id} is replaced with the
	 * path id.
	 */
	static Object agreement(Req r) {
		return ok().put("content", r.store.db.getString("agreement").replace("{id}", r.id()));
	}

	/**
	 * If two conditions share an openConditionId the last one wins; the default of -1 matches none
	 * unless a condition has id -1. All checks, including pay's balance check, run before
	 * rangeRemindMoney is lowered, so a refused buy leaves the store unchanged.
	 */
	static Object pkgTrust(Req r) {
		JSONObject me = r.me(), p = pkg(r, r.s("packageId"));
		JSONObject cond = null;
		for (Object o : p.getJSONArray("_conditions")) {
			if (((JSONObject) o).getLong("openConditionId") == r.l("openConditionId", -1)) {
				cond = (JSONObject) o;
			}
		}
		if (cond == null || canBuy(cond, me) != 1) {
			throw fail("您不在本次开放范围内");
		}
		tradePassword(r, me, r.s("accountPassword"));
		double money = r.d("money", 0), remind = cond.getDouble("rangeRemindMoney");
		checkAmount(money, cond.getDouble("minBuy"), cond.getDouble("maxBuy"), cond.getDouble("addBaseNumber"), remind);
		pay(me, money);
		cond.put("rangeRemindMoney", remind - money);
		long id = r.store.newId();
		r.store.list("pkgTrusts").put(new JSONObject().put("trustId", id).put("packageId", p.get("packageId")).put("projectName", p.get("projectName"))
				.put("requstMoney", money).put("responseMoney", money).put("state", 1).put("message", "投资成功").put("date", Store.now())
				.put("_memberId", me.get("memberId")));
		return ok().put("trustId", id).put("finalDownMoney", money);
	}

	/** min..max (0: no max) in steps from min; below min only the whole remaining amount. */
	static void checkAmount(double money, double min, double max, double step, double remind) {
		// Worked cases with min 1000, step 500, no max (0) and 10000 remaining: 2500 passes, but
		// 2200 fails because (2200-1000)%500 is 200. When the remainder is below min, say 600,
		// only exactly 600 passes. Since ?: binds loosest, the false branch covers the min, max
		// and step tests together. The message shows remind as the upper bound when max is 0.
		if (money <= 0 || money > remind) {
			throw fail("超出剩余可投金额" + (long) remind);
		}
		if (remind < min ? money != remind : money < min || (max > 0 && money > max)
				|| (step > 0 && (money - min) % step != 0)) {
			throw fail("投资金额须在" + (long) min + "至" + (long) (max > 0 ? max : remind) + "之间，且按" + (long) step + "递增");
		}
	}

	/**
	 * Store.hashMatches decides how the stored _tradePwd and the given text compare; per the class
	 * note, the app sends MD5 or plain text.
	 */
	static void tradePassword(Req r, JSONObject me, String given) {
		if (!r.store.hashMatches(me.getString("_tradePwd"), given)) {
			throw fail("交易密码错误");
		}
	}

	/**
	 * Paying the whole balance is allowed and leaves 0; only a shortfall fails, and it fails
	 * before anything is deducted.
	 */
	static void pay(JSONObject me, double money) {
		if (me.getDouble("_balance") < money) {
			throw fail("账户余额不足");
		}
		me.put("_balance", me.getDouble("_balance") - money);
	}

	/**
	 * Another member's trust is refused with the same message as a missing id.
	 */
	static JSONObject myPkgTrust(Req r, String trustId) {
		JSONObject t = r.store.find("pkgTrusts", "trustId", trustId);
		if (t == null || t.getLong("_memberId") != r.me().getLong("memberId")) {
			throw fail("委托不存在");
		}
		return t;
	}

	/**
	 * Dates are compared as strings on their first ten characters; the defaults "0000" and "9999"
	 * bracket any date that starts with a four-digit year.
	 */
	static Object pkgTrustList(Req r) {
		JSONArray all = new JSONArray();
		for (Object o : mine(r, "pkgTrusts", null, r.s("projectName"))) {
			JSONObject t = (JSONObject) o;
			String day = t.getString("date").substring(0, 10);
			if (day.compareTo(r.s("startDate", "0000")) >= 0 && day.compareTo(r.s("stopDate", "9999")) <= 0) {
				all.put(t);
			}
		}
		// Rewrites each entry as a copy divided into 10,000-yuan units, so 50000 is sent as 5.0
		// while the stored trust keeps yuan.
		for (int i = 0; i < all.length(); i++) {
			JSONObject t = all.getJSONObject(i);
			all.put(i, new JSONObject(t.toMap()).put("requstMoney", t.getDouble("requstMoney") / 10000).put("responseMoney", t.getDouble("responseMoney") / 10000));
		}
		// The reply key is spelled resutCount, and that spelling is what is sent.
		return ok().put("resutCount", all.length()).put("trustType", r.i("trustType", 0)).put("trustResultList", page(all, r));
	}

	/** The session member's items of a list (newest first), optionally of one product line and name. */
	static JSONArray mine(Req r, String list, String line, String name) {
		// Walks the list from its end, so entries appended later come first. A null line keeps
		// every line, and name is matched against projectName or packageName.
		long me = r.me().getLong("memberId");
		JSONArray all = new JSONArray(), src = r.store.list(list);
		for (int i = src.length() - 1; i >= 0; i--) {
			JSONObject t = src.getJSONObject(i);
			if (t.getLong("_memberId") == me && (line == null || line.equals(t.optString("_line")))
					&& matches(t, name, "projectName", "packageName")) {
				all.put(t);
			}
		}
		return all;
	}

	/**
	 * Gives one entry per trust, not per package. totalUnit truncates: 5000 at unit price 300
	 * gives 16.
	 */
	static Object myPkgs(Req r) {
		JSONArray all = new JSONArray();
		for (Object o : mine(r, "pkgTrusts", null, r.s("projectName"))) {
			JSONObject t = (JSONObject) o, p = pkg(r, t.optString("packageId"));
			if (r.s("packageState") == null || p.getInt("packageState") == r.i("packageState", 0)) {
				all.put(pick(p, "packageId", "projectName", "unitPrice", "purchaseType", "purchaseTypeStr", "packageState")
						.put("mypkgId", t.get("trustId")).put("receiveBlossomId", r.me().get("blossomId")).put("closingMoney", t.get("responseMoney"))
						.put("closingDate", t.get("date")).put("totalUnit", (long) (t.getDouble("responseMoney") / p.getDouble("unitPrice"))));
			}
		}
		return ok().put("financingPkgCount", all.length()).put("myFinancingPkgList", page(all, r));
	}

	/** Expected income: money x yearly rate % x period (days) / 360. */
	static double income(JSONObject p, double money) {
		// Worked: 10000 at rate 6 over 90 days gives 10000*6/100 = 600, then *90/360 = 150, and
		// rounding to cents returns 150.0.
		return Math.round(money * p.getDouble("rate") / 100 * p.getInt("period") / 360 * 100) / 100.0;
	}

	/** The member's package (mypkgId of /member/mypkg: the subscription's trustId). */
	static Object profit(Req r) {
		// The path id is a trustId from /member/mypkg. completeState is 1 once packageState
		// reaches 2, and actual and expected figures are equal because only the planned rate is
		// known.
		JSONObject t = myPkgTrust(r, r.id()), p = pkg(r, t.optString("packageId"));
		double total = t.getDouble("responseMoney"), income = income(p, total);
		return ok().put("packageId", p.get("packageId")).put("projectName", p.get("projectName")).put("changeCount", 0)
				.put("completeState", p.getInt("packageState") >= 2 ? 1 : 0)
				.put("projectProfile", new JSONObject().put("planRate", p.get("rate")).put("actualRate", p.get("rate")).put("planPeriod", p.get("period"))
						.put("actualPeriod", p.get("period")).put("rateUnit", p.get("rateUnit")).put("date", Store.now()))
				.put("amountItem", pick(p, "purchaseType", "purchaseTypeStr", "unitPrice").put("total", total).put("income", income)
						.put("extraIncome", 0).put("actualProfit", income).put("actualTotalProfit", total + income).put("expectTotalProfit", total + income));
	}

	/**
	 * The path id is a package id here. Each of the member's trusts in it gets two rows: principal
	 * (moneyTypeId 1) and expected income (2).
	 */
	static Object balance(Req r) {
		JSONObject p = pkg(r, r.id());
		JSONArray infos = new JSONArray();
		for (Object o : mine(r, "pkgTrusts", null, null)) {
			JSONObject t = (JSONObject) o;
			if (t.optString("packageId").equals(p.optString("packageId"))) {
				JSONArray details = new JSONArray().put(new JSONObject().put("date", t.get("date")).put("moneyType", "本金").put("moneyTypeId", "1")
						.put("money", t.get("responseMoney"))).put(new JSONObject().put("date", t.get("date")).put("moneyType", "预期收益")
						.put("moneyTypeId", "2").put("money", income(p, t.getDouble("responseMoney"))));
				infos.put(new JSONObject().put("name", "委托" + t.get("trustId")).put("detailCount", details.length()).put("blanceDetailList", details));
			}
		}
		return ok().put("packageId", p.get("packageId")).put("rate", p.get("rate")).put("rateUnit", p.get("rateUnit"))
				.put("period", p.get("period")).put("blanceCount", infos.length()).put("blanceList", infos);
	}

	/** The trade records of the member's package (mypkgId, as for profit). */
	static Object trade(Req r) {
		// Builds a single outgoing record from the trust itself; income is always 0 and outcome is
		// the trust's money.
		JSONObject t = myPkgTrust(r, r.id()), p = pkg(r, t.optString("packageId"));
		JSONArray list = new JSONArray().put(new JSONObject().put("tradeMoney", t.get("responseMoney"))
				.put("tradeNote", "投资" + p.getString("projectName")).put("tradeTime", t.get("date")).put("tradeType", 1));
		double out = t.getDouble("responseMoney");
		return ok().put("income", 0).put("outcome", out).put("jgtAccount", r.me().get("blossomId")).put("tradeCount", list.length())
				.put("tradeInfoList", list);
	}

	/**
	 * Covers every member's trusts of the package, naming each buyer through store.member.
	 * enableMoney is the money still open across all conditions.
	 */
	static Object pkgBuyers(Req r) {
		JSONObject p = pkg(r, r.id());
		JSONArray list = new JSONArray();
		double sum = 0;
		for (Object o : r.store.list("pkgTrusts")) {
			JSONObject t = (JSONObject) o;
			if (t.optString("packageId").equals(p.optString("packageId"))) {
				sum += t.getDouble("responseMoney");
				list.put(pick(p, "unitPrice", "purchaseType", "purchaseTypeStr").put("name", r.store.member(t.getLong("_memberId")).get("memberName"))
						.put("trustDate", t.get("date")).put("trustMoney", t.get("requstMoney")).put("trustPrice", p.get("unitPrice"))
						.put("completeDate", t.get("date")).put("completeMoney", t.get("responseMoney")).put("completePrice", p.get("unitPrice"))
						.put("totalUnit", (long) (t.getDouble("responseMoney") / p.getDouble("unitPrice"))));
			}
		}
		return ok().put("packageId", p.get("packageId")).put("buyPersons", list.length()).put("enableMoney", remind(p)).put("trustInfoList", list);
	}

	/**
	 * Title must match, and money and price must each fall in their inclusive ranges, which
	 * default to open.
	 */
	static Object changeList(Req r) {
		JSONArray all = new JSONArray();
		for (Object o : r.store.list("pkgChanges")) {
			JSONObject c = (JSONObject) o;
			if (matches(c, r.s("title"), "title") && c.getDouble("money") >= r.d("minMoney", 0) && c.getDouble("money") <= r.d("maxMoney", Double.MAX_VALUE)
					&& c.getDouble("price") >= r.d("minPrice", 0) && c.getDouble("price") <= r.d("maxPrice", Double.MAX_VALUE)) {
				all.put(c);
			}
		}
		return ok().put("financingPkgChgCount", all.length()).put("financingPkgChgList", page(all, r));
	}

	/**
	 * A change record points at its package through _packageId. Unlike pkgDetail, the current
	 * condition here is always the first one, sold out or not.
	 */
	static Object changeDetail(Req r) {
		JSONObject c = r.store.find("pkgChanges", "recordId", r.id());
		if (c == null) {
			throw fail("产品不存在");
		}
		JSONObject p = pkg(r, c.getString("_packageId"));
		JSONArray conds = conditions(p, r.meOrNull());
		return ok().put("recordId", c.get("recordId")).put("title", c.get("title")).put("projectInfo", p.get("_project"))
				.put("openConditions", conds).put("currentOpenCondition", conds.get(0)).put("remindMoney", remind(p))
				.put("changePrice", c.get("price")).put("changeMoney", c.get("money")).put("packageState", c.get("packageState"))
				.put("startTime", conds.getJSONObject(0).get("startTime")).put("stopTime", conds.getJSONObject(0).get("stopTime")).put("buys", 0);
	}

	// ---------------------------------------------------------------- equity packages (asg, qyb)

	/** A package by its id, or by the id of its equity on the exchange (the market's detail link sends that). */
	static JSONObject te(Req r, String id) {
		// A packageId match wins. The products lookup decides the package only when no package
		// carries that id.
		JSONObject p = r.store.find("tepackages", "packageId", id), equity = r.store.find("products", "equityId", id);
		if (p == null && equity != null) {
			p = r.store.find("tepackages", "packageId", equity.get("packageId"));
		}
		if (p == null) {
			throw fail("产品不存在");
		}
		return p;
	}

	/**
	 * Searches the ranges of every package and returns the first whose rangeId equals the given
	 * string.
	 */
	static JSONObject range(Req r, String rangeId) {
		for (Object o : r.store.list("tepackages")) {
			for (Object g : ((JSONObject) o).getJSONArray("_ranges")) {
				if (((JSONObject) g).getString("rangeId").equals(rangeId)) {
					return (JSONObject) g;
				}
			}
		}
		throw fail("认购区间不存在");
	}

	/**
	 * Finds the package whose _ranges holds a range with the same rangeId, or null when none does.
	 */
	static JSONObject rangeOwner(Req r, JSONObject range) {
		for (Object o : r.store.list("tepackages")) {
			if (((JSONObject) o).getJSONArray("_ranges").toList().stream().anyMatch(g -> range.getString("rangeId").equals(((java.util.Map<?, ?>) g).get("rangeId")))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/**
	 * Public copies of the ranges. With total 1000 and 400 remaining, investPercent is "60";
	 * canPreset stays YES while anything remains.
	 */
	static JSONArray ranges(Req r, JSONObject p) {
		JSONObject me = r.meOrNull();
		JSONArray out = new JSONArray();
		for (Object o : p.getJSONArray("_ranges")) {
			JSONObject g = Store.pubObj((JSONObject) o);
			double total = g.getDouble("totalMoney"), remind = g.getDouble("remindCanInvestMoney");
			out.put(g.put("canBuy", canBuy(g, me)).put("canApply", 1).put("investPercent", "" + Math.round((total - remind) * 100 / total))
					.put("remindCanInvestMoney", String.valueOf(remind)).put("canPreset", remind > 0 ? "YES" : "NO"));
		}
		return out;
	}

	/** A package's product line as the app names its tabs (资产包, 权益包) and compares it with them. */
	static String lineName(JSONObject p) {
		// Any line other than "qyb", including a missing _line, is named as the asg tab.
		return "qyb".equals(p.optString("_line")) ? "权益包" : "资产包";
	}

	/**
	 * Total money is totalMoney (shares) times unitPrice: 10000 shares at 1.5 give 15000. With
	 * 3000 left across the ranges, issueMoney is 12000 and investPercent is "80".
	 */
	static JSONObject teView(JSONObject p) {
		double remind = 0;
		for (Object o : p.getJSONArray("_ranges")) {
			remind += ((JSONObject) o).getDouble("remindCanInvestMoney");
		}
		double total = p.getDouble("totalMoney") * p.getDouble("unitPrice");
		return Store.pubObj(p).put("remindCanInvestMoney", String.valueOf(remind)).put("issueMoney", total - remind)
				.put("investPercent", "" + Math.round((total - remind) * 100 / total)).put("sysTime", Store.now());
	}

	/**
	 * The search text is projectName, or param when that is absent. isME=1 keeps only packages in
	 * which the session member holds a trust of this line.
	 */
	static Object teList(Req r, String line) {
		JSONArray all = new JSONArray();
		String q = r.s("projectName", r.s("param"));
		for (Object o : r.store.list("tepackages")) {
			JSONObject p = (JSONObject) o;
			if (line.equals(p.getString("_line")) && matches(p, q, "packageName", "packageNo") && (r.s("status") == null || r.s("status").equals(p.optString("state")))
					&& (r.i("isME", 0) != 1 || mine(r, "asgTrusts", line, null).toList().stream().anyMatch(t -> p.get("packageId").equals(((java.util.Map<?, ?>) t).get("packageId"))))) {
				all.put(teView(p));
			}
		}
		return ok().put("packageCount", all.length()).put("mTradeEquityPackageList", page(all, r));
	}

	/**
	 * Copies the seeded _detail and overlays the package's own fields, so those fields win over
	 * seeded ones with the same key. mTradeEquityPackagePreset appears only when the seed gives a
	 * _preset.
	 */
	static Object teDetail(Req r, JSONObject p) {
		JSONObject d = p.optJSONObject("_detail") == null ? new JSONObject() : new JSONObject(p.getJSONObject("_detail").toMap());
		JSONObject view = teView(p);
		d.put("packageId", p.get("packageId")).put("packageNo", p.get("packageNo")).put("packageName", p.get("packageName"))
				.put("totalMoney", p.get("totalMoney")).put("issueMoney", view.get("issueMoney")).put("unitPrice", p.get("unitPrice"))
				.put("productLine", lineName(p)).put("measureName", p.opt("measureName")).put("expectRateStr", p.opt("expectRateStr"))
				.put("expectEquityAddRate", p.opt("expectEquityAddRate")).put("expectEquityAddRateStr", p.opt("expectEquityAddRateStr"));
		JSONObject out = ok().put("mTradeEquityPackage", view).put("mTradeEquityPackageDetail", d)
				.put("mTradeEquityPackageRangeList", ranges(r, p)).put("mediaList", p.optJSONArray("_media") == null ? new JSONArray() : p.get("_media"));
		if (p.has("_preset")) {
			out.put("mTradeEquityPackagePreset", new JSONObject(p.getJSONObject("_preset").toMap()).put("equityPackageId", p.get("packageId")));
		}
		return out;
	}

	/**
	 * Follows pkgTrust's order, but the limits are the range's minMoney, maxMoney and stepMoney.
	 * The trustId is stored as a String, and _line is copied from the owning package so mine can
	 * filter by line.
	 */
	static Object teTrust(Req r) {
		JSONObject me = r.me(), range = range(r, r.s("rangeId")), p = rangeOwner(r, range);
		if (canBuy(range, me) != 1) {
			throw fail("您不在本次开放范围内");
		}
		tradePassword(r, me, r.s("password"));
		double money = r.d("finalMoney", 0), remind = range.getDouble("remindCanInvestMoney");
		checkAmount(money, range.getDouble("minMoney"), range.getDouble("maxMoney"), range.getDouble("stepMoney"), remind);
		pay(me, money);
		range.put("remindCanInvestMoney", remind - money);
		String id = String.valueOf(r.store.newId());
		r.store.list("asgTrusts").put(new JSONObject().put("trustId", id).put("packageId", p.get("packageId")).put("packageName", p.get("packageName"))
				.put("trustMoney", money).put("finalMoney", money).put("state", 1).put("trustDate", Store.now()).put("_rangeId", range.get("rangeId"))
				.put("_line", p.get("_line")).put("_memberId", me.get("memberId")));
		return ok().put("trustId", id).put("finalDownMoney", money);
	}

	/**
	 * One segment per trust; the optional state filter is compared as a string against the
	 * computed 0 or 1.
	 */
	static Object mySegments(Req r, String line) {
		JSONArray all = new JSONArray();
		for (Object o : mine(r, "asgTrusts", line, r.s("projectName"))) {
			JSONObject t = (JSONObject) o, p = te(r, t.optString("packageId"));
			// a segment is paid back (1) once its package's settlement date (endDate, as settles) is past, else 0
			int state = p.optString("endDate").compareTo(Store.now()) <= 0 ? 1 : 0;
			if (r.s("state") == null || r.s("state").equals(String.valueOf(state))) {
				all.put(new JSONObject().put("packageName", t.get("packageName")).put("holdMoney", t.get("finalMoney")).put("state", state)
						.put("unitPrice", p.get("unitPrice")).put("createDate", t.get("trustDate")));
			}
		}
		return ok().put("packageCount", all.length()).put("mTradeEquitySegmentList", page(all, r));
	}

	/**
	 * Sends every number as a string. equityNum truncates finalMoney/unitPrice, so 2500 at 1000
	 * gives "2".
	 */
	static Object process(Req r, String trustId) {
		JSONObject t = r.store.find("asgTrusts", "trustId", trustId);
		if (t == null || t.getLong("_memberId") != r.me().getLong("memberId")) {
			throw fail("委托不存在");
		}
		JSONObject p = te(r, t.optString("packageId"));
		return new JSONObject().put("packageId", "" + p.get("packageId")).put("packageName", p.get("packageName")).put("state", t.get("state"))
				.put("trustMoney", "" + t.get("trustMoney")).put("finalMoney", "" + t.get("finalMoney")).put("unitPrice", "" + p.get("unitPrice"))
				.put("equityNum", "" + (long) (t.getDouble("finalMoney") / p.getDouble("unitPrice"))).put("remark", "认购成功").put("productLine", lineName(p));
	}

	/**
	 * The path id names a package through te. Units are truncated to int, and subMoney is the
	 * package's total finalMoney cast to int.
	 */
	static Object subscribers(Req r) {
		JSONObject p = te(r, r.id());
		JSONArray list = new JSONArray();
		double sum = 0;
		for (Object o : r.store.list("asgTrusts")) {
			JSONObject t = (JSONObject) o;
			if (t.optString("packageId").equals(p.optString("packageId"))) {
				int units = (int) (t.getDouble("finalMoney") / p.getDouble("unitPrice"));
				sum += t.getDouble("finalMoney");
				list.put(new JSONObject().put("subscribeMemberName", r.store.member(t.getLong("_memberId")).get("memberName"))
						.put("subscribeDate", t.get("trustDate")).put("subscribeAmount", units).put("dealDate", t.get("trustDate"))
						.put("dealAmount", units).put("dealMoney", t.get("finalMoney")));
			}
		}
		return ok().put("subMoney", (int) sum).put("mProjectSubscribeBeanList", list);
	}

	/** A package's statements: per party (type) the pictures the seed stores for it, served at /file/. */
	static Object statements(Req r, JSONObject p) {
		// A package without _statements yields an empty list; each file name becomes the seed's
		// appUrl followed by /file/ and the name.
		JSONArray out = new JSONArray(), seeded = p.optJSONArray("_statements");
		for (int i = 0; seeded != null && i < seeded.length(); i++) {
			JSONArray urls = new JSONArray();
			for (Object name : seeded.getJSONObject(i).getJSONArray("files")) {
				urls.put(r.store.db.getString("appUrl") + "/file/" + name);
			}
			out.put(new JSONObject().put("type", seeded.getJSONObject(i).get("type")).put("statementUrlList", urls));
		}
		return ok().put("statement", out);
	}

	/** Settlement per holder: units held and money paid = held money x expectRate %. */
	static Object settles(Req r) {
		// Worked: a holder's finalMoney of 20000 at expectRate "8" gets payMoney "1600.00".
		// payRate is sent as "8.0%" because rate is a double, and settlementDays is fixed at 365.
		JSONObject p = te(r, r.id());
		JSONArray list = new JSONArray();
		double rate = Double.parseDouble(p.optString("expectRate", "0"));
		for (Object o : r.store.list("asgTrusts")) {
			JSONObject t = (JSONObject) o;
			if (t.optString("packageId").equals(p.optString("packageId"))) {
				list.put(new JSONObject().put("holdMemberName", r.store.member(t.getLong("_memberId")).get("memberName"))
						.put("holdUnitCount", "" + (long) (t.getDouble("finalMoney") / p.getDouble("unitPrice")))
						.put("payMoney", String.format("%.2f", t.getDouble("finalMoney") * rate / 100)).put("settlementDate", p.optString("endDate")));
			}
		}
		return ok().put("payRate", rate + "%").put("settlementDays", 365).put("mTradeEquitySegementSettlementBeans", list);
	}

	// ---------------------------------------------------------------- reservations

	static Object preset(Req r) {
		// Unlike teTrust there is no canBuy check, and no money leaves the balance; only presetPay
		// charges. The reserved shares come off the range at once.
		JSONObject me = r.me(), range = range(r, r.s("rangeId")), p = rangeOwner(r, range);
		tradePassword(r, me, r.s("password"));
		long count = r.l("presetCount", 0);
		// With 3 shares at 1000, money is 3000. If only 2500 remained, the refusal reports 2
		// shares left.
		double price = p.getDouble("unitPrice"), money = count * price, remind = range.getDouble("remindCanInvestMoney");
		if (count <= 0 || money > remind) {
			throw fail("可预约份数不足，剩余" + (long) (remind / price) + "份");
		}
		range.put("remindCanInvestMoney", remind - money);
		JSONObject preset = p.optJSONObject("_preset");
		// The earnest is a percentage of money from the package's _preset: percent 10 on 3000
		// gives 300, leaving payableMoney 2700. Without a _preset the earnest is 0.
		double earnest = preset == null ? 0 : money * Double.parseDouble(preset.optString("percent", "0")) / 100;
		// The hold defaults to 24 hours, and presetEndTime is that many hours after now through
		// Store.later.
		String holdHour = range.optString("presetHoldHour", "24");
		JSONObject t = new JSONObject().put("id", String.valueOf(r.store.newId())).put("packageId", "" + p.get("packageId"))
				.put("packageName", p.get("packageName")).put("rangeId", range.get("rangeId")).put("presetEquityNumber", "" + count)
				.put("equityPrice", "" + price).put("equityTotalMoney", "" + money).put("earnestMoney", "" + earnest)
				.put("payableMoney", "" + (money - earnest)).put("repaymentMoney", "0").put("holdHour", holdHour)
				.put("presetTime", Store.now()).put("presetBeginTime", Store.now()).put("presetEndTime", Store.later(Integer.parseInt(holdHour)))
				.put("presetMemberType", r.s("preSetMemberType", "0")).put("presetType", r.s("preSetType", "0"))
				.put("applyMemberId", "" + me.get("memberId")).put("applyMemberName", me.get("memberName"))
				.put("presetMemberId", "" + me.get("memberId")).put("presetMemberName", me.get("memberName"))
				.put("originalMemberId", "" + me.get("memberId")).put("originalMemberName", me.get("memberName"))
				.put("presetAccount", r.s("accountNumber", me.getString("blossomId"))).put("productLineStr", lineName(p))
				.put("state", "0").put("_memberId", me.get("memberId"));
		r.store.list("presets").put(t);
		return ok().put("result", t.get("id")).put("message", "预约成功").put("id", t.get("id")).put("state", "0").put("packageName", p.get("packageName"))
				.put("presetEquityNumber", "" + count).put("equityPrice", "" + price).put("equityTotalMoney", "" + money)
				.put("payableMoney", t.get("payableMoney")).put("repaymentMoney", t.get("repaymentMoney")).put("holdHour", holdHour).put("presetTime", t.get("presetTime"))
				.put("presetBeginTime", t.get("presetBeginTime")).put("presetEndTime", t.get("presetEndTime")).put("productLineStr", t.get("productLineStr"));
	}

	/**
	 * Another member's reservation is refused with the same message as a missing one.
	 */
	static JSONObject myPreset(Req r, String id) {
		JSONObject t = r.store.find("presets", "id", id);
		if (t == null || t.getLong("_memberId") != r.me().getLong("memberId")) {
			throw fail("预约不存在");
		}
		return t;
	}

	/** Pays a reservation in full: the member's balance pays it, the shares become a trust. */
	static Object presetPay(Req r) {
		// Only states "0" and "1" can be paid. The charge is the full equityTotalMoney, not
		// payableMoney. The range is not lowered again because preset already took the shares; the
		// paid shares become an asgTrusts record on the reserved range.
		JSONObject me = r.me(), t = myPreset(r, r.s("trustId"));
		tradePassword(r, me, r.s("password"));
		if (!"0".equals(t.getString("state")) && !"1".equals(t.getString("state"))) {
			throw fail("该预约不能支付");
		}
		double money = Double.parseDouble(t.getString("equityTotalMoney"));
		pay(me, money);
		t.put("state", "2").put("presetDealTime", Store.now()).put("finalPresetAccount", t.get("presetAccount")).put("payableMoney", "0");
		JSONObject p = te(r, t.optString("packageId"));
		r.store.list("asgTrusts").put(new JSONObject().put("trustId", String.valueOf(r.store.newId())).put("packageId", p.get("packageId"))
				.put("packageName", p.get("packageName")).put("trustMoney", money).put("finalMoney", money).put("state", 1).put("trustDate", Store.now())
				.put("_rangeId", t.get("rangeId")).put("_line", p.get("_line")).put("_memberId", me.get("memberId")));
		return Store.pubObj(t).put("resultCode", 0);
	}

	/**
	 * Needs no trade password. Only states "0" and "1" can be cancelled, so a paid (2) or
	 * cancelled (5) reservation can never return its money to the range twice.
	 */
	static Object presetCancel(Req r) {
		JSONObject t = myPreset(r, r.s("trustId"));
		if (!"0".equals(t.getString("state")) && !"1".equals(t.getString("state"))) {
			throw fail("该预约不能取消");
		}
		JSONObject range = range(r, t.getString("rangeId"));
		// Gives equityTotalMoney back to the range, undoing what preset took.
		range.put("remindCanInvestMoney", range.getDouble("remindCanInvestMoney") + Double.parseDouble(t.getString("equityTotalMoney")));
		t.put("state", "5");
		return ok().put("message", "预约已取消");
	}
}
