/*
 * Binds one chat message row of a selectable chat list. It reads its own holder from the row
 * view's tag, looks up and resets every child view, then fills them from the MChatLog at the given
 * position. Content entries go to the main block, and reference entries, when present, go to a
 * second forwarded block; both blocks also wire the @ receiver views, whose visibility is
 * recomputed at the end. Along the way it may ask ChatManager to refresh or remove a group member
 * record, based on certification and how old the record is. Click and long-click events from the
 * children are routed back to this holder.
 */
package com.zenvevel.android.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.BaseMulChatAdapter;
import com.zenvevel.android.adapter.chat.ChatLogListener;
import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.text.BlossomTextUtil;
import com.zenvevel.android.util.ui.BlTextView;
import com.zenvevel.android.util.ui.BlossomCheckBox;
import com.zenvevel.android.util.ui.FileView;
import com.zenvevel.android.util.ui.ImgVideoView;
import com.zenvevel.android.util.ui.ReceiverAllView;
import com.zenvevel.android.util.ui.RoundImageView;

import java.util.List;

import xmpp.packet.Message;

public final class ChatMessageHolder extends BaseChatHolder {

	/**
	 * Field initializers run only after the BaseChatHolder constructor returns, so both strings
	 * rely on the inherited context already being set; notCertName is appended after the sender
	 * name and defaultRoleName is put before it.
	 */
	protected String notCertName = context.getString(R.string.room_not_cert);
	private String defaultRoleName = context.getString(R.string.room_role_0);
	
	public ChatMessageHolder(BaseMulChatAdapter adapter, Context context, List<MChatLog> logs, ChatLogListener listener) {
		super(adapter, context, logs, listener);
	}

	
	BlossomCheckBox checkBox;//多选框
	View layoutCon;//内容布局一
	RoundImageView avatar;//头像
	TextView nameView, timeView;//名称&时间
	
	BlTextView textView;//文字
	ImgVideoView picVideoView;//图片&视频
	FileView fileView;//文件
	ReceiverAllView allReceiverView;//@
	
	View layoutRef;//内容布局二
	TextView nameRefView, timeRefView;//名称&时间
	
	BlTextView textRefView;//文字
	ImgVideoView picVideoRefView;//图片&视频
	FileView fileRefView;//文件
	ReceiverAllView allReceiverRefView;//@
	
