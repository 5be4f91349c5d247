/*
 * Composes one message for several chat targets at once on top of the AbsMulChatFm chat screen.
 * onCreate picks the mode from "type": 3 takes a prepared target set, 1 starts from one target,
 * and 2 starts empty. In modes 1 and 2, forwarded logs of types 1 to 3 become attachments in
 * chatItems. The fwBar opens a chooser whose result replaces targets. sendText validates, then
 * sendTextMessage builds one MChatLog whose body joins text, attachments and forwarded logs, lists
 * every target in cc, and passes it to sendLog.
 */
package com.zenvevel.android.fragments.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.ChatManager;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.BaseMulChatAdapter;
import com.zenvevel.android.adapter.chat.MemberChatAdapter;
import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.data.ChatTarget;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.data.Room;
import com.zenvevel.android.util.json.JsonUtil;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.BlossomTextUtil;
import com.zenvevel.android.util.text.LongSparseArray;
import com.zenvevel.android.util.text.TimeUtil;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.view.PublicFmActivity;

import java.util.List;

import xmpp.packet.Message;

public class GroupSendFm extends AbsMulChatFm implements View.OnClickListener {
	/** logger */
	private final Logger logger = new Logger("GroupSendFm");
	/**
	 * Nulled in onCreate for modes 1 and 2 once its attachments are moved, so in those modes
	 * sendTextMessage no longer adds these logs to the body.
	 */
	private List<ChatLog> forwardLogs;
	/**
	 * Starts at 2, but onCreate overwrites it whenever arguments exist. When "type" is absent,
	 * Bundle.getInt gives 0, which selects the last title.
	 */
	private int type = 2;
	private ChatTarget target;
	/**
	 * Recipients keyed by ChatTarget.getKey(); when cc is built, type 0 entries are read as Friend
	 * and the rest as Room.
	 */
	private LongSparseArray<ChatTarget> targets = new LongSparseArray<ChatTarget>();
	private String content;

	/**
	 * Counts type 1 targets and stops at the eleventh, showing a toast and returning true, so at
	 * most 10 rooms pass. Friends are not counted, and null entries are only logged.
	 */
	private boolean hasTooManyRooms() {
		boolean greater = false;
		if (targets == null) {
			return greater;
		}
		int rooms = 0;
		final int size = targets.size();
		for (int i = 0; i < size; i++) {
			ChatTarget t = targets.valueAt(i);
			if (t == null) {
				logger.warn("isRoomOverSize", "null");
			} else if (1 == t.getType()) {
				rooms++;
				if (rooms > 10) {
					CustomToast.makeToastById(context,
							R.string.rooms_over_size, Toast.LENGTH_SHORT);
					greater = true;
					break;
				}
			}
		}
		return greater;
	}

	/**
	 * Joins member names with '、' and appends the count, so targets A, B, C give "A、B、C(3)". Null
	 * entries before the last are skipped but still counted in the size. An exception is logged
	 * with the index reached, and the text built so far is returned.
	 */
	private String getNameText(LongSparseArray<ChatTarget> targets) {
		int i = 0;
		StringBuffer sb = new StringBuffer();
		try {
			final int size = targets.size();
			if (size == 0) {
				return "";
			}
			for (; i < size - 1; i++) {
				ChatTarget t = targets.valueAt(i);
				if (t != null) {
					sb.append(t.getMemberName()).append("、");
				}
			}
			sb.append(targets.valueAt(size - 1).getMemberName());
			sb.append("(").append(size).append(")");
		} catch (Exception e) {
			logger.logError("getNameText" + i, e.toString());
		}
		return sb.toString();
	}

	/**
	 * Writes every target's address into cc, comma-separated in array order, and sets To to the
	 * last one. For example, a friend passport p followed by a room jid r gives cc "p,r" and To r.
	 * With no targets, cc is cleared on both the log and its message.
	 */
	private void addReceivers(MChatLog log, LongSparseArray<ChatTarget> targets) {
		try {
			if (log != null && targets != null && targets.size() > 0) {
				StringBuffer sb = new StringBuffer();
				final int size = targets.size();
				for (int i = 0; i < size - 1; i++) {
					ChatTarget t = targets.valueAt(i);
					if (t != null) {
						if (t.getType() == 0) {
							Friend f = (Friend) t;
							sb.append(f.getPassport()).append(",");
						} else {
							Room r = (Room) t;
							sb.append(r.getRoomJid()).append(",");
						}
					}
				}
				ChatTarget t = targets.valueAt(size - 1);
				if (t.getType() == 0) {
					Friend f = (Friend) t;
					sb.append(f.getPassport());
					log.setTo(f.getPassport());
				} else {
					Room r = (Room) t;
					sb.append(r.getRoomJid());
					log.setTo(r.getRoomJid());
				}
				log.setCc(sb.toString());
				log.getMsg().setCc(log.getCc());
			} else {
				log.setCc(null);
				log.getMsg().setCc("");
			}
		} catch (Exception e) {
			logger.logError("addRecevers", e.toString());
		}
	}

