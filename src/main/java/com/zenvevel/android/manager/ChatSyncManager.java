/*
 * Drives paged history sync for one chat target. requestSync or requestSyncByDate sends a
 * 10-record request through RoomRequests, and the responses reach handleResultMessage through
 * ChatSyncHandler. A record page (261 or 260) is kept as latestResult and given to a new
 * ChatSyncTask. A 264 member response updates room members and runs the task again on the same
 * page. The syncing flag blocks a second request until a page, a null message or a handler
 * exception clears it, and outcomes reach the SyncCallback through dispatchResult.
 */
package com.zenvevel.android.manager;

import android.os.Handler;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.data.ChatTarget;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.data.MessagesResult;
import com.zenvevel.android.data.Partener;
import com.zenvevel.android.data.PartenersResult;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.db.ChatLogDb;
import com.zenvevel.android.db.ChatLogManager;
import com.zenvevel.android.db.ChatLogStore;
import com.zenvevel.android.db.DbRoomMemManager;
import com.zenvevel.android.request.RoomRequests;
import com.zenvevel.android.util.log.Logger;

import java.util.List;

import xmpp.packet.Message;

/**
 * 历史消息同步管理类.
 */
public final class ChatSyncManager {

    final Logger logger = new Logger("SynLogsManager");

    /**
     * Guards requestSync and requestSyncByDate: while it is true, further calls do nothing.
     */
    boolean syncing = false;

    ChatTarget chat;

    private SyncCallback listener;

    protected Handler handler;

    /**
     * The last record page, kept so that a 264 member response can run the task on it again.
     */
    private MessagesResult latestResult;

    /**
     * Set by a 264 member response and cleared by a 261 or 260 page: members the response did not
     * hold are then not requested again, and the page is reported.
     */
    boolean membersQueried;

    Message.Type chatType;

    public ChatSyncManager(Message.Type type, ChatTarget target, SyncCallback listener) {
        super();
        this.chatType = type;
        this.handler = new ChatSyncHandler(this);
        this.chat = target;
        this.listener = listener;
        syncing = false;
        // Creating a manager resets the passed target's unread count to -1.
        this.chat.setUnread(-1);
    }

    /**
     * A null result still reaches the listener, as null page info and logs with the given code;
     * with no listener nothing happens.
     */
    final void dispatchResult(int resultCode, SyncResult result) {
        if (listener != null && result != null) {
            listener.onSyncResult(resultCode, result.pageInfo,
                    result.logs);
        } else if (listener != null && result == null) {
            listener.onSyncResult(resultCode, null, null);
        }
    }

    /**
     * Replaces the stored logs for one friend or room. It deletes the current user's logs from
     * syncStime, passing syncEtime as the end only when the target is already marked synced and
     * null otherwise, then inserts each given log. The target's type picks the store, 0 selecting
     * ChatLogDb.
     */
    final void saveSyncedLogs(List<MChatLog> logs, long id, long syncStime, long syncEtime) {
        Long eMs;

        // 删除指定时间段内的聊天记录
        if (Message.Type.chat == chatType) {
            eMs = ChatManager.isFriendSync(id) ? syncEtime : null;
        } else {
            eMs = ChatManager.isRoomSync(id) ? syncEtime : null;
        }

        ChatLogStore dao = null;
        if (chat.getType() == 0) {
            dao = ChatLogDb.getInstance();
        } else {
            dao = ChatLogManager.getInstance();
        }

        int c = dao.deleteOldChatLogs(ChatManager.currentUser.getMemberId(), id, syncStime,
                eMs);
        logger.debug("updateDb", "c=" + c);

        for (MChatLog log : logs) {
            dao.insertChatLog(log);
        }
    }

    private void startSyncTask(MessagesResult result) {// 处理同步消息数据
        if (null != result) {
            try {
                new ChatSyncTask(this).execute(result);
            } catch (Exception e) {
                logger.logError("handleSyncMessage", e.toString());
            }
        }
    }

    /**
     * Does nothing while syncing is true; otherwise it sets the flag and asks RoomRequests for
     * records between stime and etime, with the answer delivered to handler.
     */
    public final void requestSync(long stime, long etime, Long msgLogId) {
        if (!syncing) {
            syncing = true;
            new RoomRequests(GlobalUtils.appContext, handler).queryChatRecords(10, stime,
                    etime, msgLogId, SessionInfo.getInstance().getSessionId(),
                    SessionInfo.getInstance().getSessionToken(), null);
        }
    }

    /**
     * Page responses clear syncing before the result code is checked; a member response leaves it
     * as it is. A nonzero code goes to the listener with no data and ends handling.
     */
    protected final void handleResultMessage(android.os.Message msg) {
        if (msg == null) {
            syncing = false;
            return;
        }

        if (261 == msg.what
                || 260 == msg.what) {
            syncing = false;
        }

        // A null obj ends handling silently, after page codes have already cleared syncing.
        Result result = (Result) msg.obj;
        if (result != null) {
            int resultCode = result.getResultCode();
            if (resultCode != 0) {
                dispatchResult(resultCode, null);
                return;
            }

            switch (msg.what) {
                case 261:
                    membersQueried = false;
                    latestResult = (MessagesResult) result;
                    startSyncTask(latestResult);
                    break;
                case 260:
                    membersQueried = false;
                    latestResult = (MessagesResult) result;
                    startSyncTask(latestResult);
                    break;
                case 264: // 成员信息
                    PartenersResult r = (PartenersResult) result;
                    List<Partener> friends = r.getPartners();
                    // An empty or null member list skips the database update, but the page below
                    // still runs again.
                    if (!GlobalState.isListEmpty(friends)) {
                        DbRoomMemManager.getInstance()
                                .updateMembers(friends);
                    }
                    // Processes the last record page again, also with an empty member list,
                    // without asking again for members the response did not hold.
                    membersQueried = true;
                    startSyncTask(latestResult);
                    break;
                default:
                    break;
            }
        }
    }

	/**
	 * Same guard as requestSync, but stime and etime go to queryUserChatRecords as strings, with
	 * no trailing argument.
	 */
	public final void requestSyncByDate(String stime, String etime, Long msgLogId) {
        if (!syncing) {
            syncing = true;
            new RoomRequests(GlobalUtils.appContext, handler).queryUserChatRecords(10, stime,
                    etime, msgLogId, SessionInfo.getInstance().getSessionId(),
                    SessionInfo.getInstance().getSessionToken());
        }
    }

}
