/*
 * Holds chat state for the whole process in static fields: the signed-in user, friend and room
 * caches, file and video trackers, connection and notification flags. Static helpers fill those
 * caches from the local database, turn chat logs into preview text or markup, save sent and
 * received messages, and pass events to BlossomService by number. Friend lookups check the caches
 * first: friendIdByHash maps a passport's hashCode to a friend id, and friendCache maps that id to
 * the Friend. On a miss they query DbRoomMemManager and then fill both maps. Opening a chat
 * reloads the notification preferences before deciding whether to show a notification and play a
 * sound or vibrate.
 */
package com.zenvevel.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.data.Fccoupon;
import com.zenvevel.android.data.Fcfile;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.data.Room;
import com.zenvevel.android.data.User;
import com.zenvevel.android.data.Video;
import com.zenvevel.android.data.VideoUploadProgress;
import com.zenvevel.android.data.common.Attachment;
import com.zenvevel.android.data.myfriend.FriendGroup;
import com.zenvevel.android.data.myfriend.FriendResult;
import com.zenvevel.android.data.myfriend.MemberData;
import com.zenvevel.android.data.myfriend.MemberDataResult;
import com.zenvevel.android.db.ChatLogDb;
import com.zenvevel.android.db.ChatLogManager;
import com.zenvevel.android.db.DbFileManager;
import com.zenvevel.android.db.DbRoomManager;
import com.zenvevel.android.db.DbRoomMemManager;
import com.zenvevel.android.db.FriendDao;
import com.zenvevel.android.request.ActionListener;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.thirdparty.html.HtmlDecoder;
import com.zenvevel.android.thirdparty.html.XmlTagFilter;
import com.zenvevel.android.util.file.FileUtils;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.LongSparseArray;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.util.ui.DownloadDialog;
import com.zenvevel.android.util.ui.FaceParser;
import com.zenvevel.android.util.ui.ProgressUtil;
import com.zenvevel.android.view.BlossomAndroid;
import xmpp.connection.ConnectionConfig;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import xmpp.packet.Message;
import xmpp.packet.muc.RoomRole;

/**
 * 聊天的全局变量
 *
 */
public final class ChatManager {
	// **************************************String Members******************************//
	private static final Logger logger = new Logger("ChatGlobal");

	/**
	 * Base address of the chat service; it is public and not final, so other code may replace it
	 * at runtime.
	 */
	public static String chatServiceUrl = "http://chatservice.example";

	/**
	 * A video id is appended to this prefix to form the address of its preview image.
	 */
	public static String videoImageUrl = "http://www.media.example/media/getVideoImg.do?id=";

	/**
	 * Localized guest label, loaded by getGuestName on first use.
	 */
	private static String guestName;

	/**
	 * The instance is final, but updateUserInfo fills in its fields; its member id is stamped on
	 * chat intents and saved room chats.
	 */
	public static final User currentUser = new User();

	public static final Friend selfFriend = new Friend();

	public static final FriendResult myFriends = new FriendResult();
	
	public static long pendingFriendId = - 1L;

	/**
	 * Friends keyed by friend id; getFriend, getFriendByStr, getFriendIdByStr and syncFriends fill
	 * it, and resetSyncState clears its sync and presence states.
	 */
	public static final LongSparseArray<Friend> friendCache = new LongSparseArray<Friend>();

	/**
	 * Maps String.hashCode of a passport to a friend id so a passport lookup can skip the
	 * database; two passports with equal hash codes share one slot, and the later put wins.
	 */
	public static final SparseArray<Long> friendIdByHash = new SparseArray<Long>();
	// ****************************Chat Variables**********************************//
	private static boolean connected = false;
	/**
	 * Value last stored through setLastTimestamp; starts at 0.
	 */
	private static long lastTimestamp = 0;

	/**
	 * Rooms keyed by room id; holds the sync flags used by setRoomSync, isRoomSync and
	 * resetSyncState.
	 */
	public static final LongSparseArray<Room> roomCache = new LongSparseArray<Room>();

	public static final LongSparseArray<Long> memberIdCache = new LongSparseArray<Long>();

	public static final SparseArray<VideoUploadProgress> uploadProgress = new SparseArray<VideoUploadProgress>();

	public static final SparseArray<Video> videoCache = new SparseArray<Video>();

	public static final LongSparseArray<MChatLog> chatLogCache = new LongSparseArray<MChatLog>();

