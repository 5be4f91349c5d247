/*
 * Passes each message from the download worker to FileDownloader.onStateChanged on the handler's
 * thread, using message.what as the state code: 0 progress, 1 finished, 2 failed.
 */
package com.zenvevel.android.util.http;

import android.os.Handler;
import android.os.Message;

final class DownloadHandler extends Handler {
    final FileDownloader downloader;

    DownloadHandler(FileDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void handleMessage(Message message) {
        this.downloader.onStateChanged(message.what);
    }
}