	public final void onAttachmentChanged() {
	}

	@Override
	public final void sendTextMessage(String text) {
		MChatLog log = createChatLog();
		pendingLog = log;
		ChatLog l = new ChatLog();
		l.setCreatedTime(log.getMsgTime());
		l.setContent(text);

		// filterContent checks a separate ChatLog that holds only the text; false abandons the
		// whole send, attachments included.
		if (!filterContent(l)) {
			return;
		}
		String tt = l.getContent();
		String formatText = BlossomTextUtil
				.linkifyEmails(BlossomTextUtil.linkifyUrls(tt));
		l.setContent(formatText);
		// Body order is attachments from chatItems, then forwarded logs; the text is placed in
		// front below.
		List<ChatLog> logCon = log.getLogCon();
		logCon.addAll(chatItems);
		if (!GlobalState.isListEmpty(forwardLogs)) {
			logCon.addAll(forwardLogs);
		}
		if (!TextUtils.isEmpty(formatText)) {
			if (logCon.size() > 0) {
				ChatLog f = GlobalState.isListEmpty(forwardLogs) ? null
						: forwardLogs.get(0);
				// When the first forwarded log has type 0, the text goes inside it: the two are
				// joined by a newline, and newlines become <br>. Otherwise the text is its own
				// first entry.
				if (f != null && f.getType() == 0) {
					f.setContent(formatText + "\n" + f.getContent());
					f.setContent(f.getContent().replace("\n", "<br>"));
				} else {
					logCon.add(0, l);
				}
			} else {
				logCon.add(l);
			}
		}
		Message msg = log.getMsg();
		String body = ChatManager.joinChatLogs(log.getLogCon());
		msg.setBody(body);
		// Runs after the body is set; the cc it writes is copied onto the message before the
		// message is serialized into src.
		addReceivers(log, targets);
		long sTime = BlossomApp.startTime;
		log.setCreatedTime(TimeUtil.millisSince(Long.valueOf(sTime)));
		log.setMsgTime(log.getCreatedTime());
		long now = System.currentTimeMillis();
		// Keeps the low 16 bits of the clock and adds 990000000, so ids fall in
		// 990000000..990065535; a low part of 0x1234 gives 990004660.
		int mid = (int) (now & 0x000000000000FFFF) + 990000000;
		log.setMsgId(mid);

		// Runs after addReceivers, so in mode 1 To becomes the original target rather than the
		// last entry in targets.
		if (target != null) {
			log.setRoomId(target.getRoomId());
			log.setFriendMemId(target.getFriendId());
			if (target.getType() == 0) {
				Friend f = (Friend) target;
				log.setTo(f.getPassport());
			} else {
				Room r = (Room) target;
				log.setTo(r.getRoomJid());
			}
		}
		log.setSrc(JsonUtil.toJson(msg));
		sendLog(log);
		msgLogs.add(log);
		adapter.notifyDataSetChanged();
		chatListView.setSelection(msgLogs.size());
		// Attachments are cleared only after the log is sent and shown.
		chatItems.clear();
		refreshAttachmentBar();
	}

	@Override
	protected final void sendText() {
		// Checks run in order: room limit, at least one target, text length after stripping
		// whitespace, then at most 5 images and at most 5 videos.
		if (hasTooManyRooms()) {
			return;
		}
		if (targets == null || targets.size() == 0) {
			CustomToast.makeToastById(context,
					R.string.group_not_found_recv, Toast.LENGTH_SHORT);
			return;
		}
		String content = chatEdit.getText().toString();
		byte[] utf = content.getBytes();
		String text = BlossomTextUtil.stripWhitespace(utf, utf.length);
		int count = text.length();
		// Empty text is accepted when attachments exist. Empty text with none only shows a toast,
		// and the input is still cleared. The length and attachment-count failures return early,
		// so the typed text stays for editing.
		if (count <= 0 && GlobalState.isListEmpty(chatItems)) {
			CustomToast.makeToastById(context,
					R.string.chat_empty_text, Toast.LENGTH_SHORT);
		} else if (count > 8000) {
			CustomToast.makeToastById(context,
					R.string.chat_text_out_of_size, Toast.LENGTH_SHORT);
			return;
		} else {
			int imgCount = countImages();
			if (imgCount > 5) {
				CustomToast.makeToastById(context,
						R.string.chat_img_max_size, Toast.LENGTH_LONG);
				return;
			}
			int videoCount = countVideos();
			if (videoCount > 5) {
				CustomToast.makeToastById(context,
						R.string.chat_video_max_size, Toast.LENGTH_LONG);
				return;
			}
			sendTextMessage(text);
		}
		clearInput();
	}