	/**
	 * Files being downloaded, keyed by file id; openFile refuses to start a second download for
	 * any id present here.
	 */
	public static final SparseArray<Fcfile> fileCache = new SparseArray<Fcfile>();
	// // ****************************Chat Operation**********************************//
	public static Friend getFriendByStr(String passport) {
		// Resolves a passport through the hash map and then the id cache, and goes to the database
		// only when the hash is unknown. A null passport throws inside the try; the exception is
		// logged and the method returns null.
		Friend friend = null;
		int hashCode = 0;
		try {
			hashCode = passport.hashCode();
			Long friendId = friendIdByHash.get(hashCode);
			if (friendId == null) {
				friend = DbRoomMemManager.getInstance().getFriendByPassport(passport);
			} else {
				friend = friendCache.get(friendId);
			}
			// This early return still runs the finally block, which does nothing because friend is
			// null.
			if (friend == null) {
				return null;
			}
		} catch (Exception e) {
			logger.logError("getFriendByStr", e.toString());
		} finally {
			// Runs after success and after a logged exception alike, so any friend found is
			// recorded under its passport hash and cached by id without replacing an existing
			// cache entry.
			if (friend != null) {
				long friendId = friend.getFriendId();
				friendIdByHash.put(hashCode, friend.getFriendId());
				if (friendCache.get(friendId) == null) {
					friendCache.put(friendId, friend);
				}
			}
		}
		return friend;
	}

	/**
	 * Maps a room affiliation and role to a level from 0 to 4; a null affiliation counts as 30 and
	 * a null role as 1. Examples: affiliation 10 with role 0 gives 0; 10 with 1 gives 1; 20 with 1
	 * gives 2; 30 with 0 gives 2; 30 with 1 gives 3.
	 */
	public static int getRoleLevel(RoomRole.Affiliation affiliation, RoomRole.Role role) {
		int level = 1;
		int aff = 30;
		int ref = 1;
		if (affiliation != null) {
			aff = affiliation.getValue();
		}
		if (role != null) {
			ref = role.getValue();
		}
		if (aff == 10 && ref == 0) {
			level = 0;
		} else if (aff == 10 && ref == 1) {
			level = 1;
		} else if (aff == 20 || ref == 0) {
			level = 2;
		} else {
			level = 3;
		}
		// Role value 2 overrides the chain above for every affiliation; for example, 10 with 2
		// gives 4.
		if (ref == 2) {
			level = 4;
		}
		return level;
	}

	public static ChatLog getFirstChatLog(List<ChatLog> logs) {
		// A null or empty list gives null, which describeChatLog turns into an empty preview.
		if (logs == null || logs.size() == 0) {
			return null;
		}
		return logs.get(0);
	}

	public static String getGuestName() {
		// The first call needs GlobalUtils.appContext to be set; later calls reuse the cached
		// string.
		if (guestName == null) {
			guestName = GlobalUtils.appContext.getString(R.string.guest);
		}
		return guestName;
	}

	public static String getAttachmentUrl(Attachment att) {
		// Gives an empty string rather than null when there is no attachment.
		return att != null ? att.getUrl() : "";
	}

	/**
	 * Appends '@' and the configured chat host; for example, 12345 becomes 12345@ followed by that
	 * host. Null stays null.
	 */
	public static String toJidWithDomain(String phone) {
		return phone == null ? null : (phone + "@" + ConnectionConfig
				.getChatHost());
	}

	/**
	 * Same shape as toJidWithDomain, but uses the conference host.
	 */
	public static String toJidWithDomainF(String jid) {
		return jid == null ? null : (jid + "@" + ConnectionConfig
				.getConferenceHost());
	}

	/**
	 * Same shape again, using the report host.
	 */
	public static String toJidWithDomainG(String jid) {
		return jid == null ? null : (jid + "@" + ConnectionConfig
				.getReportHost());
	}

	/**
	 * Copies sender role, sender, body and timestamp (as the create time) into a new Message; null
	 * in gives null out.
	 */
	public static Message toMessage(Message.Parent parent) {
		Message message = null;
		if (parent != null) {
			message = new Message();
			message.setFromRole(parent.getFromRole());
			message.setFrom(parent.getFrom());
			message.setBody(parent.getBody());
			message.setCreateTime(parent.getTimestamp());
		}
		return message;
	}

	public static void setLastTimestamp(long timestamp) {
		lastTimestamp = timestamp;
	}

	public static void requestMemberInfo(long id, ActionListener listener) {
		Intent intent = new Intent();
		intent.putExtra("memberId", id);
		// Service code 801 with the member id; the listener receives the result.
		BlossomService.dispatchWithListener(
				801, intent, listener);
	}

