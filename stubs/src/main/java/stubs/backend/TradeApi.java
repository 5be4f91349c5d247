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
 * Part of the backend stand-in (see Store): the equity exchange and registry. Members hold equities
 * ("holdings"); orders ("trusts", TETrust) buy or sell a product's equity: tradeType "2" on the open
 * market, "1" directed at chosen buyers; tradeDirection "1" buy, "0" sell; state "0" open, "1" part
 * dealt, "2" dealt, "4" cancelled; equityType is the package's kind (see typeIs). A new order is
 * matched at once against the other side's open orders (best price first, at the resting order's
 * price); a deal moves the equity between the
 * holdings and the money between the balances, each side paying fee = amount x the seeded rate.
 * "Can still be bought" is what open market sell orders offer.
 */
final class TradeApi {
	private TradeApi() {
	}

	static final String EX = "/financingexchange";

	static void register(Http app, Http https) {
		app.on("*", EX + "/freebuy/exchangeproduct", TradeApi::products);
		app.on("*", EX + "/freebuy/rank", r -> {
			product(r, r.s("productId"));
			return ok().put("teTrustsBuy", book(r, r.s("productId"), "1")).put("teTrustsSell", book(r, r.s("productId"), "0"));
		});
		app.on("*", EX + "/direcbuy/trustsell", TradeApi::directSells);
		app.on("*", EX + "/priorityphase", r -> ok().put("tePriorityPhases", product(r, r.s("productId")).optJSONArray("_phases")));
		app.on("*", EX + "/trustsell/state", r -> {
			JSONObject p = product(r, r.s("productId"));
			return ok().put("direcSale", p.optBoolean("_direcSale", true)).put("freeSale", p.optBoolean("_freeSale", true));
		});
		for (String kind : new String[] { "freebuy", "direcbuy", "freesell", "direcsell", "qyb/freesell", "qyb/direcsell" }) {
			app.on("*", EX + "/" + kind + "/fee", r -> {
				double amount = r.d("trustCount", 0) * r.d("trustPrice", 0), rate = rate(r);
				return ok().put("fee", fee(r, amount)).put("feeNote", "手续费 = 委托金额 " + String.format("%.2f", amount) + " × " + rate * 100 + "%");
			});
		}
		https.on("*", EX + "/freebuy/trustHttps", r -> place(r, "1", "2"));
		https.on("*", EX + "/direcbuy/trustHttps", TradeApi::directBuy);
		https.on("*", EX + "/freesell/trustHttps", r -> place(r, "0", "2"));
		https.on("*", EX + "/direcsell/trustHttps", r -> place(r, "0", "1"));
		app.on("*", EX + "/mytrust/cancel", TradeApi::cancel);
		app.on("*", EX + "/mytrust", r -> {
			JSONArray all = orders(r, true, r.s("searchTxt"), null, null);
			return ok().put("totalCount", all.length()).put("teTrusts", page(all, r));
		});
		app.on("*", EX + "/mydealdetail", TradeApi::deals);
		app.on("*", EX + "/qyb/myequity", r -> myEquity(r, null));
		app.on("*", EX + "/dircesell/sellmemberinfo", r -> memberInfo(r, r.s("searchTxt")));
		app.on("*", "/member/searchMemberByMobile", r -> memberInfo(r, r.s("mobile")));
		app.on("*", "/financingasg/checkPresetMember", r -> memberInfo(r, r.s("mobile")));
		app.on("*", "/financingregistry/myequity", r -> myEquity(r, null));
		app.on("*", "/financingregistry/myequitydetail", r -> ok().put("equityInfo", equityInfo(r, holding(r, r.s("equityId")), true)));
		app.on("*", "/financingregistry/myapplytrust", TradeApi::applyTrusts);
		app.on("*", "/financingregistry/myexchangetrust", r -> {
			// the list's filter: 1 bought, 2 sold (an order's own tradeDirection: 1 buy, 0 sell)
			JSONArray all = orders(r, false, null, "2".equals(r.s("tradeDirection")) ? "0" : r.s("tradeDirection"), r.s("equityType"));
			return ok().put("totalCount", all.length()).put("trusts", page(all, r));
		});
		app.on("*", "/financingregistry/myexchangetrustdetail", r -> ok().put("trust", view(r, myOrder(r, r.s("trustId")))));
	}

