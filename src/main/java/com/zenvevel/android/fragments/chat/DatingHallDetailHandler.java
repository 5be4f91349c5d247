/*
 * Handles XMPP responses for the dating hall detail screen. It first checks the response code and
 * then the response type. Codes 1 to 4 and 6 are failures that close the progress indicator. Any
 * other code is routed by type: 8003 is room info, 8004 a join result and 8006 a quit result,
 * while 8007 and 8008 lead into quitRoom or sendSubject. Every branch reads and writes fields of
 * the shared DatingHallDetailFm.
 */
package com.zenvevel.android.fragments.chat;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Room;
import com.zenvevel.android.db.ChatLogManager;
import com.zenvevel.android.db.DbRoomManager;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.view.ActivityCollector;

import xmpp.muc.service.XmppResponse;
import xmpp.packet.muc.ResultIQ;
import xmpp.packet.muc.RoomInfo;
import xmpp.packet.muc.RoomPresence;

/**
 * 定义约会厅详情界面消息响应
 *
 */
final class DatingHallDetailHandler extends Handler {

	/**
	 * Fragment whose fields every branch reads and updates; JoinRoomClickListener also reaches it
	 * through this field.
	 */
	final DatingHallDetailFm fragment;

	DatingHallDetailHandler(DatingHallDetailFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		//界面已销毁时不处理
		if (fragment.destroyed) {
			return;
		}
		
		// msg.obj must be an XmppResponse; its code tells success from failure, and its type tells
		// which request it answers.
		XmppResponse response = (XmppResponse) msg.obj;
		switch (response.getCode()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 6:
			// Failures end the loading state before any toast is decided.
			fragment.dismissProgress();
			//加载房间详情失败时不提示
			if (8003 != response.getType()) {
				CustomToast.makeToastById(fragment.context, R.string.network_error, Toast.LENGTH_SHORT);
			}
			break;
		default:
			int action = response.getType();
			switch (action) {
			case 8003:
				DatingHallDetailFm.LOG.debug("", "查询房间信息");
				//查看约会厅详情，显示最新的约约会厅详情
				fragment.roomInfo = (RoomInfo) response.getData();
				// With no data there is nothing to show, so the progress is closed and the view is
				// left as it is.
				if (fragment.roomInfo == null) {
					fragment.dismissProgress();
					return;
				}
				
				// The current user's member id, the room id and the server's name and subject are
				// written back, so stored room data follows the server.
				Room room = new Room();
				room.setUserMemId(ChatManager.currentUser.getMemberId());
				room.setRoomId(fragment.roomId);
				room.setName(fragment.roomInfo.getName());
				room.setSubject(fragment.roomInfo.getSubject());
				//更新房间信息
				DbRoomManager.getInstance().updateRoom(room);

				//获取创建者姓名
				long creatorId = fragment.roomInfo.getCreatorId();
				
				fragment.getMemberInfos();
				
				fragment.creatorName = ChatManager.getFriendName(creatorId);
				// If the creator's name is unknown, a member-info request is made with the
				// fragment as callback; otherwise the views refresh at once.
				if (TextUtils.isEmpty(fragment.creatorName)) {
					ChatManager.requestMemberInfo(creatorId, fragment);
				} else {
					fragment.refreshViews();
				}
				// For a user who is not the creator, the membership check runs and the handler
				// returns without closing the progress or setting the manage label.
				if (ChatManager.currentUser.getMemberId() != fragment.roomInfo.getCreatorId()) {
					//不是房间管理员
					fragment.checkMembership(fragment.roomId);
					return;
				}
				
				//是房间管理员
				fragment.dismissProgress();
				// Only the creator reaches this line and gets the manage label on the relation
				// spinner.
				fragment.relationSpinner.setTitle(fragment.getString(R.string.start_manage));
				break;
			case 8004:
				fragment.dismissProgress();
				DatingHallDetailFm.LOG.debug("", "inRoom");
				// The presence's error and code decide what feedback the join attempt gets.
				RoomPresence roomPresence = (RoomPresence) response.getData();
				//加入约会厅响应
				if (roomPresence.getError() != null) {
					int code = roomPresence.getCode();
					DatingHallDetailFm.LOG.warn("加入约会厅", "code=" + code);
					switch (code) {
					case 403:
						// 403 Forbidden
						CustomToast.makeToastById(fragment.context, R.string.join_room_403, Toast.LENGTH_SHORT);
						break;
					case 407:
						// 407 Registration Required
						fragment.openJoinCheck();
						break;
					case 409:
						// 409 Conflict
						CustomToast.makeToastById(fragment.context, R.string.join_room_409, Toast.LENGTH_SHORT);
						break;
					default:
						// 未知异常
						CustomToast.makeToastById(fragment.context, R.string.join_room_err, Toast.LENGTH_SHORT);
						break;
					}
				} else {
					// On success a dialog is shown; its ok button opens the room chat through
					// JoinRoomClickListener.
					fragment.showDialogWithListener(fragment.getString(R.string.join_room_success), new JoinRoomClickListener(this));
				}
				break;
			case 8006:
				fragment.dismissProgress();
				DatingHallDetailFm.LOG.debug("", "退出房间");
				ResultIQ outcast = (ResultIQ) response.getData();
				// A missing or failed result leaves all local room data untouched.
				if (outcast == null || outcast.getError() != null) {
					CustomToast.makeToastById(fragment.context, R.string.operation_fail, Toast.LENGTH_SHORT);
					return;
				}
				
				//删除房间信息
				DbRoomManager.getInstance().deleteRoom(fragment.roomId);
				//删除房间聊天记录
				ChatLogManager.getInstance().deleteRoomChatLogs(fragment.roomId);
				//清除房间消息记录
				ChatManager.roomCache.remove(fragment.roomId);
				
				// Local room data, chat logs and cached messages are removed before finishAll
				// closes the activities.
				ActivityCollector.getInstance().finishAll();
				break;
			case 8007:
				// The subject text is cleared first, so the later quit runs with no pending
				// subject.
				fragment.clearSubjectText();
				fragment.quitRoom(fragment.roomJid);
				break;
			case 8008:
				// With no pending subject text the room is quit; otherwise that text is sent as
				// the new subject.
				if (fragment.subjectText == null) {
					fragment.quitRoom(fragment.roomJid);
				} else {
					//修改房间简介
					fragment.sendSubject(fragment.subjectText);
				}
				break;
			}
			break;
		}
	}
}
