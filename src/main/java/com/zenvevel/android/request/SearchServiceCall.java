/*
 * Starts search requests in the background. Each method packs its arguments into a map under the
 * keys SearchTask reads for that code. It then builds a SearchTask using that code as both the
 * request id and the switch code, and runs it on a new Thread. Methods return at once, and results
 * arrive later at the handler with arg1 set to the tag.
 */
package com.zenvevel.android.request;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索调用
 */
public final class SearchServiceCall extends ServiceCall {

	public SearchServiceCall(Context context, Handler handler, int tag) {
		this.context = context;
		this.handler = handler;
		this.tag = tag;
	}

	public final void searchHall(String hallName, Integer pageNo, Integer pageSize) {

		Map<String, Object> params = new HashMap<String, Object>();
		// type is stored as null, so SearchTask passes a null area to getRoomList for code 350.
		params.put("type", null);
		params.put("hallName", hallName);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		SearchTask commonTask = new SearchTask(context, handler, 350, tag);
		commonTask.setParams(params);
		commonTask.setRequestCode((short) 350);
		new Thread(commonTask).start();
	}

	public final void searchRoom(String roomName, String level, Integer pageNo, Integer pageSize) {

		Map<String, Object> params = new HashMap<String, Object>();
		// roomName goes under roomId and level under keyword, which are the keys case 351 reads
		// back.
		params.put("roomId", roomName);
		params.put("keyword", level);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		SearchTask commonTask = new SearchTask(context, handler, 351, tag);
		commonTask.setParams(params);
		commonTask.setRequestCode((short) 351);
		new Thread(commonTask).start();
	}

	public final void searchPackage(String room, String roomGroup, String searchInputText) {

		Map<String, Object> params = new HashMap<String, Object>();
		// room and roomGroup are stored as packageId and pkgType for case 432.
		params.put("packageId", room);
		params.put("pkgType", roomGroup);
		params.put("searchTxt", searchInputText);

		SearchTask commonTask = new SearchTask(context, handler, 432, tag);
		commonTask.setParams(params);
		commonTask.setRequestCode((short) 432);
		new Thread(commonTask).start();
	}

	public final void searchCommon(String keyword, Integer pageNo, Integer pageSize) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("commonSearchContent", keyword);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		SearchTask commonTask = new SearchTask(context, handler, 360, tag);
		commonTask.setParams(params);
		commonTask.setRequestCode((short) 360);
		new Thread(commonTask).start();
	}
}