	static JSONObject product(Req r, String id) {
		JSONObject p = r.store.find("products", "productId", id);
		if (p == null) {
			p = r.store.find("products", "equityId", id);
		}
		if (p == null) {
			throw fail("产品不存在");
		}
		return p;
	}

	static double rate(Req r) {
		String kind = r.path.substring(EX.length() + 1, r.path.length() - "/fee".length()).replace("qyb/", "");
		return r.store.db.getJSONObject("config").getJSONObject("fees").optDouble(kind, 0.003);
	}

	static double fee(Req r, double amount) {
		return Math.round(amount * rate(r) * 100) / 100.0;
	}

	static double feeOf(Store s, double amount) {
		return Math.round(amount * s.db.getJSONObject("config").getJSONObject("fees").getDouble("freebuy") * 100) / 100.0;
	}

	static boolean open(JSONObject t) {
		return "0".equals(t.getString("state")) || "1".equals(t.getString("state"));
	}

	static long left(JSONObject t) {
		return Long.parseLong(t.getString("trustCount")) - Long.parseLong(t.getString("dealCount"));
	}

	/** Open market orders of one side for a product, best price first. */
	static JSONArray book(Req r, String productId, String direction) {
		java.util.List<JSONObject> l = new java.util.ArrayList<JSONObject>();
		for (Object o : r.store.list("trusts")) {
			JSONObject t = (JSONObject) o;
			if (open(t) && t.getString("productId").equals(productId) && direction.equals(t.getString("tradeDirection")) && "2".equals(t.getString("tradeType"))) {
				l.add(t);
			}
		}
		l.sort((a, b) -> ("1".equals(direction) ? -1 : 1) * Double.compare(a.getDouble("trustPrice"), b.getDouble("trustPrice")));
		JSONArray out = new JSONArray();
		for (JSONObject t : l) {
			out.put(view(r, t));
		}
		return out;
	}

	static JSONObject productView(Req r, JSONObject p) {
		long sell = 0, buy = 0, freeSell = 0, freeBuy = 0, dealt = 0;
		for (Object o : r.store.list("trusts")) {
			JSONObject t = (JSONObject) o;
			if (t.getString("productId").equals(p.getString("productId"))) {
				dealt += "1".equals(t.getString("tradeDirection")) ? Long.parseLong(t.getString("dealCount")) : 0;
				if (open(t)) {
					boolean isBuy = "1".equals(t.getString("tradeDirection")), free = "2".equals(t.getString("tradeType"));
					buy += isBuy ? left(t) : 0;
					sell += isBuy ? 0 : left(t);
					freeBuy += isBuy && free ? left(t) : 0;
					freeSell += !isBuy && free ? left(t) : 0;
				}
			}
		}
		return Store.pubObj(p).put("totalTrustBuy", buy).put("totalTrustSell", sell).put("freeTotalTrustBuy", freeBuy)
				.put("freeTotalTrustSell", freeSell).put("freeTotalDealCount", dealt).put("maxBuyCount", freeSell);
	}

	static Object products(Req r) {
		JSONArray all = new JSONArray();
		for (Object o : r.store.list("products")) {
			JSONObject p = (JSONObject) o;
			if (matches(p, r.s("searchTxt"), "equityName", "equityNo")) {
				all.put(productView(r, p));
			}
		}
		return ok().put("totalCount", all.length()).put("teProductList", page(all, r));
	}

