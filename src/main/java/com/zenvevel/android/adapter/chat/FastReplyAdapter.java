/*
 * Renders a list of MChatLog entries as quick-reply rows, each with the sender's avatar and name,
 * a content block built from getLogCon and an optional quoted block built from getLogRef. getView
 * reuses rows through FastReplyViewHolder, clears leftover state, and picks the button row to show
 * from layoutMode. It then passes both blocks through bindContent, which hands the first log, and
 * for text sometimes a second, to bindImage, bindVideo or bindFile. Each clickable child is tagged
 * with its row position or with its ChatLog and reports back to this adapter. onClick turns button
 * taps into ItemActionListener action codes 1 to 4 or opens a detail, gallery, player, file or
 * member screen, while onItemTap handles taps on the two blocks.
 */
package com.zenvevel.android.adapter.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.data.Fcfile;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.GalleryData;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.data.Picture;
import com.zenvevel.android.data.Video;
import com.zenvevel.android.fragments.GalleryFm;
import com.zenvevel.android.fragments.chat.MulChatDetailFm;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.BlossomTextUtil;
import com.zenvevel.android.util.text.TimeUtil;
import com.zenvevel.android.util.ui.BlTextView;
import com.zenvevel.android.util.ui.FaceParser;
import com.zenvevel.android.util.ui.FileView;
import com.zenvevel.android.util.ui.ImgVideoView;
import com.zenvevel.android.util.ui.ItemTapListener;
import com.zenvevel.android.util.ui.ItemTouchListener;
import com.zenvevel.android.util.ui.RoundImageView;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.myfriend.MemberDetailFm;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click handler for every child view it binds and as the tap target for the block
 * touch listeners.
 */
