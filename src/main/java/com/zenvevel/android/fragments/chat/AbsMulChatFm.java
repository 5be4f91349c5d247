/*
 * Base fragment for a chat screen that shows a list of multi-part messages above an input bar.
 * onCreateView inflates the shared layout, registers the fragment itself as click, touch, scroll
 * and item listener, asks the subclass for its bottom bar and adapter, and resends messages in
 * msgLogs whose ready state is not 1. Picked images and videos are wrapped as ChatLog items in
 * chatItems and shown as a counter on the attachment bar. sendText checks them together with the
 * typed text before the subclass's sendTextMessage sends them. Service results arrive through
 * onAction and refresh the list, update upload percentages or open follow-up screens.
 */
package com.zenvevel.android.fragments.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.BaseMulChatAdapter;
import com.zenvevel.android.adapter.chat.ChatLogListener;
import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.data.ChatTarget;
import com.zenvevel.android.data.DocumentResult;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.data.Room;
import com.zenvevel.android.data.Video;
import com.zenvevel.android.data.VideoUploadProgress;
import com.zenvevel.android.db.DbRoomManager;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.util.file.FileUtils;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.json.JsonUtil;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.BlossomTextUtil;
import com.zenvevel.android.util.text.LongSparseArray;
import com.zenvevel.android.util.text.TimeUtil;
import com.zenvevel.android.util.ui.AccountPanel;
import com.zenvevel.android.util.ui.BlossomChatEdit;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.ColorMatrices;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.util.ui.LoadMoreListener;
import com.zenvevel.android.util.ui.ProgressUtil;
import com.zenvevel.android.util.ui.ReboundFrameLayout;
import com.zenvevel.android.view.AbsChatActivity;
import com.zenvevel.android.view.GroupSendActivity;
import com.zenvevel.android.view.PublicFmActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import xmpp.util.XmppEscape;
import xmpp.packet.Message;

/**
 * Subclasses supply the adapter, chat type, chat target, bottom bar setup, right-button action and
 * the actual sending of text; input, attachment and list handling are shared here.
 */