	/** An order as the app shows it (member names, amounts). */
	static JSONObject view(Req r, JSONObject t) {
		JSONObject v = Store.pubObj(t);
		JSONObject seller = r.store.member(t.getLong("_memberId"));
		double amount = t.getDouble("trustPrice") * Long.parseLong(t.getString("trustCount")), sign = "1".equals(t.getString("tradeDirection")) ? 1 : -1;
		v.put("trustAmount", String.format("%.2f", amount)).put("trustTotalAmount", String.format("%.2f", amount + sign * t.optDouble("fee", 0)));
		v.put("dealTotalAmount", String.format("%.2f", t.optDouble("dealAmount", 0) + sign * t.optDouble("dealFee", 0)));
		if ("0".equals(t.getString("tradeDirection"))) {
			v.put("sellMemberName", seller.getString("memberName"));
		}
		return v;
	}

	static Object directSells(Req r) {
		JSONObject me = r.me();
		JSONArray all = new JSONArray();
		for (Object o : r.store.list("trusts")) {
			JSONObject t = (JSONObject) o;
			if (open(t) && "1".equals(t.getString("tradeType")) && "0".equals(t.getString("tradeDirection"))
					&& t.getJSONArray("selleeMemberInfoList").toString().contains("\"" + me.getString("blossomId") + "\"")
					&& matches(t, r.s("searchTxt"), "equityName", "equityNo")) {
				all.put(pick(t, "equityId", "equityName", "equityNo", "equityType", "equityTypeName", "trustTime", "trustId", "trustBlossomId",
						"trustPrice", "tradeType", "priorityStartTime", "priorityEndTime").put("trustCount", "" + left(t)).put("maxBuyCount", (int) left(t))
						.put("seleeId", t.get("trustId")).put("selleeBlossomId", me.get("blossomId"))
						.put("sellMemberName", r.store.member(t.getLong("_memberId")).get("memberName")));
			}
		}
		return ok().put("totalCount", all.length()).put("teTrustSellList", page(all, r));
	}

	static JSONObject holding(Req r, String equityId) {
		long me = r.me().getLong("memberId");
		for (Object o : r.store.list("holdings")) {
			JSONObject h = (JSONObject) o;
			if (h.getLong("_memberId") == me && (h.getString("equityId").equals(equityId) || h.optString("packageId").equals(equityId))) {
				return h;
			}
		}
		throw fail("未持有该权益");
	}

	static JSONObject holdingOf(Store s, long memberId, JSONObject p) {
		for (Object o : s.list("holdings")) {
			JSONObject h = (JSONObject) o;
			if (h.getLong("_memberId") == memberId && h.getString("equityId").equals(p.getString("equityId"))) {
				return h;
			}
		}
		JSONObject h = pick(p, "equityId", "equityName", "equityNo", "equityType", "equityTypeName", "packageId", "subType", "subTypeName")
				.put("holdCount", 0).put("_memberId", memberId).put("_line", p.optString("_line", "asg")).put("_details", new JSONArray());
		s.list("holdings").put(h);
		return h;
	}

	/** Shares of a holding not yet offered by an open sell order. */
	static long sellable(Store s, JSONObject h) {
		long listed = 0;
		for (Object o : s.list("trusts")) {
			JSONObject t = (JSONObject) o;
			if (open(t) && "0".equals(t.getString("tradeDirection")) && t.getLong("_memberId") == h.getLong("_memberId")
					&& t.getString("equityId").equals(h.getString("equityId"))) {
				listed += left(t);
			}
		}
		return h.getLong("holdCount") - listed;
	}