public final class FastReplyAdapter extends BaseAdapter implements View.OnClickListener,
		ItemTapListener {
	private static final Logger logger = new Logger("FastReplyListAdapter");
	private Context context;
	private LayoutInflater inflater;
	private List<MChatLog> chatLogs;
	private ItemActionListener listener;
	/**
	 * Chooses the button row in getView: 0 shows the four-button row, 1 or 2 the single reply
	 * button, 3 the three-button row, and any other value none of them.
	 */
	private int layoutMode;
	/**
	 * Placed before the sender name only when getSenderRole is 0.
	 */
	private String roleLabel;
	/**
	 * Appended to the sender name when the sender has no Friend entry or is not cert-named.
	 */
	protected String noCertText;
	/**
	 * Text longer than this many characters is cut; a 250-character message shows its first 200
	 * characters plus the ellipsis, 203 in all.
	 */
	private int maxPreviewLength = 200;
	private String ellipsis = "...";

	public FastReplyAdapter(Context context, List<MChatLog> chatLogs, int layoutMode,
			ItemActionListener listener) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.chatLogs = chatLogs;
		this.layoutMode = layoutMode;
		this.listener = listener;
		this.noCertText = context.getString(R.string.room_not_cert);
		this.roleLabel = context.getString(R.string.room_role_0);
	}

	/**
	 * Returns an empty string, never null, when no Friend is found or it has no name, so callers
	 * can concatenate the result directly.
	 */
	public static String getMemberName(long memberId) {
		Friend friend = ChatManager.getFriend(memberId);
		String memberName = null;
		if (friend != null) {
			memberName = friend.getMemberName();
		}
		if (memberName == null) {
			memberName = "";
		}
		return memberName;
	}
	
	/**
	 * Tags the view with its ChatLog so onClick can open the file, then loads the file and
	 * redraws.
	 */
	private void bindFile(ChatLog chatLog, FileView fileView) {
		fileView.setTag(chatLog);
		fileView.setOnClickListener(this);
		fileView.setFile(chatLog.getFile());
		fileView.updateView();
	}
	/**
	 * The thumbnail is a square of 80 scaled by screen density, e.g. 160 by 160 pixels at density
	 * 2.0; the ChatLog tag lets onClick open the gallery.
	 */
	private void bindImage(ChatLog chatLog, ImgVideoView imgVideoView) {
		float thumbWidth = 80 * BlossomApp.density;
		imgVideoView.setChatLog(chatLog);
		imgVideoView.setTag(chatLog);
		imgVideoView.setOnClickListener(this);
		imgVideoView.setThumbSize((int)thumbWidth, (int)thumbWidth);
		imgVideoView.refresh();
	}
	
	/**
	 * Copies the state of any cached Video with the same unique key onto this log's Video, reports
	 * that state through sendStateEvent, then redraws.
	 */
	private void bindVideo(ChatLog chatLog, ImgVideoView imgVideoView) {
		Video video = chatLog.getVideo();
		float thumbWidth = 80 * BlossomApp.density;
		float thumbHeight = 80 * BlossomApp.density;
		imgVideoView.setTag(chatLog);
		imgVideoView.setOnClickListener(this);
		imgVideoView.setVideo(video);
		imgVideoView.setThumbSize((int) thumbWidth, (int) thumbHeight);
		String unique = video.getVideoUnique();
		Video newVideo = null;
		if (unique != null) {
			// The cache is keyed by the hash code of the unique string; a null unique skips the
			// lookup and keeps the Video's own state.
			newVideo = ChatManager.videoCache.get(unique.hashCode());
		}
		if (newVideo != null) {
			video.setState(newVideo.getState());
		}
		ChatManager.sendStateEvent(video.getVideoUnique(), video.getState(), chatLog);
		imgVideoView.refresh();
	}
	
	/**
	 * Opens MulChatDetailFm inside PublicFmActivity for the given MChatLog; refFlag is true when
	 * called for the quoted block and false for the content block. Nothing happens if context is
	 * null.
	 */
	private void openChatDetail(MChatLog mChatLog, boolean refFlag) {
		if (context != null) {
			Intent i = new Intent(context, PublicFmActivity.class);
			i.putExtra("ml", mChatLog);
			i.putExtra("refFlag", refFlag);
			i.putExtra("Class", MulChatDetailFm.class);
			GlobalState.startActivityFromContext(context, i);
		}
	}

	/**
	 * Fills one block, either content or quoted, from its list of ChatLogs. Only the first entry
	 * is shown, plus a second one when the first is text. The all link appears when the list holds
	 * more than is shown. A null or empty list leaves the views as they were.
	 */
	private void bindContent(List<ChatLog> chatLogs, TextView timeView, BlTextView textView,
			TextView all, ImgVideoView picVideoView, FileView fileView) {
		if (chatLogs == null || chatLogs.size() == 0)
			return;
		ChatLog chatLog = chatLogs.get(0);
		long createdTime = chatLog.getCreatedTime();
		timeView.setText(TimeUtil.shortTime(TimeUtil.formatTime(createdTime),
				TimeUtil.timeAgo(BlossomApp.startTime)));
		// hidden all
		all.setVisibility(View.GONE);
		// Every child starts hidden so a reused row does not keep the previous item's media; each
		// case below shows only what it bound.
		textView.setVisibility(View.GONE);
		fileView.setVisibility(View.GONE);
		picVideoView.setVisibility(View.GONE);
		int chatSize = chatLogs.size();
		int type = chatLog.getType();
		String originalText;
		String displayText;
		SpannableStringBuilder sBuilder;
		// Types 1, 3 and 2 are shown alone as image, video or file. For example, three image logs
		// show the first image plus the all link.
		switch (type) {
		case 1:
			bindImage(chatLog, picVideoView);
			if (chatSize > 1) {
				all.setVisibility(View.VISIBLE);
			}
			picVideoView.setVisibility(View.VISIBLE);
			break;
		case 3:
			bindVideo(chatLog, picVideoView);
			if (chatSize > 1) {
				all.setVisibility(View.VISIBLE);
			}
			picVideoView.setVisibility(View.VISIBLE);
			break;
		case 2:
			bindFile(chatLog, fileView);
			if (chatSize > 1) {
				all.setVisibility(View.VISIBLE);
			}
			fileView.setVisibility(View.VISIBLE);
			break;
		// Any other type is shown as text; when the content is null, ChatManager supplies a
		// description instead.
		default:
			String content = chatLog.getContent();
			if (content == null)
				content = ChatManager.describeChatLog(chatLog);
			// Auto-linking is switched off and LinkMovementMethod set, so only the link spans
			// built from the HTML below respond to taps.
			textView.setAutoLinkMask(0);
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			originalText = chatLog.getContent();
			if (originalText == null)
				originalText = ChatManager.describeChatLog(chatLog);
			// A 200-character text is kept whole; a 201-character text becomes 200 characters plus
			// the ellipsis.
			displayText = originalText.length() > maxPreviewLength
					? originalText.substring(0, maxPreviewLength) + ellipsis : originalText;
			sBuilder = BlossomTextUtil.fromHtmlToSpans(displayText);
			textView.setRichText(FaceParser.getInstance().replaceFaces(sBuilder));
			textView.setVisibility(View.VISIBLE);
			// With only the text log, the all link shows only if the text was cut. With more logs,
			// the second is shown as an attachment, and all appears from three logs up; e.g. text,
			// image and file show the text and the image plus all.
			if (1 == chatSize) {
				if (content.length() > maxPreviewLength) {
					all.setVisibility(View.VISIBLE);
				}
			} else {
				ChatLog attachmentLog = chatLogs.get(1);
				if (2 == attachmentLog.getType()) {
					bindFile(attachmentLog, fileView);
					fileView.setVisibility(View.VISIBLE);
				} else if (1 == attachmentLog.getType()) {
					picVideoView.setVisibility(View.VISIBLE);
					bindImage(attachmentLog, picVideoView);
				} else if (3 == attachmentLog.getType()) {
					picVideoView.setVisibility(View.VISIBLE);
					bindVideo(attachmentLog, picVideoView);
				}
				if (chatSize > 2) {
					all.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}
	
	/**
	 * Returns null only when the list itself is null; an out-of-range position still throws from
	 * List.get.
	 */
	public final MChatLog getChatLog(int position) {
		MChatLog chatLog = null;
		if (chatLogs != null) {
			chatLog = chatLogs.get(position);
		}
		return chatLog;
	}

	/**
	 * @see ItemTapListener#onItemTap(View)
	 */
	@Override
	public final void onItemTap(View view) {
		// The view tag is the row position set in getView; the quoted block opens detail with
		// refFlag true, the content block with false.
		if (view == null)
			return;
		switch (view.getId()) {
		case R.id.layoutCon:
			openChatDetail(getChatLog((Integer) view.getTag()), false);
			break;
		case R.id.layoutRef:
			openChatDetail(getChatLog((Integer) view.getTag()), true);
			break;
		}
	}

	@Override
	public final int getCount() {
		return chatLogs != null ? chatLogs.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return getChatLog(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position serves as the id, so ids are not stable when the list changes.
		return position;
	}

	/**
	 * Builds or reuses a row. Tags, listeners and visibility are reset on every call because a
	 * reused view may be showing a different item.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FastReplyViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fm_fast_reply_list_item, parent, false);
			holder = new FastReplyViewHolder(this);
			convertView.setTag(holder);
			holder.avatar = (RoundImageView) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.text = (BlTextView) convertView.findViewById(R.id.text);
			holder.all = (TextView) convertView.findViewById(R.id.all);
			holder.picVideo = (ImgVideoView) convertView.findViewById(R.id.picVideo);
			holder.file = (FileView) convertView.findViewById(R.id.file);
			holder.conLayout = convertView.findViewById(R.id.layoutCon);
			// findViews and bindViews run once per inflation, so reused rows skip them.
			holder.picVideo.findViews();
			holder.file.bindViews();

			holder.refLayout = convertView.findViewById(R.id.layoutRef);
			holder.refName = (TextView) convertView.findViewById(R.id.refName);
			holder.refTime = (TextView) convertView.findViewById(R.id.refTime);
			holder.refText = (BlTextView) convertView.findViewById(R.id.refText);
			holder.refAll = (TextView) convertView.findViewById(R.id.refAll);
			holder.refPicVideo = (ImgVideoView) convertView.findViewById(R.id.refPicVideo);
			holder.refFile = (FileView) convertView.findViewById(R.id.refFile);
			holder.refPicVideo.findViews();
			holder.refFile.bindViews();
			// button layout
			holder.btn4Layout = convertView.findViewById(R.id.btn4Layout);
			holder.display = (TextView) convertView.findViewById(R.id.display);
			holder.reply = (TextView) convertView.findViewById(R.id.reply);
			holder.delay = (TextView) convertView.findViewById(R.id.delay);
			holder.del = (TextView) convertView.findViewById(R.id.del);
			// button 3 layout
			holder.btn3Layout = convertView.findViewById(R.id.btn3Layout);
			holder.display3 = (TextView) convertView.findViewById(R.id.display3);
			holder.reply3 = (TextView) convertView.findViewById(R.id.reply3);
			holder.del3 = (TextView) convertView.findViewById(R.id.del3);

			holder.reply1 = (TextView) convertView.findViewById(R.id.reply1);

			convertView.setTag(holder);
		} else {
			holder = (FastReplyViewHolder) convertView.getTag();
		}
		// clear dirty data
		holder.text.setMinimumHeight(0);
		holder.text.setMinimumWidth(0);
		holder.text.setText(null);
		
		holder.refText.setMinimumHeight(0);
		holder.refText.setMinimumWidth(0);
		holder.refText.setText(null);
		
		holder.picVideo.setBackgroundDrawable(null);
		holder.picVideo.setOnClickListener(null);

		holder.refPicVideo.setBackgroundDrawable(null);
		holder.refPicVideo.setOnClickListener(null);

		holder.btn3Layout.setVisibility(View.GONE);

		// Each case sets all three button groups explicitly, so exactly one or none of them is
		// visible.
		switch (layoutMode) {
		case 0:
			holder.btn4Layout.setVisibility(View.VISIBLE);
			holder.btn3Layout.setVisibility(View.GONE);
			holder.reply1.setVisibility(View.GONE);
			break;
		case 1:
		case 2:
			holder.btn4Layout.setVisibility(View.GONE);
			holder.btn3Layout.setVisibility(View.GONE);
			holder.reply1.setVisibility(View.VISIBLE);
			break;
		case 3:
			holder.btn4Layout.setVisibility(View.GONE);
			holder.btn3Layout.setVisibility(View.VISIBLE);
			holder.reply1.setVisibility(View.GONE);
			break;
		default:
			holder.btn4Layout.setVisibility(View.GONE);
			holder.btn3Layout.setVisibility(View.GONE);
			holder.reply1.setVisibility(View.GONE);
			break;
		}

		// chatLog
		MChatLog mChatLog = getChatLog(position);
		// chatId is the key for the avatar, the name and the member check below; refId names the
		// quoted block's sender.
		long chatId = mChatLog.getChatId();
		Long refId = mChatLog.getRefId();

		String avatar = null;
		Friend friend = ChatManager.getFriend(chatId);
		if (friend != null) {
			avatar = friend.getUrl();
		}
		
		// check member
		friend = ChatManager.getFriend(chatId);
		// Runs only for friends whose last check time is not positive and whose name differs from
		// the fixed literal. If the friend is not cert-named, member info is requested again once
		// the last update is more than 60,000 ms old. If cert-named, removal is requested once a
		// positive update time is at least expire old: 20,000 ms while BlossomApp.isRunning,
		// otherwise 43,200,000 ms.
		if (friend != null && friend.getLastCheckTime() <= 0) {
			long memberId = friend.getFriendId();
			long now = System.currentTimeMillis();
			long expire = BlossomApp.isRunning ? (20 * 1000) : 12 * 60 * 60 * 1000;
			if (!TextUtils.equals("网客", friend.getName())) {
				if (!friend.isCertName()) {
					if (now - friend.getUpdateTime() > 60 * 1000) {
						ChatManager.requestMemberInfo(memberId, null);
					}
				} else {
					if (friend.getUpdateTime() > 0 && now - friend.getUpdateTime() >= expire) {
						ChatManager.requestMemberRemove(memberId);
					}
				}
			}
		}

		holder.avatar.setTag(position);
		holder.avatar.setOnClickListener(this);
		
		// avatar stays null when no Friend is found. The image is requested at 120 by 120, with
		// R.drawable.man given for both drawable arguments.
		String url = BlossomTextUtil.replaceHostDomain(avatar);
		int dpi = 120;
		ImageLoader.displayImageWithResources(holder.avatar, url, dpi, dpi, R.drawable.man,
				R.drawable.man);

		List<ChatLog> logCon = mChatLog.getLogCon();
		List<ChatLog> logRef = mChatLog.getLogRef();
		// Each button carries its row position as its tag, which onClick reads back as an Integer
		// to find the MChatLog.
		holder.all.setTag(position);
		holder.all.setOnClickListener(this);
		holder.refAll.setTag(position);
		holder.refAll.setOnClickListener(this);
		holder.display.setTag(position);
		holder.display.setOnClickListener(this);
		holder.reply.setTag(position);
		holder.reply.setOnClickListener(this);
		holder.delay.setTag(position);
		holder.delay.setOnClickListener(this);
		holder.del.setTag(position);
		holder.del.setOnClickListener(this);
		// 3 button
		holder.display3.setTag(position);
		holder.display3.setOnClickListener(this);
		holder.reply3.setTag(position);
		holder.reply3.setOnClickListener(this);
		holder.del3.setTag(position);
		holder.del3.setOnClickListener(this);

		holder.reply1.setTag(position);
		holder.reply1.setOnClickListener(this);

		holder.conLayout.setTag(position);
		// A new ItemTouchListener with this adapter as its tap listener is attached on every bind,
		// for both blocks.
		holder.conLayout.setOnTouchListener(new ItemTouchListener(this));
		holder.refLayout.setTag(position);
		holder.refLayout.setOnTouchListener(new ItemTouchListener(this));
		// With no content logs, only name and time are filled and the media views hidden; the name
		// gets no role or cert text.
		if (GlobalState.isListEmpty(logCon)) {
			// no content logs: show name and time only
			long createdTime = mChatLog.getCreatedTime();
			TextView nameView = holder.name;
			TextView timeView = holder.time;
			BlTextView textView = holder.text;
			TextView all = holder.all;
			ImgVideoView picVideoView = holder.picVideo;
			FileView fileView = holder.file;

			String memberName = getMemberName(chatId);
			nameView.setText(memberName);
			timeView.setText(TimeUtil.shortTime(TimeUtil.formatTime(createdTime),
					TimeUtil.timeAgo(BlossomApp.startTime)));
			all.setVisibility(View.GONE);
			picVideoView.setVisibility(View.GONE);
			fileView.setVisibility(View.GONE);
		} else {
			TextView nameView = holder.name;
			bindContent(logCon, holder.time, holder.text, holder.all, holder.picVideo, holder.file);
			// The name is built as role label, then member name, then cert text. For example, role
			// 0 with a sender who is not certified gives roleLabel, the member name, then
			// noCertText.
			Integer role = mChatLog.getSenderRole();
			String roleStr = role != null && role == 0 ? roleLabel : "";
			String memberNameStr = getMemberName(chatId);
			String certStr = "";
			friend = ChatManager.getFriend(chatId);
			if (friend == null || !friend.isCertName()) {
				certStr = noCertText;
			}
			nameView.setText(roleStr + memberNameStr + certStr);
		}

		// The quoted block is hidden when there are no reference logs; otherwise it is filled like
		// the content block and named from refId.
		if (GlobalState.isListEmpty(logRef)) {
			holder.refLayout.setVisibility(View.GONE);
		} else {
			holder.refLayout.setVisibility(View.VISIBLE);
			TextView refNameView = holder.refName;
			TextView refTimeView = holder.refTime;
			BlTextView refTxtView = holder.refText;
			TextView refAll = holder.refAll;
			ImgVideoView refPicVideoView = holder.refPicVideo;
			FileView refFile = holder.refFile;

			bindContent(logRef, refTimeView, refTxtView, refAll, refPicVideoView, refFile);
			String memberName = getMemberName(refId.longValue());
			refNameView.setText(memberName);
		}
		return convertView;
	}

	/**
	 * Sends each tap by view id. Button ids map to action codes 1 for display, 2 for reply, 3 for
	 * delay and 4 for del, with the four-, three- and one-button variants sharing codes. Media and
	 * file views carry their ChatLog as the tag instead of a position.
	 */
	@Override
	public final void onClick(View view) {
		if (view == null)
			return;
		switch (view.getId()) {
		case R.id.all:
			openChatDetail(getChatLog((Integer) view.getTag()), false);
			break;
		case R.id.display:
		case R.id.display3:
			int position = (Integer) view.getTag();
			if (listener != null) {
				listener.onItemAction(1, position);
			}
			break;
		case R.id.reply:
		case R.id.reply3:
		case R.id.reply1:
			position = (Integer) view.getTag();
			if (listener != null) {
				listener.onItemAction(2, position);
			}
			break;
		case R.id.delay:
			position = (Integer) view.getTag();
			if (listener != null) {
				listener.onItemAction(3, position);
			}
			break;
		case R.id.del:
		case R.id.del3:
			position = (Integer) view.getTag();
			if (listener != null) {
				listener.onItemAction(4, position);
			}
			break;
		case R.id.refAll:
			openChatDetail(getChatLog((Integer) view.getTag()), true);
			break;
		// Type 1 opens a gallery of one picture at index 0. Any other type is opened as video with
		// ACTION_VIEW on the play URL built from the video's unique key. Exceptions from that path
		// are logged at debug level and not rethrown.
		case R.id.refPicVideo:
		case R.id.picVideo:
			ChatLog chatLog = (ChatLog) view.getTag();
			if (1 == chatLog.getType()) {
				if (chatLog != null) {
					GalleryData galleryData = new GalleryData();
					List<Picture> listData = new ArrayList<Picture>();
					// ChatLog is added to the list as a Picture.
					listData.add(chatLog);
					galleryData.setDefaultIndex(0);
					galleryData.setListData(listData);
					Intent i = new Intent(context, PublicFmActivity.class);
					i.putExtra("gallery_list", galleryData);
					i.putExtra("Class", GalleryFm.class);
					i.putExtra("slideToFinish", false);
					GlobalState.startActivityFromContext(context, i);
				}
			} else {
				try {
					Video video = chatLog.getVideo();
					String url = ApiUrls.mediaPlayUrl + "vu=" + video.getVideoUnique();
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.setData(Uri.parse(url));
					GlobalState.startActivityFromContext(context, intent);
				} catch (Exception e) {
					logger.debug("onClick", e.toString());
				}
			}
			break;
		case R.id.refFile:
		case R.id.file:
			// The file view's tag is the ChatLog set in bindFile; its Fcfile is handed to
			// ChatManager.openFile.
			ChatLog _chatLog = (ChatLog) view.getTag();
			Fcfile file = _chatLog.getFile();
			ChatManager.openFile(context, file);
			break;
		case R.id.avatar:
			// Opens the member detail screen for the row's chatId, with force_refresh set and type
			// 1.
			position = (Integer) view.getTag();
			MChatLog _mChatLog = getChatLog(position);
			long memberId = _mChatLog.getChatId();

			Intent i = new Intent(context, PublicFmActivity.class);
			i.putExtra("memberId", memberId);
			i.putExtra("force_refresh", true);
			i.putExtra("type", 1);
			i.putExtra("Class", MemberDetailFm.class);
			GlobalState.startActivityFromContext(context, i);
			break;
		}
	}
}
