/*
 * Receives each sync outcome: a result code, with page info and logs that may be null.
 */
package com.zenvevel.android.manager;

import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.data.MessagesResult.PageInfo;

import java.util.List;

public interface SyncCallback {

    public void onSyncResult(int resultCode, PageInfo pageInfo,
            List<MChatLog> logs);

}