	/** Places a buy (direction "1") or sell ("0") order, market ("2") or directed ("1"), and matches it. */
	static Object place(Req r, String direction, String tradeType) {
		JSONObject me = r.me();
		FinancingApi.tradePassword(r, me, r.s("passwd"));
		long count = r.l("trustCount", 0);
		double price = r.d("trustPrice", 0);
		if (count <= 0 || price <= 0) {
			throw fail("请输入委托价格和数量");
		}
		JSONObject p;
		if ("1".equals(direction)) {
			p = product(r, r.s("productId"));
			if (count > productView(r, p).getLong("maxBuyCount")) {
				throw fail("超出可买数量" + productView(r, p).getLong("maxBuyCount"));
			}
			if (me.getDouble("_balance") < count * price + feeOf(r.store, count * price)) {
				throw fail("账户余额不足");
			}
		} else {
			JSONObject h = holding(r, r.s("equityId"));
			p = product(r, h.getString("equityId"));
			if (count > sellable(r.store, h)) {
				throw fail("超出可卖数量" + sellable(r.store, h));
			}
		}
		JSONArray sellees = new JSONArray();
		for (String one : r.s("selleeMemberInfoList", "").split("\\|")) {
			JSONObject s = new JSONObject();
			for (String kv : one.split("&")) {
				String[] a = kv.split("=", 2);
				if (a.length == 2) {
					s.put(a[0], a[1]);
				}
			}
			if (s.has("blossomId")) {
				sellees.put(s);
			}
		}
		if ("1".equals(tradeType) && sellees.isEmpty()) {
			throw fail("请选择买方");
		}
		long id = r.store.newId();
		JSONObject t = pick(p, "productId", "equityId", "equityName", "equityNo", "equityType", "equityTypeName", "packageId")
				.put("trustId", "" + id).put("trustNo", "T" + id).put("tradeType", tradeType).put("tradeDirection", direction)
				.put("trustPrice", "" + price).put("trustCount", "" + count).put("dealCount", "0").put("trustTime", Store.now()).put("state", "0")
				.put("trustBlossomId", r.s("trustBlossomId", me.getString("blossomId"))).put("fee", "" + feeOf(r.store, count * price))
				.put("selleeMemberInfoList", sellees).put("_memberId", me.get("memberId"));
		r.store.list("trusts").put(t);
		if ("2".equals(tradeType)) {
			match(r, t);
		}
		return ok().put("result", t.get("trustId")).put("message", "2".equals(t.getString("state")) ? "委托已成交" : "委托已提交");
	}

	/** Matches an open market order against the other side's book. */
	static void match(Req r, JSONObject t) {
		boolean buy = "1".equals(t.getString("tradeDirection"));
		for (Object o : book(r, t.getString("productId"), buy ? "0" : "1")) {
			JSONObject other = r.store.find("trusts", "trustId", ((JSONObject) o).optString("trustId"));
			double price = other.getDouble("trustPrice");
			if (left(t) == 0 || (buy ? price > t.getDouble("trustPrice") : price < t.getDouble("trustPrice"))
					|| other.getLong("_memberId") == t.getLong("_memberId")) {
				continue;
			}
			deal(r.store, buy ? t : other, buy ? other : t, Math.min(left(t), left(other)), price);
		}
	}

