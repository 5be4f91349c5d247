/*
 * Starts service-hall requests on background threads. Each method fills a parameter map and
 * creates a ServiceHallTask with its code (520, 521 or 522) and the stored tag. It then sets the
 * same code as a short and starts the task on a new Thread. Results reach the handler
 * asynchronously.
 */
package com.zenvevel.android.request;

import android.content.Context;
import android.os.Handler;

import com.zenvevel.android.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务大厅调用
 */
public final class ServiceHallCall extends ServiceCall {

	private static final Logger logger = new Logger("ServiceHallServiceCall");

	/**
	 * The requestCode argument is kept as the tag, not as a request code.
	 */
	public ServiceHallCall(Context context, Handler handler, int requestCode) {
		this.context = context;
		this.handler = handler;
		this.tag = requestCode;
	}

	public final void fetchRequireList() {
		Map<String, Object> params = new HashMap<String, Object>();
		// requireFlag is stored as an explicit null entry.
		params.put("requireFlag", null);
		ServiceHallTask task = new ServiceHallTask(context, handler,
				521, tag);
		task.setParams(params);
		task.setRequestCode((short) 521);
		new Thread(task).start();
	}

	public final void fetchMember(long memberId) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The primitive long is autoboxed, so the map holds a Long.
		params.put("memberId", memberId);
		ServiceHallTask task = new ServiceHallTask(context, handler, 522, tag);
		task.setParams(params);
		task.setRequestCode((short) 522);
		new Thread(task).start();
	}

	public final void searchServices(String keyword, String function, Integer dateType, String province, String city,
			String requestType, String cardRangeType, String cardRangeValue, Integer type, Integer pageIndex,
			Integer pageSize) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Several keys differ from the parameter names (function to functions, dateType to
		// publishDate, pageIndex to pageNo). Renaming a key changes what the task receives under
		// that name.
		params.put("keyword", keyword);
		params.put("functions", function);
		params.put("publishDate", dateType);
		params.put("province", province);
		params.put("city", city);
		params.put("requireTypes", requestType);
		params.put("cardTypes", cardRangeType);
		params.put("cards", cardRangeValue);
		params.put("type", type);
		params.put("pageNo", pageIndex);
		params.put("pageSize", pageSize);
		ServiceHallTask task = new ServiceHallTask(context, handler, 520,
				tag);
		task.setParams(params);
		task.setRequestCode((short) 520);
		new Thread(task).start();
	}

}
