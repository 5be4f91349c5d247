/*
 * Builds trading, product-search and mobile-verification requests and runs each as a TradeTask on
 * a new thread. Unlike RoomRequests, the parameters are a String-to-Object map, so Integer and
 * Double arguments go in boxed and nulls stay null instead of becoming text. Each method passes
 * the handler, its own request code and the stored tag to the task, sets the map and code, then
 * starts the thread and returns without waiting. Only placeTrustOrderWithMode picks its code at
 * run time; every other method uses a fixed code.
 */
package com.zenvevel.android.request;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public final class TradeRequests extends ServiceCall {

	/**
	 * responseId is kept in the inherited tag field and handed to every TradeTask this object
	 * creates, so all requests from one instance share it alongside their per-method code.
	 */
	public TradeRequests(Context context, Handler handler, int responseId) {
		this.context = context;
		this.handler = handler;
		this.tag = responseId;
	}

	/** 获取组合信息 */
	public final void requestProductInfo(String productId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("productId", productId);

		// 303 is passed both to the constructor and as the request code; every method here uses
		// one number for both.
		TradeTask task = new TradeTask(context, handler,
				303, tag);
		task.setParams(params);
		task.setRequestCode((short) 303);
		new Thread(task).start();
	}

	/** 委托订单 */
	public final void placeTrustOrder(String productId, Integer trustCount,
			Double trustPrice) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("productId", productId);
		// trustCount and trustPrice are stored as Integer and Double objects, not converted to
		// text here.
		params.put("trustCount", trustCount);
		params.put("trustPrice", trustPrice);

		TradeTask task = new TradeTask(context, handler,
				306, tag);
		task.setParams(params);
		task.setRequestCode((short) 306);
		new Thread(task).start();
	}

	/** for 投顾交易 */
	public final void placeTrustOrderWithMode(String productId,
			Integer trustCount, Double trustPrice, Integer tradeMode) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("productId", productId);
		params.put("trustCount", trustCount);
		params.put("trustPrice", trustPrice);

		// tradeMode only chooses the code and is not put in the map: 2 gives 310 and any other
		// value gives 309. A null tradeMode fails at intValue with a NullPointerException before
		// any task is created.
		int response = 309;
		if (2 == tradeMode.intValue()) {
			response = 310;
		}
		TradeTask task = new TradeTask(context, handler,
				response, tag);
		// The code is set before the params here, the reverse of the other methods. Both setters
		// still run before start, and Thread.start makes those writes visible to the new thread.
		task.setRequestCode((short) response);
		task.setParams(params);
		new Thread(task).start();
	}

	/** 获取产品列表 */
	public final void searchProducts(String searchTxt, Integer pageNo,
			Integer pageSize) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("searchTxt", searchTxt);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);

		// 301 here and 302 in searchProductsByPage take the same three parameters; only the code
		// differs.
		TradeTask task = new TradeTask(context, handler,
				301, tag);
		task.setParams(params);
		task.setRequestCode((short) 301);
		new Thread(task).start();
	}

	public final void placeTradeOrder(String trustSelleeId, Integer tradeType,
			Integer trustCount, Double trustPrice) {
		Map<String, Object> params = new HashMap<String, Object>();
		// 305 carries a trade type and a sellee id in place of a product id.
		params.put("trustSelleeId", trustSelleeId);
		params.put("tradeType", tradeType);
		params.put("trustCount", trustCount);
		params.put("trustPrice", trustPrice);

		TradeTask task = new TradeTask(context, handler,
				305, tag);
		task.setParams(params);
		task.setRequestCode((short) 305);
		new Thread(task).start();
	}

	public final void queryTrustOrder(String trustId, String tradeType,
			String tradeDirection) {
		// Unlike placeTradeOrder, tradeType arrives here as a String, so the map holds text for
		// it.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("trustId", trustId);
		params.put("tradeType", tradeType);
		params.put("tradeDirection", tradeDirection);

		TradeTask task = new TradeTask(context, handler,
				317, tag);
		task.setParams(params);
		task.setRequestCode((short) 317);
		new Thread(task).start();
	}

	/** 委托 */
	public final void submitTrust(String productId, String trustPrice,
			String trustCount, String trustBlossomId, String passwd) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("productId", productId);
		params.put("trustPrice", trustPrice);
		params.put("trustCount", trustCount);
		params.put("trustBlossomId", trustBlossomId);
		// The password goes into the map like any other value, as it also does in submitTrustSell,
		// submitEquityTrust and submitEquityTrustWithSellees.
		params.put("passwd", passwd);

		TradeTask task = new TradeTask(context, handler,
				307, tag);
		task.setParams(params);
		task.setRequestCode((short) 307);
		new Thread(task).start();
	}

	/** 卖出委托 */
	public final void submitTrustSell(String trustId, String trustsellId,
			String trustPrice, String trustCount, String trustBlossomId,
			String passwd, String tradeType) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("trustId", trustId);
		// Both trustId and trustsellId are sent under these exact keys, alongside a tradeType
		// string.
		params.put("trustsellId", trustsellId);
		params.put("trustPrice", trustPrice);
		params.put("trustCount", trustCount);
		params.put("trustBlossomId", trustBlossomId);
		params.put("passwd", passwd);
		params.put("tradeType", tradeType);

		TradeTask task = new TradeTask(context, handler,
				308, tag);
		task.setParams(params);
		task.setRequestCode((short) 308);
		new Thread(task).start();
	}

	/** 未成交卖出委托 */
	public final void submitEquityTrust(String equityId, String equityType,
			String subType, String trustPrice, String trustCount,
			String trustBlossomId, String passwd, String tradeType) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("equityId", equityId);
		params.put("equityType", equityType);
		params.put("subType", subType);
		params.put("trustPrice", trustPrice);
		params.put("trustCount", trustCount);
		params.put("trustBlossomId", trustBlossomId);
		params.put("passwd", passwd);
		params.put("tradeType", tradeType);

		TradeTask task = new TradeTask(context, handler,
				311, tag);
		task.setParams(params);
		task.setRequestCode((short) 311);
		new Thread(task).start();
	}

	/** 增资和减股 */
	public final void submitEquityTrustWithSellees(String equityId,
			String equityType, String subType, String trustPrice,
			String trustCount, String trustBlossomId, String passwd,
			String tradeType, String selleeMemberInfoList) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("equityId", equityId);
		params.put("equityType", equityType);
		params.put("subType", subType);
		params.put("trustPrice", trustPrice);
		params.put("trustCount", trustCount);
		params.put("trustBlossomId", trustBlossomId);
		params.put("passwd", passwd);
		params.put("tradeType", tradeType);
		// Only this method adds selleeMemberInfoList, passed through as a single string. Its first
		// eight keys match submitEquityTrust, which uses 311 instead of 312.
		params.put("selleeMemberInfoList", selleeMemberInfoList);

		TradeTask task = new TradeTask(context, handler,
				312, tag);
		task.setParams(params);
		task.setRequestCode((short) 312);
		new Thread(task).start();
	}

	/** 获取委托买卖信息 */
	public final void queryProductDepth(String productId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("productId", productId);

		// 313 takes only the product id, as do requestProductInfo with 303 and loadProductBook
		// with 280.
		TradeTask task = new TradeTask(context, handler,
				313, tag);
		task.setParams(params);
		task.setRequestCode((short) 313);
		new Thread(task).start();
	}

	/** 搜索产品 */
	public final void searchProductsByPage(String searchTxt, Integer pageNo,
			Integer pageSize) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("searchTxt", searchTxt);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);

		TradeTask task = new TradeTask(context, handler,
				302, tag);
		task.setParams(params);
		task.setRequestCode((short) 302);
		new Thread(task).start();
	}

	/** 委卖买入 */
	public final void loadProductBook(String productId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("productId", productId);

		TradeTask task = new TradeTask(context, handler,
				280, tag);
		task.setParams(params);
		task.setRequestCode((short) 280);
		new Thread(task).start();
	}

	/** 股票交易历史记录 */
	public final void searchTrades(String searchTxt) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("searchTxt", searchTxt);

		// 314 sends only searchTxt, with no paging values.
		TradeTask task = new TradeTask(context, handler,
				314, tag);
		task.setParams(params);
		task.setRequestCode((short) 314);
		new Thread(task).start();
	}

	/** 请求短信验证码接口(获取验证码) */
	public final void requestMobileCode(String mobile) {
		// 437, 438 and 373 each send just the mobile number, so only the code tells these three
		// requests apart.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", mobile);

		TradeTask task = new TradeTask(context, handler, 437, tag);
		task.setParams(params);
		task.setRequestCode((short) 437);
		new Thread(task).start();
	}

	/** 检验手机绑定状态 */
	public final void verifyMobileCode(String mobile) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", mobile);

		TradeTask task = new TradeTask(context, handler, 438, tag);
		task.setParams(params);
		task.setRequestCode((short) 438);
		new Thread(task).start();
	}

	/** 判断手机是否已绑定 */
	public final void queryMobileBind(String mobile) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", mobile);

		TradeTask task = new TradeTask(context, handler, 373, tag);
		task.setParams(params);
		task.setRequestCode((short) 373);
		// start returns at once; this method waits for nothing and reports no result itself.
		new Thread(task).start();
	}

}