	/** n shares from the seller's to the buyer's holding at price; both pay the fee. */
	static void deal(Store s, JSONObject buyOrder, JSONObject sellOrder, long n, double price) {
		JSONObject buyer = s.member(buyOrder.getLong("_memberId")), seller = s.member(sellOrder.getLong("_memberId"));
		double amount = n * price, fee = feeOf(s, amount);
		if (buyer.getDouble("_balance") < amount + fee) {
			return;
		}
		JSONObject p = s.find("products", "productId", sellOrder.getString("productId"));
		buyer.put("_balance", buyer.getDouble("_balance") - amount - fee);
		seller.put("_balance", seller.getDouble("_balance") + amount - fee);
		JSONObject from = holdingOf(s, seller.getLong("memberId"), p), to = holdingOf(s, buyer.getLong("memberId"), p);
		from.put("holdCount", from.getLong("holdCount") - n);
		to.put("holdCount", to.getLong("holdCount") + n);
		p.put("latestPrice", "" + price).put("maxPrice", Math.max(p.optDouble("maxPrice", 0), price));
		for (JSONObject o : new JSONObject[] { buyOrder, sellOrder }) {
			o.put("dealCount", "" + (Long.parseLong(o.getString("dealCount")) + n)).put("dealPrice", "" + price);
			o.put("dealAmount", String.format("%.2f", o.optDouble("dealAmount", 0) + amount)).put("dealFee", String.format("%.2f", o.optDouble("dealFee", 0) + fee));
			o.put("state", left(o) == 0 ? "2" : "1");
		}
		String now = Store.now();
		s.list("deals").put(pick(p, "equityId", "equityName", "equityNo", "equityType", "equityTypeName").put("dealNo", "D" + s.newId())
				.put("dealCount", "" + n).put("dealPrice", "" + price).put("totalMount", String.format("%.2f", amount)).put("dealTime", now)
				.put("dealType", buyOrder.getString("tradeType")).put("buyMemberName", buyer.get("memberName")).put("sellMemberName", seller.get("memberName"))
				.put("_buyerId", buyer.get("memberId")).put("_sellerId", seller.get("memberId")));
		String kind = "1".equals(buyOrder.getString("tradeType")) ? "定向转让" : "自由转让";
		from.getJSONArray("_details").put(detail(now, -n, price, "卖出", kind));
		to.getJSONArray("_details").put(detail(now, n, price, "买入", kind));
	}

	/** A holding's row: type 买入/卖出, its subtype (detailSubType) the deal's kind, 定向转让 or 自由转让. */
	static JSONObject detail(String time, long n, double price, String type, String subType) {
		return new JSONObject().put("detailId", "" + time.hashCode()).put("detailTime", time).put("detailCount", (int) n).put("detailPrice", "" + price)
				.put("detailAmount", String.format("%.2f", Math.abs(n) * price)).put("detailType", n > 0 ? 1 : 2).put("detailTypeName", type)
				.put("detailSubType", subType).put("note", "");
	}

	/** Accepts a directed sell addressed to the session member: an immediate deal. */
	static Object directBuy(Req r) {
		JSONObject me = r.me(), sell = r.store.find("trusts", "trustId", r.s("trustsellId", r.s("trustId")));
		FinancingApi.tradePassword(r, me, r.s("passwd"));
		if (sell == null || !open(sell) || !sell.getJSONArray("selleeMemberInfoList").toString().contains("\"" + me.getString("blossomId") + "\"")) {
			throw fail("该转让不存在或已结束");
		}
		long n = r.l("trustCount", 0);
		if (n <= 0 || n > left(sell)) {
			throw fail("超出可买数量" + left(sell));
		}
		double price = sell.getDouble("trustPrice");
		if (me.getDouble("_balance") < n * price + feeOf(r.store, n * price)) {
			throw fail("账户余额不足");
		}
		JSONObject buy = new JSONObject(sell.toMap()).put("trustId", "" + r.store.newId()).put("tradeDirection", "1").put("trustCount", "" + n)
				.put("dealCount", "0").put("state", "0").put("trustTime", Store.now()).put("_memberId", me.get("memberId"))
				.put("selleeMemberInfoList", new JSONArray()).put("trustBlossomId", me.get("blossomId"));
		buy.put("trustNo", "T" + buy.optString("trustId"));
		r.store.list("trusts").put(buy);
		deal(r.store, buy, sell, n, price);
		return ok().put("message", "委托已成交");
	}

	static JSONObject myOrder(Req r, String trustId) {
		JSONObject t = r.store.find("trusts", "trustId", trustId);
		if (t == null || t.getLong("_memberId") != r.me().getLong("memberId")) {
			throw fail("委托不存在");
		}
		return t;
	}

