/*
 * Runs one download on a background thread. The file is registered in ChatManager.fileCache under
 * its id, the in-progress notification is shown, and then the work goes to
 * FileDownloader.download.
 */
package com.zenvevel.android.util.http;

import com.zenvevel.android.ChatManager;

final class DownloadThread extends Thread {
    final FileDownloader downloader;

    DownloadThread(FileDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void run() {
        try {
            ChatManager.fileCache.put(this.downloader.fileInfo.getId(), this.downloader.fileInfo);
            // The state-1 notification has to exist before download runs, because progress updates
            // in onStateChanged reuse this.notification.
            this.downloader.showNotification(1);
            FileDownloader.download(this.downloader);
        } catch (Exception e) {
            FileDownloader.logger.logError("downfile", e.toString());
        } finally {
            // The cache entry is removed even when the download threw, so it lives exactly as long
            // as this run.
            ChatManager.fileCache.remove(this.downloader.fileInfo.getId());
        }
    }
}
