/*
 * Holds what FastRepTask hands to FastRepSyncManager.dispatchResult: the page info, whose count is
 * the history total, and the logs built from that page.
 */
package com.zenvevel.android.manager;

import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.data.MessagesResult;
import com.zenvevel.android.data.MessagesResult.PageInfo;

import java.util.List;

final class FastRepResult {

    MessagesResult.PageInfo pageInfo;

    List<MChatLog> logs;

    public FastRepResult(PageInfo pageInfo, List<MChatLog> logs) {
        super();
        this.pageInfo = pageInfo;
        this.logs = logs;
    }

}
