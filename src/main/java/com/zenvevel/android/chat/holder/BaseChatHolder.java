/*
 * Provides the shared base for chat list row holders, which keep a row's child views and fill them
 * when a log is bound. Subclasses implement bindView and call the bind helpers here. Those helpers
 * fill the views, store the ChatLog or row position in view tags and register this holder as the
 * click listener. onClick reads those tags back to open a gallery, a video URL, a file, a detail
 * page, a coupon page or a resend prompt. onLongClick looks up the MChatLog by its TAG_POS tag,
 * marks whether the main content or the quoted part was pressed, and shows a bubble menu; the
 * chosen item returns to onItemChosen. While the adapter is in descendant-focus (multi-select)
 * mode, both click handlers ignore rows.
 */
package com.zenvevel.android.chat.holder;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.BaseMulChatAdapter;
import com.zenvevel.android.adapter.chat.ChatLogListener;
import com.zenvevel.android.adapter.chat.ChatAdapter;
import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.data.Fccoupon;
import com.zenvevel.android.data.Fcfile;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.GalleryData;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.data.Picture;
import com.zenvevel.android.data.Video;
import com.zenvevel.android.fragments.GalleryFm;
import com.zenvevel.android.fragments.chat.MulChatDetailFm;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.BlossomTextUtil;
import com.zenvevel.android.util.text.TimeUtil;
import com.zenvevel.android.util.ui.BlTextView;
import com.zenvevel.android.util.ui.BubbleDialog;
import com.zenvevel.android.util.ui.ConfirmDialog;
import com.zenvevel.android.util.ui.FaceParser;
import com.zenvevel.android.util.ui.FileView;
import com.zenvevel.android.util.ui.ImgVideoView;
import com.zenvevel.android.util.ui.OnItemChosenListener;
import com.zenvevel.android.util.ui.ReceiverAllView;
import com.zenvevel.android.util.ui.TaggedValue;
import com.zenvevel.android.view.GroupSendActivity;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.WebActivity;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表项视图持有公共基类<br/>
 * 用于在getView中保持内部视图<br/>
 * 绑定数据时再向视图实例中赋值<br/>
 */
