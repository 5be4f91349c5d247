/*
 * Builds a reply to one referenced message in a multi-chat room and sends it as a report-type
 * message. onCreate takes roomId, actionType and the referenced log from the arguments and shows
 * that log as the only list item. sendTextMessage merges the typed text and staged attachments
 * into a pending log, attaches a Parent pointing at the referenced message, and passes the log to
 * sendLog. The sending flag blocks further sends until action 605 reports the outcome, and a
 * successful outcome closes the fragment.
 */
package com.zenvevel.android.fragments.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.ChatManager;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.BaseMulChatAdapter;
import com.zenvevel.android.adapter.chat.MultiChatAdapter;
import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.data.ChatTarget;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.util.json.JsonUtil;
import com.zenvevel.android.util.text.BlossomTextUtil;
import com.zenvevel.android.util.text.TimeUtil;
import com.zenvevel.android.util.ui.CustomToast;

import java.util.List;

import xmpp.packet.Message;

public class ReplyFm extends AbsMulChatFm {

	/**
	 * True from a dispatched send until action 605 arrives. While it is true, another send only
	 * shows a toast.
	 */
	private boolean sending = false;

	private int actionType;

	private MChatLog refLog;

	@Override
	public final BaseMulChatAdapter createAdapter() {
		MultiChatAdapter adapter = new MultiChatAdapter(getActivity(),
				this.msgLogs, this);
		return adapter;
	}

	@Override
	protected final void sendLog(MChatLog chatLog) {
		// Marks the log, addresses it to the room id and tags it with the actionType from the
		// arguments, then dispatches it to the service under code 401.
		chatLog.setReady(2);
		chatLog.setTo(String.valueOf(roomId));
		chatLog.setActionType(actionType);
		Intent intent = new Intent();
		intent.putExtra("chatLog", chatLog);
		BlossomService.dispatch(401, intent);
	}

	@Override
	public final boolean initBottomBar() {
		return true;
	}

	@Override
	public final void onRightAction() {

	}

	/**
	 * Only the referenced message is shown, so pulling down loads nothing older.
	 */
	@Override
	public final void loadMore() {
		pullDownView.settleAtHeader();
	}

	@Override
	public final Message.Type getChatType() {
		return Message.Type.report;
	}

	@Override
	public final ChatTarget getChatTarget() {
		return null;
	}

	public final void initAttBar() {
	}

	/**
	 * 发送文本消息
	 * */
	@Override
	public final void sendTextMessage(String content) {
		if (sending) {
			CustomToast.makeToastById(context, R.string.fast_reply_sending,
					Toast.LENGTH_SHORT);
		} else {
			pendingLog = this.createChatLog();
			ChatLog chatCon = new ChatLog();
			chatCon.setCreatedTime(pendingLog.getMsgTime());
			chatCon.setContent(content);
			if (this.filterContent(chatCon)) {
				String txt = BlossomTextUtil.linkifyUrls(chatCon.getContent());
				txt = BlossomTextUtil.linkifyEmails(txt);
				chatCon.setContent(txt);

				// Attachments already staged in chatItems are added first. Non-empty text is then
				// inserted at index 0, so the text always leads the list.
				List<ChatLog> fileList = pendingLog.getLogCon();
				fileList.addAll(chatItems);
				if (!TextUtils.isEmpty(txt)) {
					if (fileList.size() > 0)
						fileList.add(0, chatCon);
					else
						fileList.add(chatCon);
				}
				// The creation time is measured from BlossomApp.startTime, and the message time
				// copies it.
				pendingLog.setCreatedTime(TimeUtil
						.millisSince(BlossomApp.startTime));
				pendingLog.setMsgTime(pendingLog.getCreatedTime());
				pendingLog.setAction(2);
				// 由当前时间生成的临时msgId
				int msgId = (int) (System.currentTimeMillis() & 0xFFFF) + 990000000;
				// The low 16 bits of the clock give 0 to 65535, so this temporary id falls between
				// 990000000 and 990065535.
				pendingLog.setMsgId(msgId);

				MChatLog chatLog = pendingLog;
				Message m = null;
				if (chatLog != null) {

					Message msg = refLog.getMsg();

					Message reply = new Message();
					// If the referenced message has a parent, the reply points at that parent's
					// id, timestamp and body. Otherwise it points at the referenced message itself
					// through its database id.
					Message.Parent parent = msg.getParent();
					reply.setBody(ChatManager.joinChatLogs(chatLog.getLogCon()));
					reply.setTo(chatLog.getTo());
					reply.setType("report");
					if (parent != null) {
						// The Parent also carries the passport of the friend found by the
						// referenced log's chat id. If no friend is found, m stays null.
						Friend friend = ChatManager.getFriend(refLog
								.getChatId());
						if (friend != null) {
							Message.Parent newPar = new Message.Parent(2,
									parent.getId(), friend.getPassport(),
									parent.getTimestamp(), parent.getBody(),
									null);
							reply.setParent(newPar);
							m = reply;
						}
					} else {
						Friend friend = ChatManager.getFriend(refLog
								.getChatId());
						if (friend != null) {
							Message.Parent par = new Message.Parent(2, msg.getDbId(),
									friend.getPassport(), msg.getCreateTime(),
									msg.getBody(), null);
							reply.setParent(par);
							m = reply;
						}

					}

				}

				// When no Parent could be built, nothing is sent and sending stays false, so the
				// user can try again.
				if (m == null) {
					CustomToast.makeToastById(context, R.string.operation_fail,
							Toast.LENGTH_SHORT);
					return;
				}
				// The message and its JSON copy in src share the pending log's creation time.
				m.setCreateTime(pendingLog.getCreatedTime());
				pendingLog.setSrc(JsonUtil.toJson(m));
				pendingLog.setMsg(m);
				this.sendLog(pendingLog);
				msgLogs.add(pendingLog);
				adapter.notifyDataSetChanged();
				chatListView.setSelection(msgLogs.size());
				// The flag is set only after a successful dispatch, so a failed build never blocks
				// later sends.
				sending = true;
			}
		}
	}

	@Override
	public void onAction(int action, Intent intent) {
		switch (action) {
		case 103:
			refreshList();
			break;
		case 605:
			intent.getIntExtra("actionType", 0);
			intent.getIntExtra("action", 0);
			intent.getLongExtra("createTime", 0);
			// A resultCode of 1 closes the reply screen. Any other value shows a failure toast and
			// clears the flag so the user can retry.
			final int resultCode = intent.getIntExtra("resultCode", 0);
			intent.getSerializableExtra("message");
			if (1 == resultCode) {
				finishFragment();
			} else {
				CustomToast.makeToastById(context, R.string.operation_fail,
						Toast.LENGTH_SHORT);
			}
			sending = false;
			// 不中断，继续交给父类处理

		default:
			super.onAction(action, intent);
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Hides parts of the base chat screen that a reply does not use.
		rightButton.setVisibility(View.GONE);
		fastReplyLayout.setVisibility(View.GONE);
		titleView.setText(R.string.fast_reply_reply);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			roomId = bundle.getLong("roomId");
			actionType = bundle.getInt("actionType");
			// The referenced log becomes the list's only entry, which is why loadMore has nothing
			// to fetch.
			refLog = (MChatLog) bundle.getSerializable("refLog");
			msgLogs.add(refLog);
			
		}
	}
}
