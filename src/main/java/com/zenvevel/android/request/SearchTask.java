/*
 * Runs one search request against the room API on a worker thread and reports back through a
 * Handler. execute switches on the code and reads that case's entries from the parameter map. It
 * calls the matching RoomApi method and converts a CodedException into a Result with toResult. It
 * then stamps the request id and posts the Result through sendResult. Codes not listed post
 * nothing.
 */
package com.zenvevel.android.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvevel.android.CodedException;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.service.impl.VideoRoomServiceImpl;

/**
 * 搜索调用
 */
public final class SearchTask extends BaseServiceTask {

	/**
	 * Created per task instance; every case calls through this one object.
	 */
	RoomApi searchApi = new VideoRoomServiceImpl();

	/**
	 * requestCode becomes the id stored in each Result, and tag becomes arg1 of every Message.
	 */
	public SearchTask(Context context, Handler handler, int requestCode, int tag) {
		this.context = context;
		this.handler = handler;
		this.requestId = requestCode;
		this.extra = tag;
	}

	/**
	 * 发送结果
	 */
	private void sendResult(int what, Result result) {
		// what carries the request code, obj the Result and arg1 the caller's tag. sendMessage
		// queues the Message on the handler's looper thread.
		Message msg = new Message();
		msg.what = what;
		msg.obj = result;
		msg.arg1 = extra;
		handler.sendMessage(msg);
	}

	@Override
	protected final void execute(short code) {
		Result result = new Result();
		switch (code) {

		case 360: {
			String commonSearchContent = (String) params.get("commonSearchContent");
			Integer pageNo = (Integer) params.get("pageNo");
			Integer pageSize = (Integer) params.get("pageSize");
			try {
				result = searchApi.getVideoInfo(context, commonSearchContent, pageNo, pageSize);
			} catch (CodedException e) {
				result = toResult(e);
			}
			result.setRequestId(requestId);
			sendResult(360, result);

			break;
		}

		case 361: {
			// Case 361 expects the id as a String under the mid key.
			String mid = (String) params.get("mid");// id
			try {
				result = searchApi.getVideo(context, mid);
			} catch (CodedException e) {
				result = toResult(e);
			}
			result.setRequestId(requestId);
			sendResult(361, result);

			break;
		}

		case 432: {
			String packageId = (String) params.get("packageId");// id
			String pkgType = (String) params.get("pkgType");
			String searchTxt = (String) params.get("searchTxt");// 搜索的内容
			try {
				result = searchApi.getPackageRoom(context, packageId, pkgType, searchTxt);
			} catch (CodedException e) {
				result = toResult(e);
			}
			result.setRequestId(requestId);
			sendResult(432, result);

			break;
		}

		case 351: {
			String roomName = (String) params.get("roomId");
			String level = (String) params.get("keyword");
			Integer pageNo = (Integer) params.get("pageNo");
			Integer pageSize = (Integer) params.get("pageSize");
			try {
				result = searchApi.getRoomMemInfo(context, roomName, level, pageNo, pageSize);

			} catch (CodedException e) {
				result = toResult(e);
			}
			result.setRequestId(requestId);
			sendResult(351, result);

			break;
		}

		case 350: {
			// type is null when searchHall built the map, in which case getRoomList receives a
			// null area.
			String area = (String) params.get("type");
			String level = (String) params.get("hallName");
			Integer pageNo = (Integer) params.get("pageNo");
			Integer pageSize = (Integer) params.get("pageSize");
			try {
				result = searchApi.getRoomList(context, area, level, pageNo, pageSize);

			} catch (CodedException e) {
				result = toResult(e);
			}
			result.setRequestId(requestId);
			sendResult(350, result);

			break;
		}

		}
	}
}
