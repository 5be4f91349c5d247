/*
 * Receives replies to ChatAdapter's server-side deletions and logs each non-null result through
 * the adapter's shared logger; no message code leads to any further action.
 */
package com.zenvevel.android.adapter.chat;

import android.os.Handler;
import android.os.Message;

import com.zenvevel.android.data.Result;

final class DeleteResultHandler extends Handler {

    final ChatAdapter adapter;

    DeleteResultHandler(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The reply object is cast to Result, so a message carrying another type would throw here.
        Result result = (Result) msg.obj;
        if (result != null) {
            ChatAdapter.logger.debug("删除", result.getResult());
            if (!"fail".equals(result.getResult())) {
                switch (msg.what) {
                    case 0:
                        break;

                    default:
                        break;
                }
            }
        }
    }


}
