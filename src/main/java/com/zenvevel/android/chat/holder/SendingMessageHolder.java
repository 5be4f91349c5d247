/*
 * Binds a chat row that also shows send state. It follows the same steps as a plain message row:
 * tag lookup, view reset, a content block and a forwarded block, and the @ receiver views. It adds
 * a resend icon and a progress bar, chosen from the log's ready value. The sender name is shown as
 * is, with no role or certification text, and no member check is made. Children carry their
 * position as tags and report clicks and long clicks to this holder.
 */
package com.zenvevel.android.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.BaseMulChatAdapter;
import com.zenvevel.android.adapter.chat.ChatLogListener;
import com.zenvevel.android.data.ChatLog;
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

public final class SendingMessageHolder extends BaseChatHolder {
	
	public SendingMessageHolder(BaseMulChatAdapter adapter, Context context, List<MChatLog> logs, ChatLogListener listener) {
		super(adapter, context, logs, listener);
	}

	/**
	 * The resend icon and the progress bar are switched at the end of bindView from the value
	 * returned by getReady.
	 */
	ImageView resendIcon;//重发
	ProgressBar progressBar;//进度条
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
		// The tag must already hold a SendingMessageHolder or this cast throws; view references
		// are refetched on every bind.
		SendingMessageHolder holder = (SendingMessageHolder) v.getTag();
		
		holder.resendIcon = (ImageView) v.findViewById(R.id.resend);
		holder.progressBar = (ProgressBar) v.findViewById(R.id.pb);
		holder.checkBox = (BlossomCheckBox) v.findViewById(R.id.check);
		
		holder.layoutCon = v.findViewById(R.id.layoutCon);
		holder.avatar = (RoundImageView) v.findViewById(R.id.avatar);
		holder.nameView = (TextView) v.findViewById(R.id.name);
		holder.timeView = (TextView) v.findViewById(R.id.time);
		
		holder.textView = (BlTextView) v.findViewById(R.id.text);
		holder.picVideoView = (ImgVideoView) v.findViewById(R.id.picVideo);
		holder.fileView = (FileView) v.findViewById(R.id.file);
		holder.allReceiverView = (ReceiverAllView) v.findViewById(R.id.allRecev);
		
		holder.picVideoView.findViews();
		// Both the main and the forwarded media views get the same mask style value right after
		// their children are found.
		holder.picVideoView.setMaskStyle(1);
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
		holder.picVideoRefView.setMaskStyle(1);
		holder.fileRefView.bindViews();
		holder.allReceiverRefView.bindViews();
		
		
		//长按
		holder.layoutCon.setOnLongClickListener(this);
		holder.layoutRef.setOnLongClickListener(this);
		holder.textView.setOnLongClickListener(this);
		holder.textRefView.setOnLongClickListener(this);
		holder.picVideoView.setOnLongClickListener(this);
		holder.picVideoRefView.setOnLongClickListener(this);
		holder.fileView.setOnLongClickListener(this);
		holder.fileRefView.setOnLongClickListener(this);
		
		
		//复位
		holder.textView.setText(null);
		// Recycled rows keep the previous message's text, background and click handler, so these
		// are cleared before the new log is bound.
		holder.picVideoView.setBackgroundDrawable(null);
		holder.picVideoView.setOnClickListener(null);
		holder.nameView.setText(null);
		holder.nameRefView.setText(null);
		holder.textRefView.setText(null);
		holder.picVideoRefView.setBackgroundDrawable(null);
		holder.picVideoRefView.setOnClickListener(null);
		
		
		//数据，记录
		MChatLog log = getLog(pos);
		long ch = log.getChatId();
		// refId is unboxed only in the forwarded branch, so it must be non-null whenever getLogRef
		// has entries.
		Long refch = log.getRefId();
		
		String avatarUrl = adapter.getAvatarUrl(ch);
		// The avatar is loaded straight from the chat id's URL, with no member lookup as in the
		// plain message row.
		ImageLoader.displayImageWithResources(holder.avatar, BlossomTextUtil.replaceHostDomain(avatarUrl), 120, 120, R.drawable.man, R.drawable.man);

		List<ChatLog> logCon = log.getLogCon();
		List<ChatLog> logRef = log.getLogRef();
		
		// The checkbox appears, with the log's check state, only while the adapter reports
		// descendant focus.
		if(adapter.isDescendantFocus()) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(log.isCheck());
		}else {
			holder.checkBox.setVisibility(View.GONE);
		}
		
		//设置TAG
		holder.textView.setTag(R.id.TAG_POS, pos);
		// Positions are stored under TAG_POS because this holder is the single click and
		// long-click listener for all these children.
		holder.textRefView.setTag(R.id.TAG_POS, pos);
		holder.picVideoView.setTag(R.id.TAG_POS, pos);
		holder.picVideoRefView.setTag(R.id.TAG_POS, pos);
		holder.fileView.setTag(R.id.TAG_POS, pos);
		holder.fileRefView.setTag(R.id.TAG_POS, pos);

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
		
		// The left @ part is shown only for a Message.Type.chat log with a non-empty CC string,
		// and is hidden otherwise so stale content does not linger.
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
			// With no content entries, bindHeader fills the header using the log's creation time.
			bindHeader(ch,//群ID,
					create,//创建时间
					holder.nameView,//用户名
					holder.timeView,//时间 
					holder.allReceiverView,//@
					holder.picVideoView,//图片等
					holder.fileView//文件
					);
		}else {
			
			// The content entries fill the text, media and file views, and the name is set without
			// any role or certification text.
			bindMessage(logCon, holder.textView, holder.allReceiverView, holder.picVideoView, holder.fileView);
			bindLogTime(log, holder.timeView);
			
			String name = getFriendName(ch);
			holder.nameView.setText(name);
		}

		// The forwarded block is shown only when there are reference entries; its time comes from
		// the first of them and its name from refId.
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
		// Visibility is recomputed only after all content and CC settings above have been applied.
		holder.allReceiverRefView.updateVisibility();
		
		
		
		// The ready value is read as three states: 1 hides both indicators, 0 shows the resend
		// icon, and any other value shows the progress bar. Example: a value of 2 falls into the
		// last branch and shows only the progress bar.
		int read = log.getReady();//1.已发送,0.未发送 other.正在发送
		if(1 == read) {
			
			holder.resendIcon.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			
		}else if(0 == read) {
			
			holder.resendIcon.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.GONE);
			
			//重发
			holder.resendIcon.setTag(pos);
			// The resend icon gets the position as its plain tag, and this holder as its click
			// listener, only in the unsent state; in the other states it is hidden with GONE.
			holder.resendIcon.setOnClickListener(this);
			
		}else {
			
			holder.resendIcon.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
			
		}
	}
}
