/*
 * Downloads one file over HTTP to external storage and reports progress through system
 * notifications. startDownload starts a DownloadThread, which calls download. download streams the
 * body into a .tmp file, updates progress fields that the UI thread also reads, and posts state
 * codes to a DownloadHandler that runs onStateChanged on the thread that built this object.
 * onStateChanged updates the notification, records the final path, stores the record through
 * DbFileManager when asked, and then either starts a VIEW intent for apk files or shows a
 * tap-to-open notice.
 */
package com.zenvevel.android.util.http;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.zenvevel.android.R;
import com.zenvevel.android.data.Fcfile;
import com.zenvevel.android.db.DbFileManager;
import com.zenvevel.android.util.file.FileUtils;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class FileDownloader {
    Fcfile fileInfo;
    Handler handler;
    private Notification notification;
    private NotificationManager notifier;
    private boolean saveToDb;
    private Context context;
    /**
     * Bytes written so far, held as a float so the percentage is computed without integer
     * truncation.
     */
    float downloaded;
    File file;
    /**
     * Byte count of the latest read; a read of -1 at end of stream ends the copy loop.
     */
    float lastRead;
    static final Logger logger = new Logger("FileDownloader");
    /**
     * Tested by the read loop and set by the finished and failed notifications; download resets it
     * to false at the start of each run.
     */
    boolean cancelled;
    /**
     * Content-Length from the server. When it is -1 (unknown) the rate is negative, so no progress
     * messages are sent; when it is 0 the rate is infinite, and progressText shows 0.0%.
     */
    float totalSize;
    /**
     * Last published percentage; a new progress message goes out only when the rate has risen at
     * least one point above it.
     */
    float progress = 0.0f;

    /**
     * Builds an ad hoc record from a name and URL, with saveToDb false so a finished download is
     * not passed to DbFileManager. DownloadHandler binds to the calling thread's Looper, so this
     * must be constructed on a thread that has one.
     */
    public FileDownloader(Context c, String name, String url) {
        this.saveToDb = false;
        this.handler = new DownloadHandler(this);
        this.context = c;
        this.fileInfo = new Fcfile(url, name, "");
        this.fileInfo.setFullUrl(url);
        // "notification" is the NotificationManager system service name.
        this.notifier = (NotificationManager) this.context.getSystemService("notification");
    }

    /**
     * Wraps an existing record with saveToDb true, so on completion the record, carrying its new
     * path, goes to DbFileManager.checkFromDb.
     */
    public FileDownloader(Context c, Fcfile file) {
        this.saveToDb = true;
        this.handler = new DownloadHandler(this);
        this.context = c;
        this.fileInfo = file;
        this.notifier = (NotificationManager) this.context.getSystemService("notification");
    }

    /**
     * Builds a VIEW intent for the file, typed by FileUtils.getMimeType so the system can pick a
     * matching app.
     */
    private static Intent buildOpenIntent(File file) {
        Intent intent = new Intent();
        // 268435456 equals Intent.FLAG_ACTIVITY_NEW_TASK, which is needed when starting an
        // activity from a Context that is not an activity.
        intent.addFlags(268435456);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setAction("android.intent.action.VIEW");
        String type = FileUtils.getMimeType(file);
        intent.setDataAndType(Uri.fromFile(file), type);
        return intent;
    }

    // state: 1 = in progress, 2 = finished, 3 = failed
    void showNotification(int state) {
        // Each state builds a new Notification and posts it with the state number as its id, so
        // the progress notice (id 1) and the finished (2) or failed (3) notice are separate;
        // onStateChanged cancels id 1 before showing 2 or 3.
        long when = System.currentTimeMillis();
        String text;
        String title;
        Intent intent;
        PendingIntent contentIntent;
        switch (state) {
            case 1:
                text = progressText();
                this.notification = new Notification(R.drawable.notification, text, when);
                // 16 equals Notification.FLAG_AUTO_CANCEL, so a tap dismisses the notice.
                this.notification.flags = 16;
                // The request code is the state, and 134217728 equals
                // PendingIntent.FLAG_UPDATE_CURRENT, so a later PendingIntent with the same code
                // replaces this one's extras.
                contentIntent = PendingIntent.getActivity(this.context, state, new Intent(), 134217728);
                this.notification.setLatestEventInfo(this.context, this.fileInfo.getName(), text, contentIntent);
                break;
            case 2:
                title = this.fileInfo.getName();
                text = "下载完成，点击打开文件！";
                this.notification = new Notification(R.drawable.notification, "下载完成，点击打开文件！", when);
                this.notification.flags = 16;
                // Tapping the finished notice opens the downloaded file through the VIEW intent.
                intent = buildOpenIntent(this.file);
                contentIntent = PendingIntent.getActivity(this.context, state, intent, 134217728);
                this.notification.setLatestEventInfo(this.context, title, text, contentIntent);
                // Marks the download as ended so the read loop, if it is still running, stops on
                // its next check.
                this.cancelled = true;
                break;
            case 3:
                text = "下载失败!";
                this.notification = new Notification(R.drawable.notification, "下载失败!", when);
                this.notification.flags = 16;
                contentIntent = PendingIntent.getActivity(this.context, 2, new Intent(), 134217728);
                this.notification.setLatestEventInfo(this.context, this.fileInfo.getName(), text, contentIntent);
                this.cancelled = true;
                break;
        }
        // Posting with an id that is already shown replaces that notice.
        this.notifier.notify(state, this.notification);
    }

    // msgWhat: 0 = progress update, 1 = download finished, 2 = download failed
    final void onStateChanged(int msgWhat) {
        // Handles messages from the handler, but download also calls it directly on the worker
        // thread for failures at 283 and 320.
        String text;
        PendingIntent contentIntent;
        Intent openIntent;
        switch (msgWhat) {
            case 0:
                text = progressText();
                logger.debug("notify ing", text);
                contentIntent = PendingIntent.getActivity(this.context, msgWhat, new Intent(), 134217728);
                // Reuses the Notification built by showNotification(1), updating its text in
                // place; notify with id 1 then refreshes the visible notice.
                this.notification.setLatestEventInfo(this.context, this.fileInfo.getName(), text, contentIntent);
                this.notifier.notify(1, this.notification);
                return;
            case 1:
                this.notifier.cancel(1);
                // file here is the one returned by FileUtils.renameDownFile, so the stored path
                // points at the renamed file and not at the .tmp.
                this.fileInfo.setPath(this.file.getAbsolutePath());
                if (this.saveToDb) {
                    DbFileManager.getInstance();
                    DbFileManager.checkFromDb(this.fileInfo);
                }
                // The extension comes from the record's URL, not from the saved file. When
                // FileUtils.getFileExtension returns "apk", the VIEW intent starts at once and no
                // finished notice is shown.
                String ext = FileUtils.getFileExtension(this.fileInfo.getUrl());
                if ("apk".equals(ext)) {
                    openIntent = buildOpenIntent(this.file);
                    this.context.startActivity(openIntent);
                    return;
                }
                showNotification(2);
                return;
            case 2:
                this.notifier.cancel(1);
                showNotification(3);
                return;
            default:
                return;
        }
    }

    /**
     * Joins the prefix, the percentage from TextFormatUtil.formatAmount and a % sign. A zero total
     * returns 0.0% directly, because progress would be infinite after the first read.
     */
    private String progressText() {
        if (0.0f == this.totalSize) {
            return new StringBuilder().append("下载进度：").append("0.0%").toString();
        }
        return new StringBuilder().append("下载进度：").append(TextFormatUtil.formatAmount(this.progress)).append("%").toString();
    }

    /**
     * Runs on the worker thread. It resets the shared state, connects with a 30 s connect timeout,
     * copies the body in 4096-byte chunks to storageRoot/download/<name>.tmp, renames the file
     * through FileUtils, and posts 1 for finished or 2 for failed. An exception before or during
     * the copy calls onStateChanged(2) and deletes the partial file, and the finally block closes
     * both streams.
     */
    static void download(FileDownloader f) {
        InputStream in = null;
        FileOutputStream out = null;
        // All counters and cancelled are reset so a reused downloader starts from zero; if
        // cancelled were left true, the loop would not read at all.
        f.totalSize = 0.0f;
        f.lastRead = 0.0f;
        f.downloaded = 0.0f;
        f.progress = 0.0f;
        f.cancelled = false;
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(f.fileInfo.getFullUrl()).openConnection();
            urlConnection.setConnectTimeout(30000);
            urlConnection.connect();
            // getContentLength returns -1 when the server sends no length; totalSize explains how
            // that case is handled.
            f.totalSize = (float) urlConnection.getContentLength();
            in = urlConnection.getInputStream();
            if (in == null) {
                logger.logError("blossomAndroid", "error");
                f.onStateChanged(2);
                return;
            }
            // fileInDirectory throws IOException for a name that resolves outside the folder, for
            // example "../x". The outer catch then reports failure.
            f.file = fileInDirectory(FileUtils.storageRoot + "/download", f.fileInfo.getName() + ".tmp");
            File downloadDir = new File(FileUtils.storageRoot + "/download");
            try {
                // A failure to create the folder or the file moves to the root-directory fallback
                // in the catch below.
                if (!downloadDir.exists()) {
                    downloadDir.mkdirs();
                }
                if (!f.file.exists()) {
                    f.file.createNewFile();
                }
            } catch (Exception e) {
                // Fall back to the storage root when the download folder is unusable
                f.file = fileInDirectory(FileUtils.storageRoot + "/", f.fileInfo.getName() + ".tmp");
                logger.warn("startDownload", e.toString());
            }
            // FileOutputStream creates the file or truncates it, so a .tmp file left from an
            // earlier run is overwritten.
            out = new FileOutputStream(f.file);
            byte[] buf = new byte[4096];
            BufferedInputStream bis = new BufferedInputStream(in);
            // The loop ends when another thread sets cancelled or when read returns -1.
            while (!f.cancelled && (f.lastRead = (float) bis.read(buf)) > 0.0f) {
                out.write(buf, 0, (int) f.lastRead);
                f.downloaded += f.lastRead;
                // Example: 512000 of 1024000 bytes gives 50.0. If progress was 49.2, the
                // difference of 0.8 sends nothing; if it was 49.0, message 0 is sent and progress
                // becomes 50.0.
                float rate = (f.downloaded / f.totalSize) * 100.0f;
                if (rate - f.progress >= 1.0f) {
                    f.progress = rate;
                    // Only the empty message crosses threads; the handler reads progress itself
                    // through progressText.
                    f.handler.sendEmptyMessage(0);
                }
            }
            bis.close();
            // The rename happens whether or not the loop was cancelled.
            f.file = FileUtils.renameDownFile(f.file);
            // If cancelled is set here, the loop ended before the end of the stream, and that is
            // reported as failure.
            if (f.cancelled) {
                f.handler.sendEmptyMessage(2);
            } else {
                f.handler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            f.onStateChanged(2);
            // f.file may still be null when the failure came before the target file was chosen.
            FileUtils.deleteFile(f.file);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns at once; the DownloadThread does all the work and drives the notifications.
     */
    public final void startDownload() {
        new DownloadThread(this).start();
    }

    /**
     * Resolves name inside dir and throws IOException unless the canonical result lies under dir's
     * canonical path.
     */
    private static File fileInDirectory(String dir, String name) throws IOException {
        File base = new File(dir);
        File target = new File(base, name);
        String basePath = base.getCanonicalPath();
        // A trailing separator is added to the prefix so that a sibling such as download2/x is not
        // taken as being inside download.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!target.getCanonicalPath().startsWith(prefix)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }
}