	/**
	 * Builds the intent for a room chat (chat type 2), shows a notification if the saved
	 * preference allows it, dispatches event 303 with no extras, and may play a sound or vibrate.
	 * log must be non-null, because its log list is read without a check.
	 */
	public static void openChatActivity(long roomId, String name, MChatLog log) {
		Intent intent = new Intent(GlobalUtils.appContext,
				BlossomAndroid.class);
		intent.putExtra("userId", ChatManager.currentUser.getMemberId());
		intent.putExtra("roomId", roomId);
		intent.putExtra("name", name);
		intent.putExtra("chat", 2);
		// Must run before the needNotify check so the flag reflects the currently saved
		// preference.
		loadPreferences();
		ChatLog cl = getFirstChatLog(log.getLogCon());
		if (needNotify) {
			ProgressUtil.showNotification(intent, name, ChatManager.describeChatLog(cl));
		}
		// The dispatch happens whether or not a notification was shown; checkSyncTime then applies
		// its quiet-hours and interval rules.
		BlossomService.dispatch(303, null);
		checkSyncTime();
	}

	public static void setRoomSync(long roomId, boolean sync) {
		Room room = roomCache.get(roomId);
		if (room != null) {
			room.setSync(sync);
		}
	}

	/***
	 * 下载文件
	 */
	public static void openFile(Context context, Fcfile f) {
		// f must be non-null. If a download for the same id is in progress, only a tip is shown.
		if (fileCache.get(f.getId()) != null) {
			// 正在下载中
			CustomToast.makeToastById(context, R.string.file_down_tips,	Toast.LENGTH_SHORT);
			return;
		}
		// 检测文件是否存在
		Fcfile file = DbFileManager.getInstance().getFile(f.getId());
		// The stored record is opened only if its file still exists on disk; a deleted file falls
		// through to a new download offer.
		if (file != null) {
			File localFile = new File(file.getPath());
			if (localFile.exists()) {
				// 存在，直接打开
				Intent intent = new Intent();
				// NEW_TASK lets the view intent start even when context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setAction(Intent.ACTION_VIEW);
				String type = FileUtils.getMimeType(localFile);
				intent.setDataAndType(Uri.fromFile(localFile), type);
				context.startActivity(intent);
				return;
			}
		}
		DownloadDialog dialog = new DownloadDialog(context, f.getName());
		dialog.useDefaultTitle();
		// DownloadOnConfirm handles the choice made in the dialog for this file.
		dialog.setChoiceListener(new DownloadOnConfirm(f));
		dialog.show();
	}

	public static void sendChatLogEvent(ChatLog chatLog) {
		Intent intent = new Intent();
		intent.putExtra("chatLog", chatLog);
		// Same event code that openChatActivity dispatches without extras, here carrying the chat
		// log.
		BlossomService.dispatch(303, intent);

	}

