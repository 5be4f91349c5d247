/*
 * Runs one chat-service call chosen by a short request code and hands its outcome back through an
 * Android Handler. The constructor stores the context, handler and reply id in fields kept by
 * BaseServiceTask. execute then reads the inherited stringParams, which the caller sets first.
 * Every handled code follows the same path: call the matching ChatServiceImpl method, turn a
 * CodedException into a Result with toResult, stamp the reply id on it and post it as a Message. A
 * code with no case posts nothing.
 */
package com.zenvevel.android.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvevel.android.CodedException;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.service.impl.ChatServiceImpl;

public final class RequestTask extends BaseServiceTask {

	/**
	 * Created in the constructor, so each task makes its call on its own service instance.
	 */
	private ChatServiceImpl api;

	/**
	 * responseId becomes requestId, the value stamped on the Result and used as Message.what. It
	 * need not equal the request code later passed to execute, though the callers in RoomRequests
	 * pass the same number for both.
	 */
	public RequestTask(Context context, Handler handler, int responseId) {
		super();
		this.api = new ChatServiceImpl();
		this.context = context;
		this.handler = handler;
		this.requestId = responseId;
	}

	/**
	 * Runs on whatever thread calls it. The Handler then delivers the Message on the thread of its
	 * own Looper, so the receiver sees the result there, not here.
	 */
	@Override
	protected final void execute(short requestCode) {
		Result result;
		Message message;
		switch (requestCode) {
		/*
		 * 客服
		 */
		case 232:
			result = new Result();
			try {
				// Cases 232 and 502 to 508 pass the context along with the parameters; 233, 235,
				// 260, 261, 265 and 264 pass only the parameters.
				result = api.getCustMemberInfo(context, stringParams);
			} catch (CodedException e) {
				// The catch keeps a failure on the same reply path, so the handler gets a Message
				// whether the call succeeded or threw.
				result = toResult(e);
			}
			// Stamped after the call, so success and failure results both carry the reply id.
			result.setRequestId(requestId);
			// what lets one Handler tell replies apart by id, and obj carries the Result for the
			// receiver to cast back.
			message = new Message();
			message.what = requestId;
			message.obj = result;
			handler.sendMessage(message);
			break;
		case 235:
			result = new Result();
			try {
				result = api.getGroupList(stringParams);
			} catch (CodedException e) {
				result = toResult(e);
			}
			result.setRequestId(requestId);
			message = new Message();
			message.what = requestId;
			message.obj = result;
			handler.sendMessage(message);
			break;
		case 233:
			result = new Result();
			try {
				result = api.getCustMemberLogin(stringParams);
			} catch (CodedException e) {
				result = toResult(e);
			}
			result.setRequestId(requestId);
			message = new Message();
			message.what = requestId;
			message.obj = result;
			handler.sendMessage(message);
			break;

		/*
		 * 聊天记录
		 */
		case 260:
			result = new Result();
			try {
				result = api.getLastChatLogs(stringParams);
			} catch (CodedException e) {
				result = toResult(e);
			}
			result.setRequestId(requestId);
			message = new Message();
			message.what = requestId;
			message.obj = result;
			handler.sendMessage(message);
			break;
		case 261:
			result = new Result();
			try {
				result = api.getLastGroupChatLogs(stringParams);
			} catch (CodedException e) {
				result = toResult(e);
			}
			result.setRequestId(requestId);
			message = new Message();
			message.what = requestId;
			message.obj = result;
			handler.sendMessage(message);
			break;
		case 265:
			result = new Result();
			try {
				result = api.deleteChatLogs(stringParams);
			} catch (CodedException e) {
				result = toResult(e);
			}
			result.setRequestId(requestId);
			message = new Message();
			message.what = requestId;
			message.obj = result;
			handler.sendMessage(message);
			break;

		/*
		 * 群组管理
		 */
		case 502:
			result = new Result();
			try {
				result = api.getRelatedRequests(context, stringParams);
			} catch (CodedException e) {
				result = toResult(e);
			}
			result.setRequestId(requestId);
			message = new Message();
			message.what = requestId;
			message.obj = result;
			handler.sendMessage(message);
			break;
		case 505:
			result = new Result();
			try {
				result = api.getRelatedRequestsPage(context, stringParams);
			} catch (CodedException e) {
				result = toResult(e);
			}
			result.setRequestId(requestId);
			message = new Message();
			message.what = requestId;
			message.obj = result;
			handler.sendMessage(message);
			break;
		case 503:
			result = new Result();
			try {
				result = api.sendChatAction(context, stringParams);
			} catch (CodedException e) {
				result = toResult(e);
			}
			result.setRequestId(requestId);
			message = new Message();
			message.what = requestId;
			message.obj = result;
			handler.sendMessage(message);
			break;
		case 504:
			result = new Result();
			try {
				result = api.sendChatNotice(context, stringParams);
			} catch (CodedException e) {
				result = toResult(e);
			}
			result.setRequestId(requestId);
			message = new Message();
			message.what = requestId;
			message.obj = result;
			handler.sendMessage(message);
			break;

		/*
		 * 群组房间
		 */
		case 507:
			result = new Result();
			try {
				result = api.getRoomRecords(context, stringParams);
			} catch (CodedException e) {
				result = toResult(e);
			}
			result.setRequestId(requestId);
			message = new Message();
			message.what = requestId;
			message.obj = result;
			handler.sendMessage(message);
			break;
		case 506:
			result = new Result();
			try {
				result = api.getRelatedRequestCount(context, stringParams);
			} catch (CodedException e) {
				result = toResult(e);
			}
			result.setRequestId(requestId);
			message = new Message();
			message.what = requestId;
			message.obj = result;
			handler.sendMessage(message);
			break;

		/*
		 * 客户端反馈
		 */
		case 508:
			result = new Result();
			try {
				result = api.submitChatFeedback(context, stringParams);
			} catch (CodedException e) {
				result = toResult(e);
			}
			result.setRequestId(requestId);
			message = new Message();
			message.what = requestId;
			message.obj = result;
			handler.sendMessage(message);
			break;

		/*
		 * 通讯录管理
		 */
		case 264:
			result = new Result();
			try {
				result = api.getMultiMemberInfo(stringParams);
			} catch (CodedException e) {
				result = toResult(e);
			}
			// Only this case turns a null result from the service into an empty Result before
			// stamping the id.
			if (result == null)
				result = new Result();
			result.setRequestId(requestId);
			message = new Message();
			message.what = requestId;
			message.obj = result;
			handler.sendMessage(message);
			break;
		}
	}

}
