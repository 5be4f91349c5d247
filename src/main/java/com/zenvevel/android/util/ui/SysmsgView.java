/*
 * Shows one system message in a chat list: rich text from the chat log, media, file and receiver
 * child views, and an optional button that opens a group or private chat. Callers run findViews
 * once after inflation, then setData with the log and message, then refresh. onClick reads the
 * same Sysmsg to build its intent.
 */
package com.zenvevel.android.util.ui;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.R;
import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.Sysmsg;
import com.zenvevel.android.util.text.BlossomTextUtil;
import com.zenvevel.android.view.ChatActivity;
import com.zenvevel.android.view.MulChatActivity;

import java.util.List;

public class SysmsgView extends LinearLayout implements View.OnClickListener {

	BlTextView text;
	ImgVideoView mediaView;
	FileView fileView;
	ReceiverAllView receiverAllView;
	TextView button;
	ChatLog chatLog;
	Sysmsg sysmsg;

	public SysmsgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void findViews() {
		text = (BlTextView) findViewById(R.id.text);
		button = (TextView) findViewById(R.id.btn);
		
		
		mediaView = (ImgVideoView) findViewById(R.id.picVideo);
		// Each child binds its own subviews here, so every one of these ids must exist in the
		// inflated layout or findViews throws.
		mediaView.findViews();
		
		fileView = (FileView) findViewById(R.id.file);
		fileView.bindViews();
		
		receiverAllView = (ReceiverAllView) findViewById(R.id.allRecev);
		receiverAllView.bindViews();
	}

	public final void setData(ChatLog chatLog, Sysmsg sysmsg) {
		this.chatLog = chatLog;
		this.sysmsg = sysmsg;
	}

	public final TextView getText() {
		return text;
	}

	/**
	 * Needs setData first. On any exception the error is logged and the row is cleared.
	 */
	public final void refresh() {
		try {
			String fun = sysmsg.getFun();
			// Only these two function names get the button, matching the two cases onClick
			// handles.
			if ("joinDateHall".equals(fun)
					|| "ChatWindowUI.openChatWindowNew".equals(fun)) {
				button.setVisibility(View.VISIBLE);
				button.setText(R.string.sys_chat_at_once);
			} else {
				button.setVisibility(GONE);
			}
			// Auto-linking is turned off so that only links present in the converted HTML spans
			// are clickable through LinkMovementMethod.
			text.setAutoLinkMask(0);
			text.setMovementMethod(LinkMovementMethod.getInstance());

			String content = chatLog.getContent();
			if (content == null) {
				// Logs without stored content are described by ChatManager instead.
				content = ChatManager.describeChatLog(chatLog);
			}

			SpannableStringBuilder ssb = BlossomTextUtil.fromHtmlToSpans(content);
			text.setRichText(ssb);
			button.setOnClickListener(this);

		} catch (Exception e) {
			Log.w("SysmsgView", "refresh failed", e);
			if (text != null) {
				text.setText("");
			}
			if (button != null) {
				button.setVisibility(GONE);
			}
		}
	}
	

	public final ImgVideoView getMediaView() {
		return mediaView;
	}

	public final FileView getFileView() {
		return fileView;
	}
	
	public final ReceiverAllView getReceiverAllView() {
		return receiverAllView ;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn:
			try {
				String fun = sysmsg.getFun();
				List<String> params = sysmsg.getParams();
				Intent intent = null;
				if ("joinDateHall".equals(fun)) {
					// For joinDateHall, params are room id, room type and an optional name; type
					// "conference" maps to roomType 1, anything else to 2.
					String roomType = params.get(1);
					boolean conferenceType = "conference".equals(roomType);
					intent = new Intent(getContext(), MulChatActivity.class);
					intent.putExtra("roomId", Long.valueOf(params.get(0)));
					if(params.size() >= 3)
					{
						intent.putExtra("name", params.get(2));
					}
					intent.putExtra("roomType", (conferenceType ? 1 : 2));
				} else if ("ChatWindowUI.openChatWindowNew".equals(fun)) {
					// For openChatWindowNew, params are friend id and passport; a friend unknown
					// to ChatManager gets a placeholder Friend with member flag 1.
					Long friendId = Long.valueOf(params.get(0));
					String passport = params.get(1);
					intent = new Intent(getContext(), ChatActivity.class);
					Friend friend = ChatManager.getFriend(friendId);
					if (friend == null) {
						friend = new Friend();
						friend.setFriendId(friendId);
						friend.setPassport(passport);
						friend.setMemberFlag(1);
					}
					intent.putExtra("friend", friend);
				}
				// Any exception here, such as a non-numeric id or too few params, is caught and
				// ignored, so the click does nothing.
				getContext().startActivity(intent);
			} catch (Exception e) {
			}
			break;
		}
	}
}
