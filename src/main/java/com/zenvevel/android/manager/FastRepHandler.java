/*
 * Forwards each handler message to its FastRepSyncManager; an exception while handling clears
 * syncing and reports result code 1 with no page info or logs.
 */
package com.zenvevel.android.manager;

import android.os.Handler;
import android.os.Message;

final class FastRepHandler extends Handler {

    final FastRepSyncManager manager;

    FastRepHandler(FastRepSyncManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            manager.handleResultMessage(msg);
        } catch (Exception e) {
            manager.syncing = false;
            manager.dispatchResult(1, null);
        }
    }

}