	/**
	 * Friend chat (chat type 1); CLEAR_TOP brings back an existing chat screen in the task instead
	 * of stacking a new one above it.
	 */
	public static void openFriendChat(Friend friend, MChatLog log) {
		if (friend == null || log == null) {
			return;
		}
		Intent intent = new Intent(GlobalUtils.appContext,
				BlossomAndroid.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("userId", ChatManager.currentUser.getMemberId());
		intent.putExtra("friend", friend);
		intent.putExtra("chat", 1);
		loadPreferences();
		ChatLog cl = getFirstChatLog(log.getLogCon());
		// Friends with member flag 3 get a notification even when the notification preference is
		// off.
		if (needNotify || 3 == friend.getMemberFlag()) {
			ProgressUtil.showNotification(intent, friend.getName(), ChatManager.describeChatLog(cl));
		}
		BlossomService.dispatch(303, null);
		checkSyncTime();

	}

	public static void writeCcToDb(MChatLog item) {
		// Stores one copy of a sent carbon-copy message for each comma-separated passport in cc,
		// reusing the same item with its target fields rewritten per recipient. Only items whose
		// ready value is 1 are saved.
		if (item == null) {
			return;
		}
		if (1 != item.getReady()) {
			logger.logError("writeCC2Db", "cc 发送失败，不保存");
			return;
		}
		// getCc must be non-null; for example, "a,b" gives two copies, and passports with no known
		// friend are logged and skipped.
		String[] passports = item.getCc().split(",");
		// The original msgId is kept here and put back after the loop, so the caller sees it
		// unchanged whatever the inserts did to the item.
		int sourceId = item.getMsgId();
		String lastChat = describeChatLog(getFirstChatLog(item.getLogCon()));
		for (String p : passports) {
			Friend friend = DbRoomMemManager.getInstance().getFriendByPassport(p);
			if (friend == null) {
				logger.warn("writeCC2Db", "invalid:" + p);
				continue;
			}
			item.setReady(1);
			item.setFriendMemId(friend.getFriendId());
			item.setChatId(item.getUserMemId());
			item.setTo(p);
			// 存入数据库
			ChatLogDb.getInstance().insertChatLog(item);
			friend.setLatestChat(lastChat);
			friend.setUpdateTime(item.getCreatedTime());
			// A friend not yet in the friend table is inserted with the preview and time set
			// above; an existing one is updated through saveFriendChat with unread -1.
			Friend exist = FriendDao.getInstance().getFriendById(friend.getFriendId());
			if (exist == null) {
				FriendDao.getInstance().insertFriend(friend);
			} else {
				// 更新最新会话
				saveFriendChat(item, -1);
			}
		}
		item.setMsgId(sourceId);
	}

	public static void saveFriendChat(MChatLog cl, int type) {
		if (cl == null) {
			return;
		}
		// Builds a partial Friend holding only ids, preview text, time and unread count, and
		// passes it to updateFriendKeepGroup; type is stored as the unread value.
		Friend f = new Friend();
		f.setUserMemId(cl.getUserMemId());
		f.setFriendId(cl.getFriendMemId());
		f.setLatestChat(describeChatLog(getFirstChatLog(cl.getLogCon())));
		f.setUpdateTime(cl.getCreatedTime());
		f.setUnread(type);
		FriendDao.getInstance().updateFriendKeepGroup(f);
	}

	public static void updateMyFriends(FriendResult myFriends) {
		// Refreshes the in-memory cache only; nothing is written to the database.
		syncFriends(myFriends, false);
	}

	public static void syncFriends(FriendResult myFriends, boolean needSync) {
		// Flattens the server's friend groups into one map keyed by member id, then creates or
		// refreshes a cached Friend for each entry. With needSync it also writes each friend to
		// FriendDao and DbRoomMemManager. An exception stops the loop and is logged; friends
		// handled before it keep their changes.
		logger.enabled = GlobalState.debugMode;
		// Local alias for the same static cache object.
		LongSparseArray<Friend>friendCache = ChatManager.friendCache;
		long startTime = System.currentTimeMillis();
		// 转化为数据数组MemberData的hashtable
		if (myFriends != null) {
			try {
				List<FriendGroup> groups = new ArrayList<FriendGroup>();
				// Works on a copy so reordering leaves the result's own list untouched.
				groups.addAll(myFriends.getGroups());
				// 把"贴心伙伴"的分组移到最后
				for (FriendGroup g : groups) {
					// Breaking right after the remove and add stops iteration over the changed
					// list. Because this group is handled last, its entry overwrites any earlier
					// one with the same member id, so that member ends up with this group's name.
					if ("贴心伙伴".equals(g.getGroupName())) {
						groups.remove(g);
						groups.add(g);
						break;
					}
				}
				LongSparseArray<MemberData> memDatas = new LongSparseArray<MemberData>();
				for (FriendGroup friendGroup : groups) {
					// Groups that report zero friends are skipped without reading their list.
					if (friendGroup.getFriendCount() == 0)
						continue;
					List<MemberData> memDataArr = friendGroup.getFriends();
					for (MemberData mem : memDataArr) {
						mem.setGroupName(friendGroup.getGroupName());
						memDatas.put(mem.getMemberId(), mem);
					}
				}
				int memSize = memDatas.size();
				for(int i=0;i< memSize;i++){
					MemberData data = memDatas.valueAt(i);
					long id = data.getMemberId();
					// A member id of 0 is accepted only with flag 0; such an entry gets the mobile
					// number's hashCode as its friend id. For example, a mobile whose hashCode is
					// 123456 gets friend id 123456. Entries with id 0 and any other flag are
					// logged and dropped.
					if ( 0L == id && data.getMemberFlag() != 0) {
						logger.logError("非网客的memberId=0", data.toString());
						continue;
					}
					if (0L == id && data.getMemberFlag() == 0) {
						id = data.getMobile().hashCode();
					}
					boolean isUpdated = false;
					// The cache is read and later written under the member id, not the substituted
					// id; a Friend already cached there is updated in place.
					Friend friend = friendCache.get(data.getMemberId());
					if(friend == null){
						friend = new Friend();
					}else{
						isUpdated = true;
					}
					Attachment icon = data.getMemberIcon();
					if (icon != null) {
						friend.setUrl(icon.getUrl());
					}
					friend.setFriendId(id);
					friend.setName(data.getCertName());
					friend.setNick(data.getAccount());
					// Member name is used only when both cert name and account are empty.
					if (TextUtils.isEmpty(friend.getName()) && TextUtils.isEmpty(friend.getNick())) {
						friend.setName(data.getMemberName());
					}
					friend.setPassport(data.getBlossomId());
					friend.setUserMemId(ChatManager.currentUser.getMemberId());
					friend.setMemberFlag(data.getMemberFlag());
					friend.setGroupName(data.getGroupName());
					// ****** 存入数据库中
					if (needSync) {
						// Inserts a missing friend; an existing one is updated only when it
						// differs by equals or by group name.
						Friend exist = FriendDao.getInstance().getFriendById(friend.getFriendId());
						if (exist == null) {
							FriendDao.insertFriend(friend);
						} else if (!exist.equals(friend)
								|| !TextUtils.equals(exist.getGroupName(), friend.getGroupName())) {
							FriendDao.updateFriend(friend, true);
						}
						DbRoomMemManager.getInstance().saveFriend(friend);
					}
					// Only new Friend objects are added, since a cached one already holds the
					// refreshed fields; passport must be non-null for the hash entry.
					if (!isUpdated) {
						friendCache.put(data.getMemberId(),friend);
						friendIdByHash.put(friend.getPassport().hashCode(),friend.getFriendId());
					}
				}

			} catch (Exception e) {
				logger.logError("updateMyFriends", e.toString());
			}
		}
		// Logs the elapsed milliseconds, tagged with the calling thread's id.
		logger.info("updateMyFriends" + Thread.currentThread().getId(),
				"dur=" + (System.currentTimeMillis() - startTime));
	}

	public static void sendStateEvent(String mid, int state, ChatLog cl) {
		Intent intent = new Intent();
		intent.putExtra("mid", mid);
		intent.putExtra("state", state);
		intent.putExtra("cl", cl);
		// Event 703 carries the message id, its new state and the chat log.
		BlossomService.dispatch(703, intent);
	}

	public static void requestByCc(String cc, ActionListener listener) {
		Intent intent = new Intent();
		intent.putExtra("cc", cc);
		// Service code 802 resolves the cc string; the listener receives the result.
		BlossomService.dispatchWithListener(
				802, intent, listener);
	}
	/**
	 * 通知接收成功
	 */
	public static void notifySucceed(Message.Type type, int bachMsgId,boolean delayed,long timeStamp,long serverMsgId) {
		// A null type does nothing. When delayed is true, ready is 1 and events 404 and 403 are
		// skipped. Otherwise ready is 0 and 404 and 403 are sent half a second apart, blocking the
		// calling thread for that time.
		if (type == null) {
			return;
		}
		try {
			int ready = delayed ? 1 : 0;
			if (!delayed) {
				BlossomService.dispatch(404, null);
				Thread.sleep(500);
				BlossomService.dispatch(403, null);
			}
			// One-to-one chats update ChatLogDb; all other types update ChatLogManager.
			if (Message.Type.chat == type) {
				ChatLogDb.getInstance().updateChatLogById(bachMsgId, timeStamp,
						serverMsgId, ready);
			} else {
				ChatLogManager.getInstance().updateChatLogState(
						bachMsgId,timeStamp,serverMsgId, ready);
			}
			// 通知界面更新
			Intent intent = new Intent();
			intent.putExtra("ready", ready);
			intent.putExtra("msgId", bachMsgId);
			intent.putExtra("timeStemp", timeStamp);
			intent.putExtra("dbId", serverMsgId);
			// Event 302 carries the ready flag, local message id, timestamp and server id;
			// saveChatLog passes -1 for the last two.
			BlossomService.dispatch(302, intent);
		} catch (Exception e) {
			logger.logError("notifySucceed", e.toString());
		}
	}

	public static void notifyReceipt(Message message) {
		if (message == null) {
			return;
		}
		// A message without a packet id gets no receipt.
		final String id = message.getPacketID();
		if (id == null) {
			return;
		}
		// The receipt log has ready 2 and points back to the received packet id.
		MChatLog chatLog = new MChatLog();
		chatLog.setReady(2);
		chatLog.setChatType(message.getType());
		chatLog.setReceipt(true);
		chatLog.setReceiptId(id);
		final String from = message.getFrom();
		String group = stripDomain(from);
		String member = null;
		if (from != null) {
			int at = from.lastIndexOf("/");
			if ( -1 == at) {
				member = "";
			} else {
				member = from.substring(at + 1);
			}
		}
		// Direct chats address the receipt to the bare name; other types keep the full from value.
		if (Message.Type.chat == message.getType()) {
			chatLog.setTo(group);
		} else {
			chatLog.setTo(from);
		}
		chatLog.setResId(member);
		Intent intent = new Intent();
		intent.putExtra("chatLog", chatLog);
		BlossomService.dispatch(401, intent);
	}

	public static void setConnected(boolean conn) {
		connected = conn;
	}

	public static boolean updatePresence(Friend friend) {
		// Copies presence from the cached Friend with the same id. Returns false for null or
		// uncached friends, and true otherwise, even when the copy threw.
		if (friend == null) {
			return false;
		}
		try {
			Friend target = friendCache.get(friend.getFriendId());
			if (target == null) {
				return false;
			}
			friend.setPresence(target.getPresence());
		} catch (Exception e) {
			logger.logError("updatePresence", e.toString());
		}
		return true;
	}
	
	public static boolean updateUserInfo(User user, MemberDataResult result) {
		// Stamps the update time even when member data is absent, but saves the user as
		// "last_user" only when data is present. Returns false only for null arguments.
		if (result == null || user == null) {
			return false;
		}
		user.lastUpdateTime = System.currentTimeMillis();
		MemberData mData = result.getMemberData();
		if (mData != null) {
			com.zenvevel.android.data.common.Attachment att = mData.getMemberIcon();
			if (att != null) {
				user.setAvatarLink(att.getUrl());
			}
			user.setPassport(mData.getBlossomId());
			user.setMobile(mData.getMobile());
			user.setMemberId(mData.getMemberId());
			user.setUserName(mData.getMemberName());
			user.setNick(mData.getAccount());
			GlobalUtils.putPreference("last_user", user);
		}
		return true;
	}

	public static long getLastTimestamp() {
		return lastTimestamp;
	}

	public static String describeChatLog(ChatLog cl) {
		// Types 1 to 4 give the localized picture, file, video or coupon label. Other types pass
		// the content through XmlTagFilter, with a TextBufferSink writing into the buffer. A null
		// log gives an empty string.
		String content = "";
		if (cl != null) {
			StringBuffer buffer = new StringBuffer();
			switch (cl.getType()) {
				case 1:
					buffer.append(GlobalUtils.appContext.getString(R.string.chat_pic));
					break;
				case 2:
					buffer.append(GlobalUtils.appContext.getString(R.string.chat_file));
					break;
				case 3:
					buffer.append(GlobalUtils.appContext.getString(R.string.chat_video));
					break;
				case 4:
					buffer.append(GlobalUtils.appContext.getString(R.string.chat_coupon));
					break;
				default:
					new XmlTagFilter().parse(cl.getContent(), new TextBufferSink(buffer));
					break;
			}
			content = buffer.toString();
		}
		return content;
	}

	public static String joinChatLogs(List<ChatLog> logs) {
		// Puts "<br>" between formatted logs; for example, logs a and b give formatChatLog(a) +
		// "<br>" + formatChatLog(b). A list that GlobalState.isListEmpty reports as empty gives
		// "".
		if (!GlobalState.isListEmpty(logs)) {
			StringBuffer buffer = new StringBuffer();
			for (ChatLog log : logs) {
				if (buffer.length() > 0) {
					buffer.append("<br>");
				}
				buffer.append(formatChatLog(log));
			}
			return buffer.toString();
		}
		return "";
	}

	public static List<ChatLog> parseChatLogs(Message message) {
		List<ChatLog> logs = new ArrayList<ChatLog>();
		// HtmlDecoder adds the logs it decodes from the message to this list.
		HtmlDecoder decoder = new HtmlDecoder(logs);
		decoder.decode(message);
		return logs;
	}

	public static void setFriendSync(long friendId, boolean sync) {
		Friend friend = friendCache.get(friendId);
		if (friend != null) {
			friend.setSync(sync);
		}
	}

	public static void sendFriendEvent(Friend friend) {
		Intent intent = new Intent();
		intent.putExtra("friend", friend);
		BlossomService.dispatch(407, intent);
	}

	public static void markReceived(MChatLog cl) {
		// Marks the log as received (ready 2) and dispatches it as event 401, the same code
		// notifyReceipt uses.
		if (cl != null) {
			cl.setReady(2);
			Intent intent = new Intent();
			intent.putExtra("chatLog", cl);
			BlossomService.dispatch(401, intent);
		}
	}

	public static void saveRoomChat(MChatLog cl, int type) {
		if (cl == null) {
			return;
		}
		// Writes the current user's member id onto cl itself, then updates the room row with the
		// preview, time, and type as the unread value.
		cl.setUserMemId(currentUser.getMemberId());
		Room room = new Room();
		room.setUserMemId(cl.getUserMemId());
		room.setRoomId(cl.getRoomId());
		room.setLatestChat(describeChatLog(getFirstChatLog(cl.getLogCon())));
		room.setUpdateTime(cl.getCreatedTime());
		room.setUnread(type);
		DbRoomManager.getInstance().updateRoom(room);
	}

	public static boolean isFriendSync(long friendId) {
		Friend friend = friendCache.get(friendId);
		if (friend == null) {
			return false;
		}
		return friend.isSync();
	}

	/**
	 * 获取一个联系人信息，如果失败，返回null
	 */
	public static Friend getFriend(long id) {
		// Database hits are added to both maps; passport must be non-null for the hash entry.
		Friend friend = friendCache.get(id);
		if (friend == null) {
			friend = DbRoomMemManager.getInstance().getFriendById(id);
			if (friend != null) {
				friendCache.put(id, friend);
				friendIdByHash.put(friend.getPassport().hashCode(), id);
			}
		}
		return friend;
	}

	public static String formatChatLog(ChatLog cl) {
		// Rebuilds the markup for one log by type: 0 is text with face markup, 1 picture, 2 file,
		// 3 video, 4 coupon; any other type gives "".
		if (cl == null) {
			return "";
		}
		String content = "";
		switch (cl.getType()) {
			case 2:
				content = formatFile(cl);
				break;
			case 1:
				MessageFormat format = new MessageFormat(
						"<fcimg original_url=\"{0}\" small_url=\"{1}\"><img src=\"{2}\" type=\"pic\"></fcimg>");
				String orig = cl.getOrigPicLink();
				String small = cl.getThumbLink();
				// Local paths are used only when both remote links are empty; the small link fills
				// both small_url and the img src.
				if (TextUtils.isEmpty(cl.getOrigPicLink())
						&& TextUtils.isEmpty(cl.getThumbLink())) {
					orig = cl.getOrigPicLocal();
					small = cl.getThumbLocal();
				}
				content = format.format(new String[] { orig, small,	small });
				break;
			case 3:
				// A missing video or coupon leaves the content empty.
				if (cl != null && cl.getVideo() != null) {
					Video video = cl.getVideo();
					format = new MessageFormat("<fcvideo " +
							"videounique=\"{0}\" " +
							"videoname=\"{1}\" " +
							"videoimg=\"{2}\" " +
							"videoauthor=\"{3}\" " +
							"/>");
					content = format.format(new String[] {
							video.getVideoUnique(), video.getName(),
							video.getImgUrl(), video.getCreator() });
				}
				break;
			case 4:
				if (cl != null && cl.getCoupon() != null) {
					Fccoupon coupon = cl.getCoupon();
					format = new MessageFormat("<fccoupon " +
							"imgurl=\"{0}\" " +
							"action=\"{1}\"  " +
							"couponname=\"{2}\" " +
							"couponid=\"{3}\" " +
							"num=\"{4}\"/>");
					content = format.format(new String[] { coupon.getImgurl(),coupon.getAction(),
							coupon.getCouponname(),coupon.getCouponid() ,coupon.getNum() });
				}
				break;
			case 0:
				content = FaceParser.getInstance().toFaceHtml(cl.getContent());
				break;
			default:
				break;
		}
		return content;
	}

	public static void saveChatLog(MChatLog chatLog) {
		if (chatLog == null) {
			return;
		}
		// A log with a positive msgId only gets its state updated through notifySucceed, with
		// ready 1 passed as delayed. Other logs are inserted by chat type: chat into ChatLogDb,
		// groupchat and report into ChatLogManager. Any other type is not saved.
		if (chatLog.getMsgId() > 0) {
			boolean done = 1 == chatLog.getReady();
			ChatManager.notifySucceed(chatLog.getChatType(), chatLog.getMsgId(), done,-1L,-1L);
			return;
		}
		if (Message.Type.chat == chatLog.getChatType()) {
			ChatLogDb.getInstance().insertChatLog(chatLog);
			return;
		}
		if (Message.Type.groupchat == chatLog.getChatType()) {
			ChatLogManager.getInstance().insertChatLog(chatLog);
			return;
		}
		if (Message.Type.report == chatLog.getChatType()) {
			ChatLogManager.getInstance().insertChatLog(chatLog);
		}
	}

	public static boolean isConnected() {
		return connected;
	}

	public static User getLastUser() {
		return (User) GlobalUtils.getPreference("last_user");
	}

	public static String getFriendName(long friendId) {
		// Gives an empty string when the friend or its member name is missing.
		Friend friend = getFriend(friendId);
		String name = null;
		if (friend != null) {
			name = friend.getMemberName();
		}
		return name == null ? "" : name;
	}

	private static String formatFile(ChatLog chatLog) {
		// Fills the placeholders with url, name and size. A null file or null field throws; the
		// exception is logged and the result is "".
		if (chatLog == null) {
			return "";
		}
		String content = "";
		try {
			Fcfile file = chatLog.getFile();
			content = "<fcfile url=\"{url}\" name=\"{name}\" size=\"{size}\" />"
					.replace("{url}", file.getUrl())
					.replace("{name}", file.getName())
					.replace("{size}", file.getSize());
		} catch (Exception e) {
			logger.logError("processFWFile", e.toString());
		}
		return content;
	}

	public static String stripDomain(String jid) {
		// Returns the part before the last '@', with each "\40" turned back into '@'. Gives null
		// when there is no '@' or it is at index 0. For example, "a\40b@host" gives "a@b".
		String result = null;
		if (jid != null) {
			int at = jid.lastIndexOf('@');
			if (at > 0) {
				result = jid.substring(0, at).replace("\\40", "@");
			}
		}
		return result;
	}

	public static long getFriendIdByStr(String passport) {
		// Same lookup as getFriendByStr but returns only the id, or 0 when unknown; passport must
		// be non-null.
		Long id = friendIdByHash.get(passport.hashCode());
		if (id == null) {
			Friend friend = DbRoomMemManager.getInstance().getFriendByPassport(passport);
			if (friend != null) {
				id = friend.getFriendId();
				friendIdByHash.put(passport.hashCode(), id);
				if (friendCache.get(id) == null) {
					friendCache.put(id, friend);
				}
				return friend.getFriendId();
			}
			return 0;
		}
		return id;
	}
	
	public static void resetSyncState() {
		// Marks the connection lost and every cached friend and room unsynced. Friends go to
		// presence 0, except flag-3 friends and the current user's own entry, which are set to
		// presence 1.
		connected = false;
		int friendSize = friendCache.size();
		for (int i = 0; i < friendSize; i++) {
			Friend friend = friendCache.valueAt(i);
			if (friend != null) {
				friend.setSync(false);
				friend.setPresence(0);
				if (3 == friend.getMemberFlag()) {
					friend.setPresence(1);
				} else if (TextUtils.equals(currentUser.getPassport(), friend.getPassport())) {
					friend.setPresence(1);
				}
			}
		}
		int roomSize = roomCache.size();
		for (int i = 0; i < roomSize; i++) {
			Room room = roomCache.valueAt(i);
			if (room != null) {
				room.setSync(false);
			}
		}
	}
	/**
	 * 是否房间同步
	 */
	public static boolean isRoomSync(long roomId) {
		Room room = roomCache.get(roomId);
		return room == null ? false : room.isSync();
	}
	
	/**
	 * Time of the last alert check, so a sound or vibration fires at most once per checkInterval
	 * (5 seconds).
	 */
	private static long lastCheckTime = 0;
	private static long checkInterval = 5000L;
	private static boolean needSound;
	private static boolean needVibrate;
	private static boolean needNotify;
	/**非夜间时段按间隔播放提示音、振动*/
	private static void checkSyncTime() {
		// Hours 0 to 7 and 22 to 23 are quiet and nothing plays. At other hours, calls at 10:00:00
		// and 10:00:03 give one alert and a call at 10:00:06 gives another, each only if
		// notification and sound or vibration are enabled.
		boolean isTime = false;
		Date date = new Date();
		int hour = date.getHours();
		if ((hour >= 0 && hour <= 7) || (hour >= 22 && hour <= 23)) { // 22点至8点
			isTime = true;
		}
		if (!isTime) {
			long currentTime = System.currentTimeMillis();
			if (currentTime - lastCheckTime >= checkInterval) {
				lastCheckTime = currentTime;
				if (needNotify && needSound) {
					GlobalUtils.playNotificationSound();
				}
				if (needNotify && needVibrate) {
					GlobalUtils.vibrate();
				}
			}
		}
	}
	/**清除member*/
	public static void requestMemberRemove(long memberId) {
		Intent intent = new Intent();
		intent.putExtra("memberId", memberId);
		// Code 803 with no listener, so no result comes back to the caller.
		BlossomService.dispatchWithListener(803, intent, null);
	}
	/**加载*/
	private static void loadPreferences() {
		// Reads the three flags from the app's preference file in private mode (0), each
		// defaulting to true, and copies them to the static fields that openChatActivity,
		// openFriendChat and checkSyncTime read.
		SharedPreferences share = GlobalUtils.appContext.getSharedPreferences("com.zenvevel.android.preferences", 0);
		// get prefered audio state
		boolean needSound = share.getBoolean("needSound", true);
		// get prefered vibrate state
		boolean needVibrate = share.getBoolean("needVibrate", true);
		// get prefered notification state
		boolean needNotify = share.getBoolean("needNotify", true);
		ChatManager.needNotify = needNotify;
		ChatManager.needSound = needSound;
		ChatManager.needVibrate = needVibrate;
	}

}