	@Override
	public final void bindView(View v, int pos) {
		// The row view's tag must already hold a ChatMessageHolder or this cast throws; every view
		// reference is looked up again on each bind and stored on that tagged instance, not
		// necessarily on this one.
		ChatMessageHolder holder = (ChatMessageHolder) v.getTag();
		
		holder.checkBox = (BlossomCheckBox) v.findViewById(R.id.check);
		
		holder.layoutCon = v.findViewById(R.id.layoutCon);
		holder.avatar = (RoundImageView) v.findViewById(R.id.avatar);
		holder.nameView = (TextView) v.findViewById(R.id.name);
		holder.timeView = (TextView) v.findViewById(R.id.time);
		
		holder.textView = (BlTextView) v.findViewById(R.id.text);
		holder.picVideoView = (ImgVideoView) v.findViewById(R.id.picVideo);
		holder.fileView = (FileView) v.findViewById(R.id.file);
		holder.allReceiverView = (ReceiverAllView) v.findViewById(R.id.allRecev);
		
		// The custom media, file and receiver views find their own children here, before any
		// content is bound into them below.
		holder.picVideoView.findViews();
		holder.fileView.bindViews();
		holder.allReceiverView.bindViews();
		
		
		holder.layoutRef = v.findViewById(R.id.layoutRef);
		holder.nameRefView = (TextView) v.findViewById(R.id.nameRef);
		holder.timeRefView = (TextView) v.findViewById(R.id.timeRef);
		
		holder.textRefView = (BlTextView) v.findViewById(R.id.textRef);
		holder.picVideoRefView = (ImgVideoView) v.findViewById(R.id.picVideoRef);
		holder.fileRefView = (FileView) v.findViewById(R.id.fileRef);
		holder.allReceiverRefView = (ReceiverAllView) v.findViewById(R.id.allRecevRef);
		
		holder.picVideoRefView.findViews();
		holder.fileRefView.bindViews();
		holder.allReceiverRefView.bindViews();
		
		
		holder.layoutCon.setOnLongClickListener(this);
		holder.layoutRef.setOnLongClickListener(this);
		holder.textView.setOnLongClickListener(this);
		holder.textRefView.setOnLongClickListener(this);
		holder.picVideoView.setOnLongClickListener(this);
		holder.picVideoRefView.setOnLongClickListener(this);
		holder.fileView.setOnLongClickListener(this);
		holder.fileRefView.setOnLongClickListener(this);
		
		// Rows are recycled, so text, backgrounds and click handlers left from an earlier message
		// are cleared first; otherwise a row without a name or image would keep showing the
		// previous one.
		holder.nameView.setText(null);
		holder.nameRefView.setText(null);
		holder.textView.setText(null);
		holder.picVideoView.setBackgroundDrawable(null);
		holder.picVideoView.setOnClickListener(null);
		holder.textRefView.setText(null);
		holder.picVideoRefView.setBackgroundDrawable(null);
		holder.picVideoRefView.setOnClickListener(null);
		
		
		MChatLog log = getLog(pos);
		long ch = log.getChatId();
		// refId is boxed and may be null; it is unboxed only in the forwarded branch below, so it
		// must be non-null whenever getLogRef has entries.
		Long refch = log.getRefId();
		
		String avatarUrl = adapter.getAvatarUrl(ch);
		
		//查询群角色验证情况
		Friend friend = ChatManager.getFriend(ch);
		if(friend != null) {
			// The member check runs only when the last check time is zero or negative and the name
			// differs from the literal below. An uncertified member triggers requestMemberInfo
			// once its update time is over 60 seconds old; a certified one with a positive update
			// time triggers requestMemberRemove once the age reaches maxTime. Example: with
			// isRunning true, maxTime is 20,000 ms, so an update 25 seconds ago gives 25,000 >=
			// 20,000 and the remove request is sent; with isRunning false the wait is 43,200,000
			// ms.
			if(friend.getLastCheckTime() <= 0) {
				long chatId = friend.getFriendId();
				long curTime = System.currentTimeMillis();
				long maxTime = BlossomApp.isRunning ? 20 * 1000 : 12 * 60 * 60 * 1000;//检测间隔：isRunning时20秒，否则12小时
				if (!TextUtils.equals("网客", friend.getName())) {
					if (!friend.isCertName()) {//没有验证的情况时
						if ((curTime - friend.getUpdateTime()) > 60 * 1000) {
							ChatManager.requestMemberInfo(chatId, null);// 获取群用户信息
						}
					} else if (friend.getUpdateTime() > 0 && (curTime - friend.getUpdateTime()) >= maxTime) {
						ChatManager.requestMemberRemove(chatId);
					}
				}
			}
		}
		

		// The checkbox is shown with the log's stored check state only while the adapter reports
		// descendant focus; otherwise GONE removes it from the layout.
		if(adapter.isDescendantFocus()) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(log.isCheck());
		}else {
			holder.checkBox.setVisibility(View.GONE);
		}
		
		// Each clickable child carries its row position under TAG_POS, because this holder is
		// passed as the shared click and long-click listener for all of them.
		holder.textView.setTag(R.id.TAG_POS, pos);
		holder.textRefView.setTag(R.id.TAG_POS, pos);
		holder.picVideoView.setTag(R.id.TAG_POS, pos);
		holder.picVideoRefView.setTag(R.id.TAG_POS, pos);
		holder.fileView.setTag(R.id.TAG_POS, pos);
		holder.fileRefView.setTag(R.id.TAG_POS, pos);
		