	@Override
	public final BaseMulChatAdapter createAdapter() {
		return new MemberChatAdapter(this.getActivity(), msgLogs, this);
	}

	@Override
	public final Message.Type getChatType() {
		return Message.Type.chat;
	}

	@Override
	public final ChatTarget getChatTarget() {
		return null;
	}

	@Override
	public final boolean initBottomBar() {
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Locked because loadMore has nothing to load.
		pullDownView.setHeaderLocked(true);
		forwardBar.setVisibility(View.VISIBLE);
		fastReplyLayout.setVisibility(View.GONE);
		rightButton.setVisibility(View.INVISIBLE);
		attBar.setVisibility(View.VISIBLE);
		// The title depends on the mode: 1, 2, or anything else, including 0 from a missing
		// argument.
		if (1 == type) {
			titleView.setText(R.string.group_title_cc);
		} else if (2 == type) {
			titleView.setText(R.string.group_title_fw);
		} else {
			titleView.setText(R.string.group_title_reply_all);
		}
		chatEdit.setText(content);
		// Uses targets as set in onCreate; onActivityResult refreshes the names after a new pick.
		namesView.setText(getNameText(targets));
		if (GlobalState.isListEmpty(chatItems)) {
			attBar.setVisibility(View.GONE);
		} else {
			attBar.setVisibility(View.VISIBLE);
			attNumView.setText(String.valueOf(chatItems.size()));
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 111:
			if (Activity.RESULT_OK == resultCode && data != null) {
				// Request 111 is the chooser started from the fwBar click. The old set is cleared
				// and replaced by a copy of the returned set, taken first: the returned set can be
				// the very array this screen handed to the chooser (extras passed unparcelled).
				LongSparseArray<ChatTarget> tars = (LongSparseArray<ChatTarget>) data
						.getSerializableExtra("targets");
				if (tars != null) {
					tars = tars.copy();
					if (targets != null) {
						targets.clear();
					}
					targets = tars;
					namesView.setText(getNameText(targets));
					// Called here only to show the warning toast; sendText checks the limit again
					// before sending.
					hasTooManyRooms();
				}
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public final void onRightAction() {
	}

	/**
	 * A group send has no history, so pulling down loads nothing.
	 */
	@Override
	public final void loadMore() {
		pullDownView.settleAtHeader();
	}

	@Override
	public void onClick(View view) {
		if (view == null) {
			return;
		}
		int id = view.getId();
		switch (id) {
		case R.id.fwBar:
			Intent intent = new Intent(context, PublicFmActivity.class);
			// The current set goes to the chooser, whose result returns under request code 111.
			intent.putExtra("targets", targets);
			intent.putExtra("Class",
					ChatChooseFriendsFm.class);
			intent.putExtra("slideToFinish", false);
			startActivityForResult(intent, 111);
			break;
		default:
			super.onClick(view);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = getArguments();
		if (data != null) {
			type = data.getInt("type");
			forwardLogs = (List<ChatLog>) data.getSerializable("list");
			content = data.getString("content");
			switch (type) {
			// Mode 3 replaces targets and returns early, so its forwarded logs stay in forwardLogs
			// and are merged at send time rather than turned into attachments.
			case 3:
				targets = (LongSparseArray<ChatTarget>) data
						.getSerializable("targets");
				return;
			case 1:
				target = (ChatTarget) data.getSerializable("target");
				// Mode 1 seeds targets with the single target under its key, so the name bar and
				// chooser start with it.
				targets.put(target.getKey(), target);
				break;
			case 2:
				break;
			default:
				// Unknown modes keep forwardLogs and content but add no targets.
				return;
			}
			if (GlobalState.isListEmpty(forwardLogs)) {
				return;
			}
			for (ChatLog log : forwardLogs) {
				int logType = log.getType();
				// Only log types 1, 2 and 3 move to chatItems; logs of other types are lost when
				// forwardLogs is nulled below.
				if (2 == logType
						|| 1 == logType
						|| 3 == logType) {
					chatItems.add(log);
				}
			}
			// Nulled so sendTextMessage does not add the same logs to the body a second time.
			forwardLogs = null;
		}
	}
}