	static Object cancel(Req r) {
		JSONObject t = myOrder(r, r.s("trustId"));
		if (!open(t)) {
			throw fail("该委托不能撤销");
		}
		t.put("state", "4");
		return ok().put("trustState", "4").put("message", "撤单成功");
	}

	/** The session member's orders, newest first: open ones only, or all. */
	static JSONArray orders(Req r, boolean openOnly, String q, String direction, String equityType) {
		long me = r.me().getLong("memberId");
		JSONArray all = new JSONArray(), src = r.store.list("trusts");
		for (int i = src.length() - 1; i >= 0; i--) {
			JSONObject t = src.getJSONObject(i);
			if (t.getLong("_memberId") == me && (!openOnly || open(t)) && matches(t, q, "equityName", "equityNo")
					&& (direction == null || direction.equals(t.getString("tradeDirection"))) && typeIs(t, equityType)) {
				all.put(view(r, t));
			}
		}
		return all;
	}

	/**
	 * Type codes: an equity's equityType is its package's kind as the app's screens compare it, "ASSET" (asset
	 * package, line asg), "QYB" (rights package, line qyb), "QYFE", "RZB", "RZB_JE", "RZM"; the lists' filter
	 * names a kind or its start ("QY": QYB and QYFE); no filter: all.
	 */
	static boolean typeIs(JSONObject o, String filter) {
		return filter == null || o.optString("equityType").startsWith(filter);
	}

	static Object deals(Req r) {
		long me = r.me().getLong("memberId");
		JSONArray all = new JSONArray(), src = r.store.list("deals");
		for (int i = src.length() - 1; i >= 0; i--) {
			JSONObject d = src.getJSONObject(i);
			if ((d.getLong("_buyerId") == me || d.getLong("_sellerId") == me) && matches(d, r.s("searchTxt"), "equityName", "equityNo")) {
				all.put(Store.pubObj(d).put("tradeDirection", d.getLong("_buyerId") == me ? "1" : "0"));
			}
		}
		return ok().put("totalCount", all.length()).put("teDealDetailList", page(all, r));
	}

	static JSONArray myHoldings(Req r, String line, String q, String equityType) {
		long me = r.me().getLong("memberId");
		JSONArray all = new JSONArray();
		for (Object o : r.store.list("holdings")) {
			JSONObject h = (JSONObject) o;
			if (h.getLong("_memberId") == me && h.getLong("holdCount") > 0 && (line == null || line.equals(h.optString("_line")))
					&& matches(h, q, "equityName", "equityNo") && typeIs(h, equityType)) {
				all.put(h);
			}
		}
		return all;
	}

	/** The session member's holdings, as MyEquity (myEquityList) and as TREquityInfo (equityInfos). */
	static Object myEquity(Req r, String line) {
		JSONArray all = new JSONArray(), infos = new JSONArray();
		for (Object o : myHoldings(r, line, r.s("searchTxt"), r.s("equityType"))) {
			JSONObject h = (JSONObject) o, p = product(r, h.getString("equityId"));
			all.put(pick(h, "equityId", "equityNo", "equityType", "equityTypeName", "equityName", "subType").put("holdCount", "" + h.get("holdCount"))
					.put("holdBlossomId", r.me().get("blossomId")).put("latestPrice", p.opt("latestPrice")).put("maxPrice", p.optDouble("maxPrice", 0))
					.put("maxSellCount", "" + sellable(r.store, h)).put("produceId", p.get("productId")));
			infos.put(equityInfo(r, h, false));
		}
		return ok().put("totalCount", all.length()).put("myEquityList", page(all, r)).put("equityInfos", page(infos, r));
	}

