/*
 * Syncs report-type history pages for one room. requestSync sends a 10-record request through
 * RoomRequests, and the responses reach handleResultMessage through FastRepHandler. A 261 page is
 * kept and given to a new FastRepTask. A 264 member response updates room members and runs the
 * task again on the kept page. Outcomes reach the SyncCallback through dispatchResult.
 */
package com.zenvevel.android.manager;

import android.os.Handler;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.data.MessagesResult;
import com.zenvevel.android.data.Partener;
import com.zenvevel.android.data.PartenersResult;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.db.DbRoomMemManager;
import com.zenvevel.android.request.RoomRequests;
import com.zenvevel.android.util.log.Logger;

import java.util.List;

/**
 * report 类型聊天记录同步管理类.
 */
public final class FastRepSyncManager {

    final static Logger logger = new Logger("SyncFastRepManager");

    /**
     * Set by requestSync, which does not check it first; cleared by a 261 page, a null message or
     * a handler exception.
     */
    boolean syncing = false;

    private SyncCallback listener;

    protected Handler handler;

    /**
     * The last 261 page, which the task runs on again when a 264 member response arrives.
     */
    private MessagesResult result;

    /**
     * Set by a 264 member response and cleared by a 261 page: members the response did not hold
     * are then not requested again, and the page is reported.
     */
    boolean membersQueried;

    long roomId;

    public FastRepSyncManager(long roomId, SyncCallback listener) {
        super();
        this.handler = new FastRepHandler(this);
        this.roomId = roomId;
        this.listener = listener;
        syncing = false;
    }

    /**
     * A null result still reaches the listener, as null page info and logs with the given code.
     */
    final void dispatchResult(int resultCode, FastRepResult result) {
        if (listener != null && result != null) {
            listener.onSyncResult(resultCode, result.pageInfo, result.logs);
        } else if (listener != null && result == null) {
            listener.onSyncResult(resultCode, null, null);
        }
    }

    private void startSyncTask(MessagesResult result) {// 处理同步消息数据
        if (null != result) {
            try {
                new FastRepTask(this).execute(result);
            } catch (Exception e) {
                logger.logError("handleSyncMessage", e.toString());
            }
        }
    }

    /**
     * direct is passed as the last argument of queryChatRecords, along with the session id and
     * token.
     */
    public final void requestSync(long stime, long etime, Long msgLogId, Integer direct) {
        syncing = true;
        new RoomRequests(GlobalUtils.appContext, handler).queryChatRecords(10, stime,
                etime, msgLogId, SessionInfo.getInstance().getSessionId(),
                SessionInfo.getInstance().getSessionToken(), direct);
    }

    /**
     * A nonzero result code goes to the listener with no data and ends handling; only a 261 page
     * clears syncing.
     */
    protected final void handleResultMessage(android.os.Message msg) {
        if (msg == null) {
            syncing = false;
            return;
        }

        if (261 == msg.what) {
            syncing = false;
        }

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
                    this.result = (MessagesResult) result;
                    startSyncTask(this.result);
                    break;
                case 264: // 成员信息
                    PartenersResult r = (PartenersResult) result;
                    List<Partener> friends = r.getPartners();
                    // Unlike ChatSyncManager, the member list is passed on without an emptiness
                    // check.
                    DbRoomMemManager.getInstance()
                            .updateMembers(friends);
                    membersQueried = true;
                    startSyncTask(this.result);
                    break;
                default:
                    break;
            }
        }
    }

}
