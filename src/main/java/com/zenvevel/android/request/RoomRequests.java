/*
 * Turns room, chat-record, report and member lookups into background chat-service requests. Each
 * public method packs its arguments into a String-to-String map and builds a RequestTask whose
 * request code and reply id are the same number. It then sets the map and code and starts the task
 * on a new Thread, returning at once. The result comes back only through the Handler given to the
 * constructor, as a Message whose what field is that number. Calls share only the context and
 * handler, so several may run at once and their replies arrive in whatever order they finish.
 */
package com.zenvevel.android.request;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RoomRequests extends ServiceCall {

	/**
	 * context and handler are fields inherited from ServiceCall; every request built by this
	 * object replies to this handler.
	 */
	public RoomRequests(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/** 获取房间信息列表, 页码 */
	public final void requestRoomMessages(long roomId, int pageNo) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("roomId", String.valueOf(roomId));
		params.put("pageNo", String.valueOf(pageNo));
		// The page size is fixed at 15 here, while loadRoomItems and searchRoomItems take it from
		// the caller.
		params.put("pageSize", String.valueOf(15));

		// Code 507 routes to getRoomRecords in RequestTask.
		RequestTask task = new RequestTask(context, handler, 507);
		task.setStringParams(params);
		task.setRequestCode((short) 507);
		// This method keeps no reference to the thread or task, so it cannot wait for or stop the
		// request.
		new Thread(task).start();
	}

	/** 分页获取 房间聊天记录, 时间 */
	public final void queryChatRecords(Integer count, Long nickName,
			Long withRoomId, Long edate, String jid, String key, Integer operateState) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("iVersion", "V3");
		// String.valueOf on a null Integer or Long yields the text "null", so count, nickName and
		// withRoomId are always sent, even when null. The optional values below are left out
		// entirely when null.
		params.put("count", String.valueOf(count));
		params.put("nickName", String.valueOf(nickName)); //操作人
		params.put("withRoomId", String.valueOf(withRoomId)); //房间id
		if (edate != null)
			params.put("edate", String.valueOf(edate));
		if (jid != null)
			params.put("jid", jid);
		if (key != null)
			params.put("key", key);
		if (operateState != null)
			params.put("operateState", String.valueOf(operateState));

		RequestTask task = new RequestTask(context, handler,
				261);
		task.setStringParams(params);
		// 261 routes to getLastGroupChatLogs.
		task.setRequestCode((short) 261);
		new Thread(task).start();
	}

	/** 分页获取 用户聊天记录, 时间 */
	public final void queryUserChatRecords(Integer count, String ownerUserName,
			String withUserName, Long edate, String jid, String key) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("iVersion", "V3");
		params.put("count", String.valueOf(count));
		// These strings go in as given, so a null name is stored as a null map value rather than
		// the text "null".
		params.put("ownerUserName", ownerUserName);
		params.put("withUserName", withUserName);
		if (edate != null)
			params.put("edate", String.valueOf(edate));
		if (jid != null)
			params.put("jid", jid);
		if (key != null)
			params.put("key", key);

		RequestTask task = new RequestTask(context, handler,
				260);
		task.setStringParams(params);
		// 260 routes to getLastChatLogs.
		task.setRequestCode((short) 260);
		new Thread(task).start();
	}

	/** 获取房间信息 */
	public final void requestRoomDetail(Long roomId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("roomId", String.valueOf(roomId));

		// 506 routes to getRelatedRequestCount.
		RequestTask task = new RequestTask(context, handler, 506);
		task.setStringParams(params);
		task.setRequestCode((short) 506);
		new Thread(task).start();
	}

	public final void submitReport(Long rMemberId, Integer detailType,
			Integer reason, Long relId, String attachment1, String attachment2,
			String attachment3, String fileName1, String fileName2, String fileName3,
			Long fileSize1, Long fileSize2, Long fileSize3, String comment, String rMemberName,
			Long roomId, String roomName) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("rMemberId", String.valueOf(rMemberId));
		params.put("detailType", String.valueOf(detailType));
		params.put("reason", String.valueOf(reason));
		params.put("relId", String.valueOf(relId));
		params.put("attchment1", attachment1);
		params.put("attchment2", attachment2);
		params.put("attchment3", attachment3);
		params.put("fileName1", fileName1);
		params.put("fileName2", fileName2);
		params.put("fileName3", fileName3);
		// File sizes and roomId are sent only when positive, so 0 and null both leave the key out.
		// For example, fileSize2 = 0 omits fileSize2 while fileName2 is still put, possibly as
		// null.
		if (fileSize1 != null && fileSize1 > 0)
			params.put("fileSize1", String.valueOf(fileSize1));
		if (fileSize2 != null && fileSize2 > 0)
			params.put("fileSize2", String.valueOf(fileSize2));
		if (fileSize3 != null && fileSize3 > 0)
			params.put("fileSize3", String.valueOf(fileSize3));
		params.put("comment", comment);
		params.put("rMemberName", rMemberName);
		if (roomId != null && roomId > 0)
			params.put("roomId", String.valueOf(roomId));
		params.put("roomName", roomName);

		// 508 routes to submitChatFeedback.
		RequestTask task = new RequestTask(context, handler, 508);
		task.setStringParams(params);
		task.setRequestCode((short) 508);
		new Thread(task).start();
	}

	/** 获取群组对象列表, 页码 */
	public final void loadRoomItems(Long roomId, String type,
			Integer pageNo, Integer pageSize) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("roomId", String.valueOf(roomId));
		// type is optional, but pageNo and pageSize are always sent, as the text "null" when not
		// given.
		if (type != null) params.put("type", type);
		params.put("pageNo", String.valueOf(pageNo));
		params.put("pageSize", String.valueOf(pageSize));

		// 505 routes to getRelatedRequestsPage.
		RequestTask task = new RequestTask(context, handler, 505);
		task.setStringParams(params);
		task.setRequestCode((short) 505);
		new Thread(task).start();
	}

	/** 设置或获取群组对象 */
	public final void queryRoomObject(Long roomId, String type, String objId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("roomId", String.valueOf(roomId));
		params.put("type", type);
		params.put("objId", objId);

		// 503 routes to sendChatAction, which also receives the context.
		RequestTask task = new RequestTask(context, handler, 503);
		task.setStringParams(params);
		task.setRequestCode((short) 503);
		new Thread(task).start();
	}

	/** 群组对象搜索, 页码 */
	public final void searchRoomItems(Long roomId, String type,
			String keywords, Integer pageNo, Integer pageSize) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("roomId", String.valueOf(roomId));
		if (type != null) params.put("type", type);
		if (keywords != null) params.put("keywords", keywords);
		params.put("pageNo", String.valueOf(pageNo));
		params.put("pageSize", String.valueOf(pageSize));

		// 502 routes to getRelatedRequests; keywords, like type, is left out when null.
		RequestTask task = new RequestTask(context, handler, 502);
		task.setStringParams(params);
		task.setRequestCode((short) 502);
		new Thread(task).start();
	}

	/** 朋友名片, 用户名 */
	public final void requestUserInfo(String userName) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);

		// 233 routes to getCustMemberLogin.
		RequestTask task = new RequestTask(context, handler, 233);
		task.setStringParams(params);
		task.setRequestCode((short) 233);
		new Thread(task).start();
	}

	public final void deleteChatRecords(String ids, String jid, String key) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("jid", jid);
		params.put("key", key);
		// TextUtils.isEmpty is true for both null and "". Either one sends no ids and instead puts
		// ownerUserName and withUserName with null values, and since HashMap accepts null values,
		// both keys are present.
		if (!TextUtils.isEmpty(ids))
			params.put("ids", ids);
		else {
			params.put("ownerUserName", null);
			params.put("withUserName", null);
		}

		RequestTask task = new RequestTask(context, handler,
				265);
		task.setStringParams(params);
		task.setRequestCode((short) 265);
		new Thread(task).start();
	}

	/** 获取群组成员信息（集合） */
	public final void queryMembersByIds(Set<Long> members) {
		// Joins the ids with commas and drops the trailing one: {5, 9} builds "5,9," and then
		// "5,9", in the set's iteration order. An empty set makes substring(0, -1) throw
		// StringIndexOutOfBoundsException on the calling thread, so at least one id is required.
		StringBuffer ids = new StringBuffer();
		for (Long memberId : members) {
			ids.append(memberId).append(",");
		}
		String rMembers = ids.substring(0, ids.length() - 1);
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "memberId");
		params.put("param", rMembers);

		// 264 routes to getMultiMemberInfo, the one case where RequestTask replaces a null result
		// with an empty one.
		RequestTask task = new RequestTask(context, handler, 264);
		task.setStringParams(params);
		task.setRequestCode((short) 264);
		new Thread(task).start();
	}

	public final void deleteRoomObject(Long roomId, String type, String objId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("roomId", String.valueOf(roomId));
		params.put("type", type);
		params.put("objId", objId);

		// 504 routes to sendChatNotice; the parameters match queryRoomObject and only the code
		// differs.
		RequestTask task = new RequestTask(context, handler, 504);
		task.setStringParams(params);
		task.setRequestCode((short) 504);
		new Thread(task).start();
	}

}
