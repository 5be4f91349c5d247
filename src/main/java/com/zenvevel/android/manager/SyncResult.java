/*
 * Carries a ChatSyncTask outcome to ChatSyncManager.dispatchResult; both fields are null when the
 * window logic rejected the page or no target existed.
 */
package com.zenvevel.android.manager;

import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.data.MessagesResult;
import com.zenvevel.android.data.MessagesResult.PageInfo;

import java.util.List;

final class SyncResult {

    MessagesResult.PageInfo pageInfo;

    List<MChatLog> logs;

    public SyncResult(PageInfo pageInfo, List<MChatLog> logs) {
        super();
        this.pageInfo = pageInfo;
        this.logs = logs;
    }

}