public abstract class AbsMulChatFm extends AbsCtrlChatFm implements OnClickListener, OnTouchListener, OnScrollListener, OnItemClickListener, ChatLogListener,
		LoadMoreListener
{
	private static final Logger		LOG					= new Logger("AbsMulChatFm");

	protected TextView				leftButton;
	protected TextView				titleView;
	protected TextView				rightButton;
	protected ImageView				newMsgIcon;
	protected View					fastReplyLayout;
	protected TextView				btnR1View;
	protected TextView				dotView;
	protected ReboundFrameLayout	pullDownView;
	protected AccountPanel			chatListView;
	protected BaseMulChatAdapter	adapter;

	protected BlossomChatEdit		chatEdit;
	protected BlossomTextView		sendButton;
	protected BlossomTextView		emojiButton;
	protected BlossomTextView		keyboardButton;
	protected BlossomTextView		addButton;
    
    protected TextView              tipsView;
	protected View					ctrlBar;
	protected View					forwardBar;
	protected View					attBar;
	protected TextView				namesView;
	protected TextView				addTextView;
	protected TextView				attNumView;
	protected View					moreBar;
	protected TextView				moreDelView;

	/**
	 * Used by createChatLog for non-chat messages, both as the room id and, as a string, as the
	 * recipient; it stays -1 until a subclass assigns it.
	 */
	protected long					roomId				= -1;

	/**
	 * Passed to setHeaderLocked when the view is built and again on every refreshList.
	 */
	protected boolean				pullDownEnabled		= false;
	/**
	 * Messages backing the list; onItemClick indexes it by adapter position, and onAction and the
	 * resend loop scan it from the last entry back to the first.
	 */
	protected final List<MChatLog>	msgLogs				= new ArrayList<MChatLog>();
	/**
	 * Attachments waiting to be sent, type 1 for images and type 3 for videos; not final because
	 * onActivityResult swaps in the list returned by the documents screen.
	 */
	protected List<ChatLog>			chatItems			= new ArrayList<ChatLog>();
	protected String				title;
	protected PullDownStateListener	panelSwitcher;
	protected MChatLog				pendingLog;
	/**
	 * Set to 1 when a cc lookup is started in onItemSelected.
	 */
	protected int					ccState;
	/**
	 * Selects which branch refreshList takes; refreshList resets it to false each time.
	 */
	protected boolean				scrollPending		= false;
	protected Message.Type			chatType;
	
	/**
	 * Values accepted by updateTipsState; constant initializers make them usable as case labels.
	 */
	public final int				stateIdle			= 0;
	public final int				stateBusy			= 1;
	public final int				stateDone			= 2;
	

	/**
	 * Last state reported to onScrollStateChanged.
	 */
	int								scrollState			= OnScrollListener.SCROLL_STATE_IDLE;

	/**
	 * Subtracted from the adapter's count in refreshList to choose the row to keep in view after
	 * loading.
	 */
	protected int					headerCount 		= 0;

	public AbsMulChatFm(){
	}

	
    /**
     * Idle hides the tips line; busy shows the network error and makes the line clickable so
     * onClick can open Wi-Fi settings; done shows the official-account notice and removes the
     * click handler. Any other value leaves the line unchanged.
     */
    private void updateTipsState(int state)
    {
        switch (state)
        {
        case stateIdle:
            tipsView.setVisibility(View.GONE);
            break;
        case stateBusy:
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(R.string.network_error_tips);
            tipsView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alert, 0, R.drawable.more_icon, 0);
            tipsView.setOnClickListener(this);
            break;
        case stateDone:
            tipsView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.official_icon, 0, 0, 0);
            tipsView.setOnClickListener(null);
            tipsView.setText(R.string.official_tips);
            tipsView.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }

    /**
     * Builds an outgoing message shell: an empty content list, inOut 1, ready 2, and a creation
     * time taken relative to BlossomApp.startTime that also serves as the message time.
     */
    public final MChatLog createChatLog()
    {
        final Message.Type chatType = getChatType();

        MChatLog log = new MChatLog();
        Message msg = new Message();

        log.setLogCon(new ArrayList<ChatLog>());
        log.setMsg(msg);
        log.setChatType(chatType);
        log.setCreatedTime(TimeUtil.millisSince(BlossomApp.startTime));
        log.setMsgTime(log.getCreatedTime());
        log.setInOut(1); // 我发给他人
        log.setUserMemId(ChatManager.currentUser.getMemberId());
        log.setReady(2);
        long chatId = ChatManager.currentUser.getMemberId();
        log.setChatId(chatId);
        // For one-to-one chat the recipient is the friend's passport; any other type is addressed
        // to the room id, so a group log created while roomId is still -1 is sent to "-1".
        if (Message.Type.chat == chatType) // 单聊
        {
            log.setFriendMemId(ChatManager.selfFriend.getFriendId());
            log.setTo(ChatManager.selfFriend.getPassport());
        }
        else
        // 群聊
        {
            log.setFriendMemId(ChatManager.currentUser.getMemberId());
            log.setRoomId(roomId);
            log.setTo(String.valueOf(roomId));
        }
        msg.setTo(log.getTo());
        msg.setType(chatType.name());
        msg.setFrom(ChatManager.toJidWithDomain(ChatManager.currentUser.getPassport()));
        // The body is formatted here while the log's content list is still empty.
        msg.setBody(ChatManager.formatChatLog((ChatLog) log));
        msg.setCreateTime(log.getCreatedTime());

        return log;
    }

	@Override
	public final void onDataChanged()
	{
		showChatInput();
	}

	@Override
	public final void onItemSelected(MChatLog item)
	{
		try
		{
			// Shows progress and starts the cc request with this fragment as callback; any
			// exception, such as a null item, is only logged.
			String cc = item.getCc();
			showProgressMessage(null);
			ccState = 1;
			ChatManager.requestByCc(cc, this);
		}
		catch (Exception e)
		{
			LOG.logError("onCheckCC", e.toString());
		}
	}

	@Override
	public final void setPullDownStateListener(PullDownStateListener listener)
	{
		panelSwitcher = listener;
	}

	@Override
	public final void onVideosSelected(List<Video> videos)
	{
		LOG.debug("onGetVideo", "size=" + videos.size());
		// Each video is marked state 1, stamped with the current time and wrapped as a type-3 item
		// whose content is the video's JSON; nothing is added or refreshed for an empty list.
		if (!GlobalState.isListEmpty(videos))
		{
			for (Video v : videos)
			{
				v.setState(1);
				v.setUpdateTime(System.currentTimeMillis());
				ChatLog log = new ChatLog();
				log.setCreatedTime(v.getUpdateTime());
				log.setType(3);
				log.setContent(JsonUtil.toJson(v));
				log.setVideo(v);
				chatItems.add(log);
			}
			refreshAttachmentBar();
		}

	}

	@Override
	public final void onEditModeChanged(boolean preparing)
	{
		// Entering edit mode swaps the input bar for the delete bar and resets the input panel;
		// leaving it swaps them back.
		if (preparing)
		{
			moreBar.setVisibility(View.VISIBLE);
			ctrlBar.setVisibility(View.GONE);
			showChatInput();
		}
		else
		{
			moreBar.setVisibility(View.GONE);
			ctrlBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns false and leaves the log untouched when the log or the edit field is null. Otherwise
	 * the content is logged as hex, its symbols are encoded, it is XML-escaped and it is marked as
	 * type 0 text.
	 */
	protected final boolean filterContent(ChatLog log)
	{
		boolean result = false;
		if (log != null && chatEdit != null)
		{
			String text = log.getContent();
			String debugStr = BlossomTextUtil.toHexString(text);
			LOG.warn("filterEditText", debugStr);
			
			text = BlossomTextUtil.encodeSymbols(text);
			
			// Existing "<br>" markers become newlines before escaping so escapeXml does not touch
			// them, and are restored afterwards; for example "a<br>b" becomes "a\nb" for the
			// escape step and "a<br>b" again after it.
			text = text.replace("<br>", "\n");
			text = XmppEscape.escapeXml(text);
			text = text.replace("\n", "<br>");
			log.setContent(text);
			log.setType(0);
			result = true;
		}
		return result;
	}

	@Override
	protected final void onResultMessage(android.os.Message msg)
	{}


	@Override
	public void onForward(MChatLog log)
	{}

	@Override
	public void onReply(MChatLog log)
	{}

	/**
	 * Despite its name this reports a message: own messages (inOut 1) only get a toast, and
	 * messages without a database id (dbId 0) are ignored silently.
	 */
	@Override
	public final void onDelete(MChatLog log)
	{
		try
		{
			if (1 == log.getInOut()) // 自己发出的消息不可举报
			{
				CustomToast.makeToastById(context, R.string.report_me_tips, Toast.LENGTH_SHORT);
			}
			else
			{
			    DbRoomManager.getInstance();
				Room room = DbRoomManager.getInstance().findRoom(log.getRoomId());
				long memberId = log.getChatId();

				Intent intent = new Intent(context, ReportActivity.class);
				if (0L != log.getDbId())
				{
					intent.putExtra("msgId", Long.valueOf(log.getDbId()));
					intent.putExtra("memberId", memberId);
					intent.putExtra("memberName", ChatManager.getFriendName(memberId));
					if (room != null)
					{
						intent.putExtra("roomId", room.getRoomId());
						intent.putExtra("roomName", room.getName());
					}

					Message.Type chatType = log.getChatType();
					// detailType is 12 for group messages, 13 for the report type and 11 for
					// everything else.
					if (chatType == Message.Type.groupchat)
                    {
                        intent.putExtra("detailType", 12);
                    }
                    else if (chatType == Message.Type.report)
                    {
                        intent.putExtra("detailType", 13);
                    }
                    else
                    {
                        intent.putExtra("detailType", 11);
                    }

					startActivity(intent);
				}
				
			}
		}
		catch (Exception e)
		{
			LOG.logError("report", e.toString());
		}
	}

	@Override
	public final void onFaceSelected(int res)
	{
		if (chatEdit != null) chatEdit.insertEmoticon(res);
	}

	protected void sendLog(MChatLog log)
	{
		ChatManager.markReceived(log);
		updateTipsBar();
	}

	@Override
	public final void onPathSelected(String filePath)
	{
		// The sample size is chosen so the decoded image fits 2048 by 2048; a file that cannot be
		// decoded only produces a toast.
		int sampleSize = ImageLoader.computeSampleSizeForFile(filePath, 2048, 2048);
		Bitmap original = ImageLoader.decodeFileWithSampleSize(filePath, sampleSize);

		if (original == null)
		{
			CustomToast.makeToastById(context, R.string.pic_choose_tips, Toast.LENGTH_SHORT);
		}
		else
		{
			int degree = ImageLoader.getExifRotation(filePath);
			Bitmap bitmap;
			// A rotated copy replaces the decoded bitmap and the original is recycled at once, so
			// only one of the two stays in memory.
			if (degree != 0)
			{
				bitmap = ImageLoader.rotateBitmap(degree, original);
				original.recycle();
			}
			else
			{
				bitmap = original;
			}
			long curTime = System.currentTimeMillis();
			String bigFilePath = filePath;
			// The full-size file is rewritten only when the image was downsampled or rotated;
			// otherwise the picked file's path is used as it is. The large file and the thumbnail
			// share the same timestamp, giving a .bim and .thu pair.
			if (sampleSize > 1 || degree != 0) bigFilePath = FileUtils.saveBitmap(bitmap, FileUtils.getImageDir()
					+ curTime + ".bim", 2048, true);
			String smallFilePath = FileUtils.saveBitmap(bitmap, FileUtils.getImageDir() + curTime + ".thu", 100, true);
			// Recycled only after both files are saved, since both saves read from it.
			bitmap.recycle();
			ChatLog log = new ChatLog();
			log.setOrigPicLocal(bigFilePath);
			log.setThumbLocal(smallFilePath);
			log.setCreatedTime(TimeUtil.millisSince(BlossomApp.startTime));
			log.setInOut(1); // 我发给他人
			log.setUserMemId(ChatManager.currentUser.getMemberId());
			// Type 1 marks the item as an image, which is what countImages counts.
			log.setType(1);
			log.setReady(2);
			chatItems.add(log);
			refreshAttachmentBar();
		}
	}

	@Override
	public final void onVideoSelected(String filePath)
	{
		int videoSize = 0; 
		// Counts videos added by this method: type-3 items with no unique id whose image URL is
		// empty or not an http address. One such video already waiting blocks another.
		for (ChatLog chatL : chatItems) {
			if (chatL != null && 3 == chatL
					.getType()) {
				  Video video = chatL.getVideo();
				  if (video != null){
					  if(!TextUtils.isEmpty(video.getVideoUnique()))
					  {
						   
					  }else if(video != null && (TextUtils.isEmpty(video.getImgUrl()) || !video.getImgUrl().startsWith("http")))
					  {
						   videoSize++;
					  }
				  }
				  
			}
		}
		// 单独控制只能发布一次视频
		 if(videoSize > 0)
		 {
			 CustomToast.makeToastById(context, R.string.chat_localvideo_max_size,
						Toast.LENGTH_LONG);
		 }
		else if (GlobalState.isUploadEnabled()) {
			CustomToast.makeToast(context, getString(R.string.v_uploading_tips), Toast.LENGTH_SHORT);
		} else {
			String extension = FileUtils.getFileExtension(filePath);
			File f = new File(filePath);
			// A path that no longer exists is ignored without feedback.
			if (f.exists()) {
				if(FileUtils.isVideoExtension(extension)) {
					long fileSize = f.length();
					// 104857600 bytes is 100 × 1024 × 1024; larger files are rejected.
					if(fileSize > 104857600L) {
						showMessageRes(R.string.v_out_of_size);
					}else {
						String confirmText = getString(R.string.v_confirm_up);
						// Sizes under 1 MiB are shown in whole KB, others in whole MB, both
						// truncated: 500000 bytes shows "488KB" and 5500000 bytes shows "5M".
						if(fileSize < 1048576L) {
							confirmText = confirmText.replace("{0}", String.valueOf(fileSize / 1024)
									+ "KB");
						}else {
							confirmText = confirmText.replace("{0}", String
									.valueOf(fileSize / 1024 / 1024) + "M");
						}
						CustomToast.makeToast(context, confirmText, Toast.LENGTH_SHORT);

						ChatLog log = new ChatLog();
						log.setType(3);

						Video video = new Video();
						// With no '/' in the path, lastIndexOf gives -1, so the name is the whole
						// path.
						video.setName(filePath
								.substring(Math.max(filePath.lastIndexOf("/") + 1, 0)));
						// The local path goes into the image URL, which is how the count above
						// recognises a video that has not been uploaded.
						video.setImgUrl(filePath);
						video.setVideoUnique("");
						video.setPath(filePath);
						video.setCreator(ChatManager.currentUser.getUserName());

						log.setContent(JsonUtil.toJson(video));
						log.setVideo(video);
						chatItems.add(log);
						refreshAttachmentBar();
					}
				} else {
					CustomToast.makeToast(context, getString(R.string.type_non_video), Toast.LENGTH_SHORT);
				}
			}

		}
	}
	
	public abstract void sendTextMessage(String content);

	@Override
	public final void deleteBackward()
	{
		if (chatEdit != null) chatEdit.deleteBackward();
	}

	@Override
	public final void onSendToGroup()
	{
		// The pending attachments and the current text are handed to the group-send screen, then
		// cleared here so they are not sent again from this chat.
		Intent intent = new Intent(context, GroupSendActivity.class);
		intent.putExtra("target", getChatTarget());
		intent.putExtra("list", (Serializable) chatItems);
		intent.putExtra("content", chatEdit.getText().toString());
		intent.putExtra("type", 1);
		startActivity(intent);
		chatItems.clear();
		refreshAttachmentBar();
		clearInput();
	}

	@Override
	public final void showChatInput()
	{
		// Resets the input area: hides the keyboard, shows the emoji button and sets both panel
		// flags to false.
		GlobalUtils.hideKeyboardFromActivity(getActivity());

		keyboardButton.setVisibility(View.GONE);
		emojiButton.setVisibility(View.VISIBLE);
		
		panelSwitcher.setHasMore(false);
		panelSwitcher.setAllLoaded(false);
	}

	@Override
	public final boolean isMoreShowing()
	{
		return moreBar != null && moreBar.getVisibility() == View.VISIBLE;
	}

	@Override
	public final void onReset()
	{
		// Leaves edit mode, turns descendant focus off in the adapter and redraws the list.
		onEditModeChanged(false);
		adapter.setDescendantFocus(false);
		adapter.notifyDataSetChanged();
	}

	protected void sendText()
	{
		// The text goes through stripWhitespace as bytes; the resulting length decides whether
		// there is text at all.
		byte[] bytes = chatEdit.getText().toString().getBytes();
		String content = BlossomTextUtil.stripWhitespace(bytes, bytes.length);
		int size = content.length();
		// Empty text with no attachments gives a toast, yet the input is still cleared below.
		if (size <= 0 && GlobalState.isListEmpty(chatItems))
		{
			CustomToast.makeToastById(context, R.string.chat_empty_text, Toast.LENGTH_SHORT);
		}
		else
		{
			

			// Each limit check returns before clearInput, so the user keeps the typed text to
			// shorten it: more than 8000 characters, more than 5 images or more than 5 videos.
			if (size > 8000)
			{
				CustomToast.makeToastById(context, R.string.chat_text_out_of_size, Toast.LENGTH_SHORT);
				return;
			}
			int count = countImages();
			if (count > 5)
			{
				CustomToast.makeToastById(context, R.string.chat_img_max_size, Toast.LENGTH_LONG);
				return;
			}
			int countV = countVideos();
			if (countV > 5)
			{
				CustomToast.makeToastById(context, R.string.chat_video_max_size, Toast.LENGTH_LONG);
				return;
			}
			sendTextMessage(content);
		}
		clearInput();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onAction(int actionCode, Intent i)
	{
		// 302 reports the send result of one message; the update is applied 200 ms later on the
		// handler by AbsMulChatUpdateRunnable, and a missing msgId (-1) is only logged.
		if (302 == actionCode)
		{
			int ready = i.getIntExtra("ready", -1);
			// The int extra "msgId" is read into the variable named delay and passed on as such.
			int delay = i.getIntExtra("msgId", -1);
			long feedid = i.getLongExtra("timeStemp", -1);
			long dbId = i.getLongExtra("dbId", -1);
			if (-1 == delay)
			{
				LOG.logError("actionChatFeedBack", "-1 == msgId");
			}
			else
			{
				handler.postDelayed(new AbsMulChatUpdateRunnable(this, ready, delay, feedid, dbId), 200);
			}
		}
		else if (702 == actionCode) // 展现 视频上传的状态 进度
		{
			VideoUploadProgress vup = (VideoUploadProgress) i.getSerializableExtra("upVideoState");
			if (vup != null)
			{
				String filePath = vup.getFilePath();
				MChatLog log = null;
				if (!TextUtils.isEmpty(filePath))
				{
					int size = msgLogs.size();
					for (int index = size - 1; index >= 0; index--)
					{
						MChatLog tempLog = msgLogs.get(index);
						if (tempLog != null)
						{
							List<ChatLog> logCon = tempLog.getLogCon();
							if (!GlobalState.isListEmpty(logCon))
							{
								ChatLog chatLog = logCon.get(0);
								Video video = chatLog.getVideo();
								if (video != null && filePath.equals(video.getPath()))
								{
									log = tempLog;
									break;
								}
							}
						}
					}
				}
				if (log != null)
				{
					LOG.debug("视频进度" + log.getReady(), vup.getPro() + "%");
					List<ChatLog> logCon = log.getLogCon();
					if (!GlobalState.isListEmpty(logCon))
					{
						ChatLog chatLog = logCon.get(0);
						Video video = chatLog.getVideo();
						if (video != null)
						{
							video.setPercent(vup.getPro());
							adapter.notifyDataSetChanged();
						}
					}
				}

			}
		}
		else if (306 == actionCode)
		{
			if (adapter != null) adapter.notifyDataSetChanged();
		}
		else if (803 == actionCode || 801 == actionCode) // 转群发结果
		{
			if (BlossomService.getResultCode(i) == 0)
			{
				if (adapter != null) adapter.notifyDataSetChanged();
			}
		}
		else if (802 == actionCode) // 消息转发结果
		{
			// 802 returns the forward receivers; a reply with a receiver list opens
			// ChatReceiverFm, and a reply without one shows a failure toast.
			if (BlossomService.isReply(i))
			{
				dismissProgress();
				LongSparseArray receiver = (LongSparseArray) BlossomService.getResult(i);
				if (receiver != null)
				{
					Intent intent = new Intent(context, PublicFmActivity.class);
					intent.putExtra("receiver", receiver);
					intent.putExtra("type", 0);
					intent.putExtra("Class", ChatReceiverFm.class);
					startActivity(intent);
				}
				else
				{
					CustomToast.makeToastById(context, R.string.operation_fail, Toast.LENGTH_SHORT);
				}
			}
		}
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request 222 comes from the attachment screen opened in onClick; -1 is
		// Activity.RESULT_OK.
		switch (requestCode)
		{
		case 222: // 更新数据
		{
			if (-1 == resultCode && data != null)
			{
				List<ChatLog> removeIds = (ArrayList<ChatLog>) data.getSerializableExtra("docs");
				// The returned list replaces chatItems outright, so removals made on the documents
				// screen carry over.
				chatItems = removeIds;
				if (GlobalState.isListEmpty(chatItems))
				{
					attBar.setVisibility(View.GONE);
				}
				else
				{
					attBar.setVisibility(View.VISIBLE);
					attNumView.setText(String.valueOf(chatItems.size()));
				}
			}
			break;
		}
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	public void onClick(View v)
	{
		if (v == null) return;
		int id = v.getId();

		switch (id)
		{
		// The add button hides the keyboard and calls setAllLoaded(true) on the panel switcher;
		// the keyboard and emoji buttons toggle each other and setHasMore.
		case R.id.btnAdd:
			keyboardButton.setVisibility(View.GONE);
			emojiButton.setVisibility(View.VISIBLE);
			GlobalUtils.hideKeyboardFromActivity(getActivity());
			panelSwitcher.setAllLoaded(true);
			break;

		case R.id.btnKeyboard:
			keyboardButton.setVisibility(View.GONE);
			emojiButton.setVisibility(View.VISIBLE);
			panelSwitcher.setHasMore(false);

			GlobalUtils.showKeyboard(chatEdit);
			break;
		case R.id.btnBq:
			GlobalUtils.hideKeyboardFromActivity(getActivity());
			keyboardButton.setVisibility(View.VISIBLE);
			emojiButton.setVisibility(View.GONE);
			panelSwitcher.setHasMore(true);
			break;
		case R.id.btnSend:
			sendText();
			break;
		case R.id.moreDel: // 删除设置
		{
			// Leaving delete mode lets the adapter run its onPrepare step before the bars are
			// swapped back.
			adapter.setDescendantFocus(false);
			adapter.onPrepare();
			onEditModeChanged(false);
			break;
		}
		case R.id.attBar:
		{
			// The current attachments are wrapped in a DocumentResult for DocumentsViewFm; the
			// edited list returns through onActivityResult under request 222.
			Intent intent = new Intent(context, PublicFmActivity.class);
			Bundle bundle = new Bundle();
			DocumentResult docResult = new DocumentResult();
			docResult.setDocs(chatItems);
			bundle.putSerializable("docResult", docResult);
			bundle.putSerializable("Class", DocumentsViewFm.class);
			bundle.putBoolean("slideToFinish", false);

			intent.putExtras(bundle);
			startActivityForResult(intent, 222);
			break;

		}
		case R.id.newMsg:
		{
			newMsgIcon.setVisibility(View.GONE);
			// Jumps to the last row, where new messages appear.
			chatListView.setSelection(adapter.getCount());
			break;
		}
		case R.id.active_right_btn:
		{
			onRightAction();
			break;
		}
		case R.id.active_left_btn:
		{
			onLeftAction();
			break;
		}
		// Reached only while updateTipsState has set the click listener for the network error; a
		// failure to open settings, such as no activity handling the intent, is logged.
		case R.id.tips:
        {
            try
            {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
            catch (Exception e)
            {
                LOG.logError("网络设置异常", e.toString());
            }
            break;
        }
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		if (args != null)
		{
			// The screen title comes from the "name" argument and is applied in onCreateView.
			title = args.getString("name");
		}
		chatType = getChatType();
		// A start time of 0 means the app clock is not set yet, so service request 12 is
		// dispatched.
		if (0 == BlossomApp.startTime)
		{
			BlossomService.dispatch(12, null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View v = inflater.inflate(R.layout.fm_mulchat_main, container, false);
		leftButton = (TextView) v.findViewById(R.id.active_left_btn);
		titleView = (TextView) v.findViewById(R.id.activity_title_view);

		rightButton = (TextView) v.findViewById(R.id.active_right_btn);
		fastReplyLayout = v.findViewById(R.id.layoutFastReply);
		fastReplyLayout.setVisibility(View.GONE);
		btnR1View = (TextView) v.findViewById(R.id.btnR1);
		dotView = (TextView) v.findViewById(R.id.dot);
		dotView.setVisibility(View.GONE);
		newMsgIcon = (ImageView) v.findViewById(R.id.newMsg);

		pullDownView = (ReboundFrameLayout) v.findViewById(R.id.chatting_pull_down_view);
		chatListView = pullDownView.getListView();


		chatEdit = (BlossomChatEdit) v.findViewById(R.id.chatEdit);
		
		emojiButton = (BlossomTextView) v.findViewById(R.id.btnBq);
		keyboardButton = (BlossomTextView) v.findViewById(R.id.btnKeyboard);
		addButton = (BlossomTextView) v.findViewById(R.id.btnAdd);
		sendButton = (BlossomTextView) v.findViewById(R.id.btnSend);
		
		tipsView = (TextView) v.findViewById(R.id.tips);

		ctrlBar = v.findViewById(R.id.ctrlBar);

		forwardBar = v.findViewById(R.id.fwBar);
		attBar = v.findViewById(R.id.attBar);
		namesView = (TextView) v.findViewById(R.id.names);
		addTextView = (TextView) v.findViewById(R.id.add);
		attNumView = (TextView) v.findViewById(R.id.attNum);

		moreBar = v.findViewById(R.id.moreBar);
		moreDelView = (TextView) v.findViewById(R.id.moreDel);

		// tipsView is not registered here; updateTipsState sets and clears its listener.
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		fastReplyLayout.setOnClickListener(this);
		emojiButton.setOnClickListener(this);
		keyboardButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		chatListView.setOnTouchListener(this);
		chatEdit.setOnTouchListener(this);
		chatListView.setOnItemClickListener(this);
		newMsgIcon.setOnClickListener(this);
		forwardBar.setOnClickListener(this);
		attBar.setOnClickListener(this);
		moreDelView.setOnClickListener(this);

		keyboardButton.setVisibility(View.GONE);
		emojiButton.setVisibility(View.VISIBLE);
		emojiButton.setColorMatrix(ColorMatrices.createOffsetMatrix(-50));
		addButton.setColorMatrix(ColorMatrices.createOffsetMatrix(-50));
		sendButton.setColorMatrix(ColorMatrices.createOffsetMatrix(-20));

		titleView.setText(title);

		// initBottomBar runs before createAdapter, so a subclass cannot use the adapter inside
		// initBottomBar.
		initBottomBar();
		pullDownView.setHeaderLocked(pullDownEnabled);
		pullDownView.enableHeader();
		pullDownView.disableFooter();
		pullDownView.setScrollListener(this);
		adapter = createAdapter();
		chatListView.setAdapter(adapter);
		chatListView.setCacheColorHint(0);

		chatListView.setOnScrollListener(this);
		chatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		adapter.notifyDataSetChanged();
		// Selecting past the last message opens the list at its newest entry.
		chatListView.setSelection(msgLogs.size());
		moreBar.setVisibility(View.GONE);

		ProgressUtil.init();

        // 重新发送尚未发送成功的消息
        {
            int size = msgLogs.size();
            if (0 != size)
            {
                // Walks msgLogs from the last entry to the first and resends every log whose ready
                // state is not 1 after restoring its recipient from the stored message; the first
                // exception stops the whole loop.
                for (size--; size >= 0; size--)
                {
                    try
                    {
                        MChatLog log = msgLogs.get(size);
                        int ready = log.getReady();
                        if (1 != ready)
                        {
                            log.setTo(log.getMsg().getTo());
                            ChatManager.markReceived(log);
                        }
                        if (size == 0) break;
                    }
                    catch (Exception e)
                    {
                        LOG.logError("autoResend", e.toString());
                        break;
                    }
                }
            }
        }

		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> av, View v, int position, long id)
	{
		try
		{
            // The adapter position is used directly as the msgLogs index; an out-of-range position
            // is caught and logged.
            MChatLog item = msgLogs.get(position);
            item.setCheck(!item.isCheck());
            adapter.notifyDataSetChanged();
        }
        catch (Exception e)
        {
            LOG.logError("onItemClick", e.toString());
        }
	}

	@Override
	public void onResume()
	{
		super.onResume();
		updateTipsBar();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		this.scrollState = scrollState;
		// When scrolling stops or flings, reaching the top reveals the pull-down header, and
		// reaching the bottom hides the new-message icon.
		switch (scrollState)
		{
		case OnScrollListener.SCROLL_STATE_IDLE:
		case OnScrollListener.SCROLL_STATE_FLING:
			if (chatListView.isAtTop())
			{
				pullDownView.revealHeader();
			}
			else if (chatListView.isAtBottom())
			{
				newMsgIcon.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		// Only ACTION_DOWN is handled; returning false lets the list and edit field still scroll
		// and take focus normally.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			switch (v.getId())
			{
			case android.R.id.list:
			{
				showChatInput();
				break;
			}
			case R.id.chatEdit:{
				try {
					 // The cast fails if the host is not an AbsChatActivity; that case is logged
					 // and the touch is ignored.
					 AbsChatActivity absChatActivity = (AbsChatActivity) getActivity();
					 if(absChatActivity.isPanelShowing())
					 {
						 showChatInput();
					 }
				} catch (Exception e) {
					LOG.logError("chatEdit", e.toString());
				}
				break;
			}
			default:
				break;
			}
		}
		return false;
	}

	public abstract void onRightAction();

	/**
	 * Title bar's back button, and a room that is gone: the keyboard is hidden and the chat screen
	 * closes.
	 */
	public final void onLeftAction() {
		GlobalUtils.hideKeyboardFromActivity(getActivity());
		// The fragment may already be detached, in which case there is no activity to finish.
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	public abstract boolean initBottomBar();

	public abstract BaseMulChatAdapter createAdapter();

	public abstract Message.Type getChatType();

	public abstract ChatTarget getChatTarget();

	protected final void clearInput()
	{
		if (chatEdit != null) chatEdit.setText("");
	}

	public final void updateTipsBar()
	{
		// 判断是否当前网络无连接
		final boolean disconnected = GlobalUtils.getNetworkType() == 0;
		// A network type of 0 counts as no connection and takes priority over the official-account
		// notice.
		if (disconnected)
		{
		    updateTipsState(stateBusy);
		}
		else
		{
		    // 单聊对象为官方账号时显示官方提示
		    if(this instanceof ChatFm && 3 == ChatManager.selfFriend.getMemberFlag())
		    {
		        updateTipsState(stateDone);
		    }
		    else
		    {
		        updateTipsState(stateIdle);
		    }
		}
	}

	public final int countImages()
	{
		// Null entries are skipped; items of type 1 are images. countVideos counts type 3 the same
		// way.
		int count = 0;
		for (ChatLog chatL : chatItems)
		{
			if (chatL != null && 1 == chatL.getType())
			{
				count++;
			}
		}
		return count;
	}

	public final int countVideos()
	{
		int count = 0;
		for (ChatLog chatL : chatItems)
		{
			if (chatL != null && 3 == chatL.getType())
			{
				count++;
			}
		}
		return count;
	}

	/**
	 * Hides the attachment bar when nothing is pending; otherwise shows it with the number of
	 * items.
	 */
	public final void refreshAttachmentBar()
	{
		if (GlobalState.isListEmpty(chatItems))
		{
			attBar.setVisibility(View.GONE);
		}
		else
		{
			attBar.setVisibility(View.VISIBLE);
			attNumView.setText(String.valueOf(chatItems.size()));
		}
	}

	protected final void refreshList()
	{
		// Without a pending load, the list is redrawn and scrolled to its newest message.
		if (!scrollPending)
		{
			pullDownView.setHeaderLocked(pullDownEnabled);
			adapter.notifyDataSetChanged();
			chatListView.setSelection(msgLogs.size());
		}
		else
		{
			// After a load from the top, the header settles and the view keeps position: with 30
			// adapter rows and headerCount 10, row 20 is placed at the header's height from the
			// top. With no rows left the list goes to row 0 without notifying the adapter.
			pullDownView.settleAtHeader();
			pullDownView.setHeaderLocked(pullDownEnabled);
			int count = adapter.getCount() - headerCount;
			if (count > 0)
			{
				int headerHeight = pullDownView.getHeaderHeight();
				adapter.notifyDataSetChanged();
				chatListView.setSelectionFromTop(count, headerHeight);
			}
			else
			{
				chatListView.setSelectionFromTop(0, pullDownView.getHeaderHeight());
			}
		}
		scrollPending = false;
	}

    
}
