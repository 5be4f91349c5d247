/*
 * Binds a system message row. A SysmsgView renders the first content entry as text, while the
 * entry types decide which one attachment (image, video or file) is shown and whether the right CC
 * part appears. The avatar and name come from the log's chat id, and the time from the log itself.
 * The whole bind runs inside a try block that only prints failures.
 */
package com.zenvevel.android.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.BaseMulChatAdapter;
import com.zenvevel.android.adapter.chat.ChatLogListener;
import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.text.BlossomTextUtil;
import com.zenvevel.android.util.ui.FileView;
import com.zenvevel.android.util.ui.ImgVideoView;
import com.zenvevel.android.util.ui.ReceiverAllView;
import com.zenvevel.android.util.ui.RoundImageView;
import com.zenvevel.android.util.ui.SysmsgView;

import java.util.List;

public final class SysmsgHolder extends BaseChatHolder {

	public SysmsgHolder(BaseMulChatAdapter adapter, Context context, List<MChatLog> logs, ChatLogListener listener) {
		super(adapter, context, logs, listener);
	}
	
	RoundImageView avatar;
	TextView nameView;
	TextView timeView;
	SysmsgView sysLayout;
	
	@Override
	public final void bindView(View v, int pos) {
		
		// Any exception during binding is caught and its stack trace printed, so a failure leaves
		// the row partly bound instead of propagating to the list.
		try{
			
			SysmsgHolder holder = (SysmsgHolder) v.getTag();
			
			//初始化
			holder.avatar = (RoundImageView) v.findViewById(R.id.avatar);
			holder.nameView = (TextView) v.findViewById(R.id.name);
			holder.timeView = (TextView) v.findViewById(R.id.time);
			holder.sysLayout = (SysmsgView) v.findViewById(R.id.sysLayout);
			holder.sysLayout.findViews();
			
			//长按
			holder.sysLayout.getText().setOnLongClickListener(this);
			
			//数据，记录
			MChatLog log = getLog(pos);
			// firstLog is null for a missing or empty content list, and it decides whether the
			// text view is shown.
			ChatLog firstLog = (log.getLogCon() == null || log.getLogCon().isEmpty()) ? null : log.getLogCon().get(0);
			
			log.getChatId();
			
			List<ChatLog> list = log.getLogCon();
			
			//获取内容控件
			SysmsgView sv = holder.sysLayout;
			// The media, file and CC views belong to the SysmsgView and are filled by entry type
			// further down.
			ImgVideoView civ = sv.getMediaView();//图片视频
			FileView fileView = sv.getFileView();//文件
			ReceiverAllView receiv = sv.getReceiverAllView();//抄送
			
			//设置TAG
			holder.sysLayout.getText().setTag(R.id.TAG_POS, pos);
			holder.sysLayout.setTag(R.id.TAG_POS, pos);
			
			//绘制文本
			if(firstLog != null) {
				// The text is shown only when a first entry exists, with that entry and its sys
				// value passed to setData; refresh runs afterwards in both cases.
				holder.sysLayout.getText().setVisibility(View.VISIBLE);
				holder.sysLayout.setData(firstLog, firstLog.getSys());
			}else {
				holder.sysLayout.getText().setVisibility(View.GONE);
			}
			
			holder.avatar.setTag(pos);
			holder.avatar.setOnClickListener(this);
			
			
			//刷新文本
			holder.sysLayout.refresh();
			
			//设置头像
			String avatarUrl = adapter.getAvatarUrl(log.getChatId());
			
			ImageLoader.displayImageWithResources(holder.avatar, BlossomTextUtil.replaceHostDomain(avatarUrl), 120, 120, R.drawable.man, R.drawable.man);
			
			//设置时间控件
			bindLogTime(log, holder.timeView);
			
			//设置用户名
			String name = getFriendName(log.getChatId());
			holder.nameView.setText(name);
			
			//设置抄送view文本
			receiv.setRightContent(log, false, this);
			
			if(list != null && list.size() != 0) {
				ChatLog c = list.get(0);
				
				// All attachment views and both CC parts are hidden first, so only what the type
				// switch turns on stays visible.
				receiv.setRightVisible(false);
				receiv.setLeftVisible(false);
				fileView.setVisibility(View.GONE);
				civ.setVisibility(View.GONE);
				
				int len = list.size();
				// The first entry's type picks the layout: 1 image, 2 file, 3 video, and each of
				// these shows the right CC part when more entries follow. Any other type uses a
				// second entry as the attachment and needs a third entry before the right CC part
				// shows. Example: types [0, 1, 0] give len 3, the image is bound from the second
				// entry, and 3 > 2 shows the right CC part.
				switch(c.getType()) {
					default://其他类型
						
						if(len > 1) {
							ChatLog l = list.get(1);
							
							if(2 == l.getType()) {//文件
								bindFile(l, fileView);
								fileView.setVisibility(View.VISIBLE);
							}else if(1 == l.getType()) {//图片
								bindImage(l, civ);
								civ.setVisibility(View.VISIBLE);
							}else if(3 == l.getType()) {//视频
								bindVideo(l, civ);
								civ.setVisibility(View.VISIBLE);
							}
							
							if(len > 2) {//抄送
								receiv.setRightVisible(true);
							}
						}
						
						break;
					case 1://图片
						
						bindImage(c, civ);
						if(len > 1) {
							receiv.setRightVisible(true);
						}
						civ.setVisibility(View.VISIBLE);
						
						break;
					case 2://文件
						
						bindFile(c, fileView);
						if(len > 1) {
							receiv.setRightVisible(true);
						}
						fileView.setVisibility(View.VISIBLE);
						
						break;
					case 3://视频
						
						bindVideo(c, civ);
						if(len > 1) {
							receiv.setRightVisible(true);
						}
						civ.setVisibility(View.VISIBLE);
						
						break;
				}
				
				//更新右边抄送显隐
				receiv.updateVisibility();
			}
			
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
}