		// The avatar stores the position as its plain tag rather than under TAG_POS.
		holder.avatar.setTag(pos);
		holder.avatar.setOnClickListener(this);
		
		// The avatar is loaded at 120x120 from the URL after its host is replaced, with
		// R.drawable.man passed for both resource arguments.
		ImageLoader.displayImageWithResources(holder.avatar, BlossomTextUtil.replaceHostDomain(avatarUrl), 120, 120, R.drawable.man, R.drawable.man);
		
		List<ChatLog> logCon = log.getLogCon();
		List<ChatLog> logRef = log.getLogRef();
		
		//设置点击并长按
		holder.layoutCon.setTag(R.id.TAG_POS, pos);
		holder.layoutCon.setOnClickListener(this);
		holder.layoutCon.setOnLongClickListener(this);
		
		holder.layoutRef.setTag(R.id.TAG_POS, pos);
		holder.layoutRef.setOnClickListener(this);
		holder.layoutRef.setOnLongClickListener(this);
		
		
		//设置抄送view文本
		holder.allReceiverView.setRightContent(log, false, this);
		holder.allReceiverRefView.setRightContent(log, true, this);
		
		// The left @ part is filled only for a Message.Type.chat log with a non-empty CC string;
		// in every other case it is hidden, so a recycled row does not keep an earlier list.
		if(!TextUtils.isEmpty(log.getCCString()) && Message.Type.chat == log.getChatType())	{
			holder.allReceiverView.setLeftContent(log.getCCString(), log, this);
			holder.allReceiverView.setLeftVisible(true);
		}else {
			holder.allReceiverView.setLeftVisible(false);
		}
		
		
		
		//绑定内容
		if(GlobalState.isListEmpty(logCon)) {
			//空记录时
			long create = log.getCreatedTime();
			// With no content entries the row falls back to bindHeader, which is given the log's
			// creation time instead of a message time.
			bindHeader(ch,//群ID,
					create,//创建时间
					holder.nameView,//用户名
					holder.timeView,//时间
					holder.allReceiverView,//@
					holder.picVideoView,//图片等
					holder.fileView//文件
					);
		}else {
			
			// Content entries are rendered into the text, media and file views; the time comes
			// from the log itself, unlike the forwarded block, which takes it from its first
			// entry.
			bindMessage(logCon, holder.textView, holder.allReceiverView, holder.picVideoView, holder.fileView);
			bindLogTime(log, holder.timeView);
			
			//角色
			Integer role = log.getSenderRole();
			// The shown name is built as role prefix + name + cert suffix. Example: role 0 with a
			// certified member gives defaultRoleName + name; a null or non-zero role with a
			// missing or uncertified Friend gives name + notCertName.
			String roleName = (role != null && 0 == role) ? defaultRoleName : "";
			
			//设置用户名
			String name = getFriendName(ch);
			
			//判断群用户是否验证
			Friend currentFriend = ChatManager.getFriend(ch);
			String cert = (currentFriend != null && currentFriend.isCertName()) ? "" : notCertName;
			
			
			holder.nameView.setText(roleName + name + cert);
		}

		// The forwarded block is hidden when there are no reference entries; otherwise it shows
		// them, with the sender name resolved from refId.
		if(GlobalState.isListEmpty(logRef)) {
			//非转发
			holder.layoutRef.setVisibility(View.GONE);
		}else {
			
			holder.layoutRef.setVisibility(View.VISIBLE);
			long create = refch;
			
			bindMessage(logRef, holder.textRefView, holder.allReceiverRefView, holder.picVideoRefView, holder.fileRefView);
			bindChatTime(logRef.get(0), holder.timeRefView);
			
			holder.nameRefView.setText(getFriendName(create));
		}

		//更新右边抄送显隐
		holder.allReceiverView.updateVisibility();
		// Both receiver views recompute their visibility last, after every setRightContent,
		// setLeftVisible and bindMessage call above has taken effect.
		holder.allReceiverRefView.updateVisibility();
	}
}