	static JSONObject equityInfo(Req r, JSONObject h, boolean details) {
		JSONObject p = product(r, h.getString("equityId")), me = r.me();
		long sellable = sellable(r.store, h);
		JSONObject e = pick(h, "equityId", "equityName", "equityNo", "equityType", "equityTypeName", "holdCount", "packageId", "subType", "subTypeName")
				.put("holdBlossomId", me.get("blossomId")).put("holdBlossomName", me.get("memberName")).put("latestPrice", p.opt("latestPrice"))
				.put("maxPrice", "" + p.opt("maxPrice")).put("maxSellCount", "" + sellable).put("canSell", sellable > 0)
				.put("cantSellNote", sellable > 0 ? "" : "无可卖份额").put("produceId", p.get("productId")).put("actual", 0)
				.put("holdAmount", String.format("%.2f%%", h.getLong("holdCount") * 100.0 / p.optLong("_totalCount", Math.max(1, h.getLong("holdCount")))));
		// settled once the holding has a distribution (equitySettles), settledTotalAmount their sum
		JSONArray settles = h.optJSONArray("_settles");
		double settled = 0;
		for (int i = 0; settles != null && i < settles.length(); i++) {
			settled += settles.getJSONObject(i).getDouble("settleTotal");
		}
		e.put("settled", settles != null).put("settledTotalAmount", String.format("%.2f", settled));
		if (details) {
			e.put("equityDetails", h.get("_details")).put("equitySettles", settles == null ? new JSONArray() : settles)
					.put("tradeLogs", new JSONArray());
		}
		return e;
	}

	static Object applyTrusts(Req r) {
		JSONArray all = new JSONArray();
		for (Object o : FinancingApi.mine(r, "asgTrusts", null, null)) {
			JSONObject t = (JSONObject) o;
			applyTrust(r, all, "qyb".equals(t.optString("_line")) ? "QYB" : "ASSET", t, FinancingApi.te(r, t.optString("packageId")).getDouble("unitPrice"));
		}
		// package (融资包) subscriptions: RZB, their money in yuan like the others
		for (Object o : FinancingApi.mine(r, "pkgTrusts", null, null)) {
			JSONObject t = (JSONObject) o;
			applyTrust(r, all, "RZB", new JSONObject().put("trustId", t.get("trustId")).put("packageName", t.get("projectName")).put("packageId", t.get("packageId"))
					.put("trustMoney", t.get("requstMoney")).put("finalMoney", t.get("responseMoney")).put("trustDate", t.get("date")).put("state", t.get("state")), FinancingApi.pkg(r, t.optString("packageId")).getDouble("unitPrice"));
		}
		return ok().put("totalCount", all.length()).put("applyTrusts", page(all, r));
	}

	/** trustType: the package's kind (type codes, see typeIs), the request's filter; count and price: its money in the package's units */
	static void applyTrust(Req r, JSONArray all, String kind, JSONObject t, double price) {
		if (!typeIs(new JSONObject().put("equityType", kind), r.s("trustType"))) {
			return;
		}
		all.put(new JSONObject().put("trustId", "" + t.get("trustId")).put("equityName", t.get("packageName")).put("equityNo", "" + t.get("packageId"))
				.put("packageId", "" + t.get("packageId")).put("trustMoney", "" + t.get("trustMoney")).put("finalMoney", "" + t.get("finalMoney"))
				.put("trustPrice", "" + price).put("trustCount", "" + (long) (t.getDouble("trustMoney") / price))
				.put("finalPrice", "" + price).put("finalCount", "" + (long) (t.getDouble("finalMoney") / price))
				.put("trustDateSss", t.get("trustDate")).put("finalDateSss", t.get("trustDate")).put("state", "" + t.get("state"))
				.put("trustType", kind).put("trustBlossomId", r.me().get("blossomId")));
	}

	static Object memberInfo(Req r, String q) {
		JSONObject m = r.store.member(q);
		if (m == null) {
			throw fail("会员不存在");
		}
		return ok().put("memberInfo", new JSONObject().put("blossomId", m.get("blossomId")).put("mobile", m.get("mobile"))
				.put("name", m.get("memberName")).put("memberImage", m.getJSONObject("memberIcon").optString("url")));
	}
}