public abstract class BaseChatHolder implements android.view.View.OnClickListener,
		android.view.View.OnLongClickListener, OnItemChosenListener {
	/**
	 * Menu action ids are passed as TaggedValue tags and matched again in onItemChosen, so each
	 * must stay distinct and constant.
	 */
	private final Logger logger = new Logger("BaseChatHolder");
	/** 最大文字数量,超过折叠显示 */
	protected int maxTextLength = 200;
	/** 折叠文字的省略号 */
	protected String ellipsis = "...";
	/** 菜单项：复制 */
	private final int actionCopy = 1;
	/** 菜单项：转发 */
	private final int actionForward = 2;
	/** 菜单项：删除 */
	private final int actionDelete = 3;
	/** 菜单项：多选 */
	private final int actionAll = 4;
	/** 菜单项：投诉 */
	private final int actionReport = 5;
	/** 菜单项：掩盖 */
	private final int actionMask = 6;
	/** 菜单项：更多 */
	private final int actionMore = 7;
	/** 父适配器 */
	protected BaseMulChatAdapter adapter;
	/** 父适配器上下文 */
	protected Context context;
	protected Resources resources;
	/**
	 * Row list that getLog indexes; positions stored in view tags point into it.
	 */
	protected List<MChatLog> logs;
	/**
	 * Receives the select, forward, reply, delete, data-changed and edit-mode callbacks fired from
	 * clicks and menu choices.
	 */
	protected ChatLogListener listener;
	/** 公共控制菜单泡泡 */
	protected BubbleDialog popupMenu;
	/** 消息转发字符串模板 */
	protected String forwardHeader;

	/**
	 * 构造函数<br/>
	 * 
	 * @param context
	 *            上下文
	 * @param logs
	 *            {@link List MChatLog}
	 */
	public BaseChatHolder(BaseMulChatAdapter adapter, Context context,
			List<MChatLog> logs, ChatLogListener listener) {
		this.adapter = adapter;
		this.context = context;
		resources = context.getResources();
		this.logs = logs;
		this.listener = listener;
		// Used as a MessageFormat pattern in onItemChosen: argument 0 is the sender name and
		// argument 1 is the first 19 characters of the formatted time.
		forwardHeader = context.getString(R.string.chat_fw_head);
	}

	/**
	 * 根据好友id获取好友名字
	 * 
	 * @param friendId
	 *            {@link long}
	 * @return 返回好友名字
	 */
	protected static String getFriendName(long friendId) {
		// An unknown id and a friend without a member name both yield an empty string, so callers
		// can set the text directly.
		Friend friend = ChatManager.getFriend(friendId);
		String friendName = null;
		if (friend != null) {
			friendName = friend.getMemberName();
		}
		if (friendName == null) {
			friendName = "";
		}
		return friendName;
	}

	/**
	 * 绑定友人姓名,时间,隐藏可能不使用的子项
	 * 
	 * @param friendId
	 *            友人id
	 * @param time
	 *            {@link long}
	 */
	protected static void bindHeader(long friendId, long time, TextView name,
			TextView timeView, ReceiverAllView rav, ImgVideoView gp, FileView fileView) {
		name.setText(getFriendName(friendId));
		// The shown text comes from TimeUtil.shortTime, which combines the formatted message time
		// with a string derived from the app start time.
		String tsf = TimeUtil.formatTime(time);
		String tca = TimeUtil.timeAgo(BlossomApp.startTime);
		String tss = TimeUtil.shortTime(tsf, tca);
		timeView.setText(tss);
		// 默认隐藏可能不用的控件根据情况显示
		rav.setVisibility(View.GONE);
		gp.setVisibility(View.GONE);
		fileView.setVisibility(View.GONE);
	}


	/**
	 * 自定义蜂巢菜单，实现弹出位置的微调<br/>
	 * 
	 * @param anchor
	 *            菜单显示的锚定组件
	 * @param log
	 *            消息
	 */
	private void showBubbleMenu(View anchor, MChatLog log) {
		// A new dialog is built on every long press and replaces the previous one in popupMenu.
		popupMenu = new BubbleDialog(context);
		int sh = GlobalUtils.getStatusBarHeight(context);
		int[] xy = new int[2];
		anchor.getLocationOnScreen(xy);
		// y is the anchor's top minus the status bar height and a 100-pixel margin. A negative
		// value means there is no room above, so the bubble switches to its arrow-up form; for
		// example, an anchor at 150 with a 60-pixel status bar gives -10.
		int y = xy[1] - sh - 100;
		if (y < 0) {
			popupMenu.setArrowUp();
		}
		List<TaggedValue> taggedValuesForMenu = new ArrayList<TaggedValue>();
		// Each item carries its label, the action id returned as which to onItemChosen, and the
		// log as its tag.
		taggedValuesForMenu.add(new TaggedValue(R.string.copy, actionCopy, log));
		taggedValuesForMenu.add(new TaggedValue(R.string.forward, actionForward, log));
		// A friend whose member flag is 3 gets only copy, forward and delete; otherwise the items
		// depend on the adapter type.
		Friend fr = ChatManager.getFriend(log.getChatId());
		if (fr != null && fr.getMemberFlag() == 3) {
			taggedValuesForMenu.add(new TaggedValue(R.string.delete, actionDelete, log));
		} else {
			if (adapter instanceof ChatAdapter) {
				taggedValuesForMenu.add(new TaggedValue(
						R.string.as_all, actionAll, log));
				taggedValuesForMenu.add(new TaggedValue(R.string.delete, actionDelete, log));
			} else if ((8 & adapter
					.getPosition()) == 8) {
				taggedValuesForMenu.add(new TaggedValue(
						R.string.mask, actionMask, log));
			}
			// Report is offered only for logs whose inOut is 0, not for the sent value 1 that
			// CouponChatHolder checks.
			if (log.getInOut() == 0) {
				taggedValuesForMenu.add(new TaggedValue(R.string.report, actionReport, log));
			}
			// Only the ChatAdapter path can reach five items: copy, forward, all, delete,
			// report. Index 3 is then delete, replaced by "more" at the end.
			if (taggedValuesForMenu.size() >= 5) {
				taggedValuesForMenu.remove(3);// 去掉删除
				taggedValuesForMenu.add(new TaggedValue(R.string.more, actionMore, log));
			}
		}
		// This holder is the OnItemChosenListener, so the tapped item comes back to onItemChosen.
		popupMenu.showBubble(anchor, taggedValuesForMenu, this);
	}
	/**
	 * 绑定单个消息时间或隐藏时间<br/>
	 * 
	 * @param cl
	 *            {@link ChatLog}
	 * @param view
	 *            时间显示控件
	 */
	protected static void bindChatTime(ChatLog cl, TextView view) {
		String tsf = TimeUtil.formatTime(cl.getCreatedTime());
		String tca = TimeUtil.timeAgo(BlossomApp.startTime);
		String tss = TimeUtil.shortTime(tsf, tca);
		// The view is made visible every time, because bindLogTime may have hidden it on a
		// recycled row.
		view.setVisibility(View.VISIBLE);
		view.setText(tss);
	}
	/**
	 * 绑定时间控件<br/>
	 * 
	 * @param mcl
	 *            {@link MChatLog}
	 * @param timeView
	 *            时间控件
	 */
	protected static void bindLogTime(MChatLog mcl, TextView timeView) {
		// The timestamp comes from the first content log, so logCon must be non-empty. Rows
		// without the flag clear and hide the view so a recycled row does not keep an old time.
		if (mcl.isNeedTimeStamp()) {
			bindChatTime(mcl.getLogCon().get(0), timeView);
		} else {
			timeView.setVisibility(View.GONE);
			timeView.setText(null);
		}
	}

	/**
	 * 获取一条消息记录<br/>
	 * 
	 * @param position
	 *            索引
	 * @return {@link MChatLog}
	 */
	public final MChatLog getLog(int position) {
		// position must be non-negative; null is returned only for a missing list or an index at
		// or beyond its size.
		return logs != null && position < logs.size() ? logs.get(position)
				: null;
	}
	/**
	 * Fills the row view for the log at position; each row kind binds its own views.
	 */
	public abstract void bindView(View v, int pos);

	/**
	 * 菜单项点击回调<br/>
	 */
	@Override
	public final void onItemChosen(int which, Object tag) {
		// which is an action id set in showBubbleMenu, and tag is the MChatLog that was attached
		// to that menu item.
		switch (which) {
		case actionCopy:
			MChatLog mlog = (MChatLog) tag;
			if (mlog != null) {
				List<ChatLog> logList = null;
				// isChat is set by onLongClick, so copy takes the main content logs or the quoted
				// ones depending on where the press happened.
				if (mlog.getIsChat()) {
					logList = mlog.getLogCon();
				} else {
					logList = mlog.getLogRef();
				}
				if (!GlobalState.isListEmpty(logList)) {
					GlobalUtils.copyChatLogsToClipboard(logList);
				}
			}
			break;
		case actionForward:
			try {
				MChatLog ml = (MChatLog) tag;
				List<ChatLog> lwc = null;
				if (ml.getIsChat()) {
					lwc = ml.getLogCon();
				} else {
					lwc = ml.getLogRef();
				}
				long senderId = 0;
				// 正文消息取会话id
				if (ml.getIsChat()) {
					senderId = ml.getChatId();
				} else {
					// 引用消息取引用的id
					senderId = ml.getRefId();
				}
				// The shared text is the header followed by the logs as plain text. substring(0,
				// 19) needs a formatted time of at least 19 characters; otherwise the exception is
				// caught and logged, like any other failure here.
				MessageFormat mft = new MessageFormat(forwardHeader);
				String timeLong = TimeUtil.formatTime(lwc.get(0).getCreatedTime());
				String header = mft.format(new String[] { getFriendName(senderId),
						timeLong.substring(0, 19) });
				String shareContent = header + GlobalUtils.chatLogsToText(lwc);
				Intent intent = new Intent(context, GroupSendActivity.class);
				// The list travels as a Serializable extra, so its implementation must be
				// serializable, or the cast fails into the catch.
				intent.putExtra("list", (Serializable) lwc);
				intent.putExtra("content", shareContent);
				intent.putExtra("type", 2);
				GlobalState.startActivityFromContext(context, intent);
			} catch (Exception e) {
				logger.logError("fw", e.toString());
			}
			break;
		case actionDelete:
			if (adapter != null) {
				// Delete is done by passing the log to the adapter's addMessage.
				adapter.addMessage((MChatLog) tag);
			} else {
				logger.logError("onBubbleClicked", "del");
			}
			break;
		case actionAll:
			MChatLog ml = (MChatLog) tag;
			// Reply to all (as_all) is routed to the listener's onForward callback.
			if (listener != null) {
				listener.onForward(ml);
			}
			break;
		case actionReport:
			MChatLog reportLog = (MChatLog) tag;
			try {
				if (listener != null) {
					// The report choice is delivered through the listener's onDelete callback; its
					// exceptions are logged, not rethrown.
					listener.onDelete(reportLog);
				}
			} catch (Exception e) {
				logger.logError("report", e.toString());
			}
			break;
		case actionMask:
			MChatLog maskLog = (MChatLog) tag;
			try {
				if (listener != null) {
					// The mask choice is delivered through the listener's onReply callback.
					listener.onReply(maskLog);
				}
			} catch (Exception e) {
				logger.logError("mask", e.toString());
			}
			break;
		case actionMore:
			// More enters multi-select: the listener switches to edit mode and the adapter's
			// descendant-focus flag turns on. That flag makes the click handlers ignore rows and
			// makes bindView show check boxes. The full redraw applies this to every visible row.
			listener.onEditModeChanged(true);
			adapter.setDescendantFocus(true);
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	/**
	 * 绑定文件视图<br/>
	 * 
	 * @param chl
	 *            {@link ChatLog}
	 * @param fileView
	 *            文件视图
	 */
	protected final void bindFile(ChatLog chl, FileView fileView) {
		// The log is stored under TAG_CL so the file branch of onClick can get its Fcfile back.
		fileView.setTag(R.id.TAG_CL, chl);
		fileView.setOnClickListener(this);
		fileView.setFile(chl.getFile());
		fileView.updateView();
	}
	/**
	 * 绑定图片视图<br/>
	 * 
	 * @param cl
	 *            {@link ChatLog}
	 * @param gp
	 *            图片视图
	 */
	protected final void bindImage(ChatLog cl, ImgVideoView gp) {
		// Thumbnails are 80 dp square; for example, density 2.0 gives 160 px, with fractions
		// truncated by the int casts.
		float size = BlossomApp.density * 80.0F;
		gp.setChatLog(cl);
		gp.setTag(R.id.TAG_CL, cl);
		gp.setOnClickListener(this);
		gp.setThumbSize((int) size, (int) size);
		gp.refresh();
	}
	/**
	 * 绑定消息<br/>
	 * 
	 * @param logs
	 *            消息列表
	 * @param text
	 *            文字内容
	 * @param rav
	 *            查看是否还有隐藏内容的视图
	 * @param gp
	 *            单个文件列表视图
	 * @param file
	 *            单个文件视图
	 */
	protected final void bindMessage(List<ChatLog> logs, BlTextView text,
			ReceiverAllView rav, ImgVideoView gp, FileView file) {
		// A null or empty list returns before any view is reset.
		if (logs == null || logs.size() == 0)
			return;
		ChatLog mcl = logs.get(0);
		// Every part starts hidden with the right-side indicator off, and the switch shows only
		// what the first log needs.
		rav.setRightVisible(false);
		text.setVisibility(View.GONE);
		file.setVisibility(View.GONE);
		gp.setVisibility(View.GONE);
		int size = logs.size();
		final int type = mcl.getType();
		// Types 1, 2 and 3 go to bindImage, bindFile and bindVideo; any other type is drawn as
		// text.
		switch (type) {
		case 1:
			bindImage(mcl, gp);
			// A single attachment fills the row, so any second log means hidden content.
			if (size > 1) {
				rav.setRightVisible(true);
			}
			gp.setVisibility(View.VISIBLE);
			break;
		case 2:
			bindFile(mcl, file);
			if (size > 1) {
				rav.setRightVisible(true);
			}
			file.setVisibility(View.VISIBLE);
			break;
		case 3:
			bindVideo(mcl, gp);
			if (size > 1) {
				rav.setRightVisible(true);
			}
			gp.setVisibility(View.VISIBLE);
			break;
		default:
			// 防止出来nullpointexception错误
			String mc = mcl.getContent();
			if (mc == null) {
				mc = ChatManager.describeChatLog(mcl);
			}
			// Auto-linking is turned off and LinkMovementMethod is set, so only the link spans
			// built from the HTML respond to taps.
			text.setAutoLinkMask(0);
			text.setMovementMethod(LinkMovementMethod.getInstance());
			String content = mcl.getContent();
			if (content == null) {
				content = ChatManager.describeChatLog(mcl);
			}
			SpannableStringBuilder style = null;
			// Longer text is cut before HTML parsing; for example, 250 characters become the first
			// 200 followed by the ellipsis.
			if (content.length() > maxTextLength) {
				style = BlossomTextUtil.fromHtmlToSpans(content.substring(0,
						maxTextLength) + ellipsis);
			} else {
				style = BlossomTextUtil.fromHtmlToSpans(content);
			}
			// Face codes are replaced in the span builder after the HTML conversion.
			style = FaceParser.getInstance().replaceFaces(style);
			text.setRichText(style);
			text.setVisibility(View.VISIBLE);
			// 判断是否显示查看全文
			if (mc.length() > maxTextLength)
				rav.setRightVisible(true);
			// Text plus one attachment fits in the row, so a third log means more is hidden.
			if (size > 2)
				rav.setRightVisible(true);
			if (size > 1) {
				// Only the second log is shown beside the text, and only if it is an image, file
				// or video.
				ChatLog attachmentLog = logs.get(1);
				if (2 == attachmentLog.getType()) {
					bindFile(attachmentLog, file);
					file.setVisibility(View.VISIBLE);
				} else if (1 == attachmentLog.getType()) {
					bindImage(attachmentLog, gp);
					gp.setVisibility(View.VISIBLE);
				} else if (3 == attachmentLog.getType()) {
					bindVideo(attachmentLog, gp);
					gp.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}
	/**
	 * 绑定视频视图<br/>
	 * 
	 * @param cl
	 *            {@link ChatLog}
	 * @param view
	 *            视频视图
	 */
	protected final void bindVideo(ChatLog cl, ImgVideoView view) {
		// entity must be non-null, because its unique id and state are read below.
		Video entity = cl.getVideo();
		float w = BlossomApp.density * 80.0F;
		float h = BlossomApp.density * 80.0F;
		view.setTag(R.id.TAG_CL, cl);
		view.setOnClickListener(this);
		view.setVideo(entity);
		view.setThumbSize((int) w, (int) h);
		String videoUnique = entity.getVideoUnique();
		// A Video cached under the hash of the unique id supplies its state, which overrides the
		// copy held by the log.
		Video v = videoUnique == null ? null
				: ChatManager.videoCache.get(videoUnique.hashCode());
		if (v != null) {
			entity.setState(v.getState());
		}
		// The state event is sent on every bind, whether or not a cached entry was found.
		ChatManager.sendStateEvent(entity.getVideoUnique(), entity.getState(),
				cl);
		view.refresh();
	}
	/**
	 * 实现了{@code OnClickListener}监听<br/>
	 */
	@Override
	public void onClick(View v) {
		// Clicks are dropped without a view or adapter. In multi-select mode they are only logged.
		if (v == null || adapter == null)
			return;
		if (adapter.isDescendantFocus()) {
			logger.debug("onClick", v.toString());
			return;
		}
		int id = v.getId();
		Intent intent = null;
		String url = null;
		switch (id) {
		case R.id.recv:
			/** 扩展,显示隐藏的附件 **/
			MChatLog selectedLog = (MChatLog) v.getTag();
			if (listener != null) {
				listener.onItemSelected(selectedLog);
			}
			break;
		case R.id.all:
			/** 扩展,显示隐藏的附件全文内容 **/
			MChatLog fullLog = (MChatLog) v.getTag(R.id.TAG_CL);
			// This view carries the MChatLog under TAG_CL and a Boolean as its plain tag. Both are
			// passed with the adapter position to the detail fragment.
			boolean refFlag = (Boolean) v.getTag();
			if (context != null) {
				intent = new Intent(context, PublicFmActivity.class);
				intent.putExtra("ml", fullLog);
				intent.putExtra("refFlag", refFlag);
				intent.putExtra("action", adapter.getPosition());
				intent.putExtra("Class", MulChatDetailFm.class);
				GlobalState.startActivityFromContext(context, intent);
			}
			break;
		case R.id.cpLayout://优惠券点击
			Fccoupon coupon = (Fccoupon) v.getTag();
			logger.debug("礼券", coupon.toString());
			// The detail page URL is the coupon base URL with batchId set to the coupon id, which
			// CouponChatHolder stores as the view's tag.
			url = ApiUrls.COUPON_DETAIL_URL + "batchId=" + coupon.getCouponid();
			intent = new Intent(context, WebActivity.class);
			intent.putExtra("url", url);
			GlobalState.startActivityFromContext(context, intent);
			break;		
		case R.id.layoutCon:
		case R.id.layoutRef:
			int index = (Integer) v.getTag(R.id.TAG_POS);
			// Tapping a content or quoted layout only asks the listener to refresh.
			if (listener != null) {
				listener.onDataChanged();
			}
			break;
		case R.id.text:
		case R.id.picVideo:
		case R.id.textRef:
		case R.id.picVideoRef:
			ChatLog cl = (ChatLog) v.getTag(R.id.TAG_CL);
			// A type-1 log must be a Picture and opens as a one-item gallery at index 0. Every
			// other type is treated as a video and opened by URL.
			if (1 == cl.getType()) {
				if (cl != null) {
					// 微聊的图片文件传进去
					GalleryData gd = new GalleryData();
					List<Picture> pictures = new ArrayList<Picture>();
					pictures.add((Picture) cl);
					gd.setDefaultIndex(0);
					gd.setListData(pictures);
					Intent intentPicture = new Intent(context, PublicFmActivity.class);
					intentPicture.putExtra("gallery_list", gd);
					intentPicture.putExtra("Class", GalleryFm.class);
					intentPicture.putExtra("slideToFinish", false);
					GlobalState.startActivityFromContext(context, intentPicture);
				}
			} else {
				try {
					Video video = cl.getVideo();
					// The play URL appends vu= and the video's unique id; any exception, such as a
					// missing video, is logged.
					url = ApiUrls.mediaPlayUrl + "vu=" + video.getVideoUnique();
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.setData(Uri.parse(url));
					GlobalState.startActivityFromContext(context, intent);
				} catch (Exception e) {
					logger.logError("onClick", e.toString());
				}
			}
			break;
		case R.id.file:
		case R.id.fileRef:
			ChatLog fileLog = (ChatLog) v.getTag(R.id.TAG_CL);
			Fcfile file = fileLog.getFile();
			// 文件下载
			ChatManager.openFile(context, file);
			break;
		case R.id.avatar:
			// The plain tag holds the row position as an Integer, set by the subclass in bindView.
			int idx = (Integer) v.getTag();
			adapter.onItemAction(idx);
			break;
		case R.id.resend:
			// After confirmation, ResendListener marks this row's log as sending and passes it to
			// the adapter.
			int ix = (Integer) v.getTag();
			MChatLog mcl = getLog(ix);
			ConfirmDialog cd = new ConfirmDialog(context);
			cd.setMessage(R.string.resend_tips);
			cd.setClickListener(new ResendListener(this,mcl));
			cd.show();
			break;
		default:
			break;
		}
	}
	/**
	 * 实现了{@code OnLongClickListener}监听<br/>
	 */
	@Override
	public boolean onLongClick(View v) {
		// Returns false, so the press is not consumed, when the view or adapter is missing or in
		// multi-select mode. Otherwise it returns true, even for ids it does not handle.
		if (v == null || adapter == null)
			return false;
		if (adapter.isDescendantFocus()) {
			return false;
		}
		switch (v.getId()) {
		case R.id.layoutCon:
		case R.id.text:
		case R.id.picVideo:
		case R.id.file:
			int idx = (Integer) v.getTag(R.id.TAG_POS);
			MChatLog ml = getLog(idx);
			// This flag is stored on the shared log and later decides whether menu actions use
			// logCon or logRef.
			ml.setIsChat(true);
			showBubbleMenu(v, ml);
			break;
		case R.id.layoutRef:
		case R.id.textRef:
		case R.id.fileRef:
		case R.id.picVideoRef:
			idx = (Integer) v.getTag(R.id.TAG_POS);
			ml = getLog(idx);
			// Quoted views mark the log as not chat, so copy and forward use logRef and the
			// referenced sender.
			ml.setIsChat(false);
			showBubbleMenu(v, ml);
			break;
		default:
			break;
		}
		return true;
	}
}
