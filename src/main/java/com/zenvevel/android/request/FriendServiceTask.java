/*
 * Runs one friend-related request against the friend API and posts the outcome to a Handler.
 * execute switches on the code it is given, casts the entries that case needs from the parameter
 * map, and calls the matching FriendApi method. A CodedException is turned into a Result with
 * toResult. Every listed case stamps the Result with the constructor's request id and sends a
 * Message whose what is the code (222 for both 222 and 509), obj is the Result and arg1 is the
 * tag. Codes not listed fall through the switch and post nothing.
 */
package com.zenvevel.android.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvevel.android.CodedException;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.service.impl.MyFriendServiceImpl;

/**
 * 好友调用
 */
public final class FriendServiceTask extends BaseServiceTask {

	private FriendApi friendApi = new MyFriendServiceImpl();

	/**
	 * requestCode is kept as the request id that is set on each Result. tag becomes arg1 of every
	 * posted Message, so one handler can tell callers apart.
	 */
	public FriendServiceTask(Context context, Handler handler, int requestCode, int tag) {
		this.context = context;
		this.handler = handler;
		this.requestId = requestCode;
		this.extra = tag;
	}

	@Override
	protected final void execute(short code) {
		Result result = new Result();
		switch (code) {
		case 215: { // 获取推荐列表
			// The casts expect exact boxed types, so an Integer stored where a Long is expected
			// throws ClassCastException here. An absent key just yields null.
			Integer state = (Integer) params.get("state");
			Integer pageNo = (Integer) params.get("pageNo");
			Integer pageSize = (Integer) params.get("pageSize");

			try {
				result = friendApi.getRecommendFriendsPage(context, state, pageNo, pageSize);
			} catch (CodedException e) {
				// A coded failure becomes a Result instead of leaving the worker, so the handler
				// still gets a reply for this request.
				result = toResult(e);
			}
			result.setRequestId(requestId);
			Message msg = new Message();
			msg.what = code;
			msg.obj = result;
			msg.arg1 = extra;
			// sendMessage queues the Message on the handler's looper, so the callback runs on that
			// thread and not on the thread running execute.
			handler.sendMessage(msg);
			break;
		}

		// Takes the same parameters as 215 but calls getRecommendFriends instead of the paged
		// variant.
		case 219: { // 获取推荐列表
			Integer state = (Integer) params.get("state");
			Integer pageNo = (Integer) params.get("pageNo");
			Integer pageSize = (Integer) params.get("pageSize");

			try {
				result = friendApi.getRecommendFriends(context, state, pageNo, pageSize);
			} catch (CodedException e) {
				result = toResult(e);
			}
			result.setRequestId(requestId);
			Message msg = new Message();
			msg.what = code;
			msg.obj = result;
			msg.arg1 = extra;
			handler.sendMessage(msg);
			break;
		}

		case 216: { // 添加好友
			// The status passed to acceptFriendRequest is read from the state key.
			Integer status = (Integer) params.get("state");
			Long inviteId = (Long) params.get("inviteId");

			try {
				result = friendApi.acceptFriendRequest(context, status, inviteId);
			} catch (CodedException e) {
				result = toResult(e);
			}
			result.setRequestId(requestId);
			Message msg = new Message();
			msg.what = code;
			msg.obj = result;
			msg.arg1 = extra;
			handler.sendMessage(msg);
			break;
		}

		case 217: {
			Long memberId = (Long) params.get("memberId");
			String validateMsg = (String) params.get("validateMsg");
			// The channel argument is taken from the reason key.
			Integer channel = (Integer) params.get("reason");

			try {
				result = friendApi.inviteMember(context, memberId, channel, validateMsg);
			} catch (CodedException e) {
				result = toResult(e);
			}
			result.setRequestId(requestId);// 修正客户端错误信息
			// The message is trimmed only for comparison. If it exactly matches one of the three
			// known invite-failure texts, it is replaced by the localized string resource.
			// Otherwise the original, untrimmed message is kept. A null message skips the check.
			String errorMessage = "";
			if (result.getMessage() != null) {
				errorMessage = result.getMessage().trim();
				if (errorMessage.equals("贴心伙伴邀请失败：等待对方处理")) {
					errorMessage = context.getString(R.string.you_already_send_invite);
					result.setMessage(errorMessage);
				} else if (errorMessage.equals("贴心伙伴邀请失败：已是伙伴")) {
					errorMessage = context.getString(R.string.TA_is_already_your_friend);
					result.setMessage(errorMessage);
				} else if (errorMessage.equals("贴心伙伴邀请失败：不能邀请自己")) {
					errorMessage = context.getString(R.string.can_not_add_youself_as_friend);
					result.setMessage(errorMessage);
				}
			}
			Message msg = new Message();
			msg.what = code;
			msg.obj = result;
			msg.arg1 = extra;
			handler.sendMessage(msg);
			break;
		}

		case 229: {
			String membersStr = (String) params.get("keyword");
			Integer pageNo = (Integer) params.get("pageNo");
			Integer pageSize = (Integer) params.get("pageSize");

			try {
				result = friendApi.getMembers(context, membersStr, pageNo, pageSize);
			} catch (CodedException e) {
				result = toResult(e);
			}
			result.setRequestId(requestId);
			Message msg = new Message();
			msg.what = code;
			msg.obj = result;
			msg.arg1 = extra;
			handler.sendMessage(msg);
			break;
		}

		case 230: {
			String contactsStr = (String) params.get("name");
			Integer pageNo = (Integer) params.get("pageNo");
			Integer pageSize = (Integer) params.get("pageSize");

			try {
				result = friendApi.matchContacts(context, contactsStr, pageNo, pageSize);
			} catch (CodedException e) {
				result = toResult(e);
			}
			result.setRequestId(requestId);
			Message msg = new Message();
			msg.what = code;
			msg.obj = result;
			msg.arg1 = extra;
			handler.sendMessage(msg);
			break;
		}

		case 234: { // 通过电话或邮箱直接添加有此信息的用户列表
			// ids, mobiles and emails are three separate strings passed unchanged to
			// importContacts.
			String ids = (String) params.get("name");
			String mobiles = (String) params.get("mobile");
			String emails = (String) params.get("email");

			try {
				result = friendApi.importContacts(context, ids, mobiles, emails);
			} catch (CodedException e) {
				result = toResult(e);
			}
			result.setRequestId(requestId);
			Message msg = new Message();
			msg.what = code;
			msg.obj = result;
			msg.arg1 = extra;
			handler.sendMessage(msg);
			break;
		}

		case 231: { // 删除朋友
			String ids = (String) params.get("contacts");

			try {
				result = friendApi.deleteFriend(context, ids);
			} catch (CodedException e) {
				result = toResult(e);
			}
			result.setRequestId(requestId);
			Message msg = new Message();
			msg.what = code;
			msg.obj = result;
			msg.arg1 = extra;
			handler.sendMessage(msg);
			break;
		}

		case 266: { // 获取组列表
			// The relationship id comes from the friendId key.
			Long myRelationshipId = (Long) params.get("friendId");

			try {
				result = friendApi.getGroupExt(context, myRelationshipId);
			} catch (CodedException e) {
				result = toResult(e);
			}
			result.setRequestId(requestId);
			Message msg = new Message();
			msg.what = code;
			msg.obj = result;
			msg.arg1 = extra;
			handler.sendMessage(msg);
			break;
		}

		case 227: { // 获取朋友列表
			String groupName = (String) params.get("name");

			try {
				result = friendApi.getFriend(context, groupName);
			} catch (CodedException e) {
				result = toResult(e);
			}
			result.setRequestId(requestId);
			Message msg = new Message();
			msg.what = code;
			msg.obj = result;
			msg.arg1 = extra;
			handler.sendMessage(msg);
			break;
		}

		case 222: { // 获取朋友详情
			Long memberId = (Long) params.get("memberId");
			String mobile = (String) params.get("mobile");

			try {
				// A non-null mobile takes precedence: when both mobile and memberId are given, the
				// lookup goes by phone and memberId is ignored.
				if (mobile != null) {
					result = friendApi.getMemberDataByPhone(context, mobile);
				} else {
					result = friendApi.getMemberData(context, memberId);
				}
			} catch (CodedException e) {
				result = toResult(e);
			}
			result.setRequestId(requestId);
			Message msg = new Message();
			msg.what = 222;
			msg.obj = result;
			msg.arg1 = extra;
			handler.sendMessage(msg);
			break;
		}

		case 509: { // 获取朋友简要信息
			// Unlike case 222, the id here is read as a String from the id key.
			String memberId = (String) params.get("id");

			try {
				result = friendApi.getMemDataMini(context, memberId);
			} catch (CodedException e) {
				result = toResult(e);
			}
			result.setRequestId(requestId);
			Message msg = new Message();
			// This case also posts with what 222, so results for code 509 reach the handler under
			// the same message code as full member details. They can be told apart only by the
			// request id in the Result or by the tag.
			msg.what = 222;
			msg.obj = result;
			msg.arg1 = extra;
			handler.sendMessage(msg);
			break;
		}

		case 267: {
			Long friendRelationshipId = (Long) params.get("friendId");
			// The remark text is read from the groupIdList key.
			String remarkStr = (String) params.get("groupIdList");

			try {
				result = friendApi.updateFriendRemark(context, friendRelationshipId, remarkStr);
			} catch (CodedException e) {
				result = toResult(e);
			}
			result.setRequestId(requestId);
			Message msg = new Message();
			msg.what = code;
			msg.obj = result;
			msg.arg1 = extra;
			handler.sendMessage(msg);
			break;
		}

		}
	}
}
