/*
 * Starts one BitmapLoadTask per loadImage call and keeps the UI callback that the tasks read when
 * they finish.
 */
package com.zenvevel.android.util.http;

import com.zenvevel.android.util.log.Logger;

public final class ImageLoader {

    /**
     * logger
     */
    private static final Logger logger = new Logger("ImageLoader");

    /**
     * UI callback
     */
    BitmapLoadCallback listener = null;

    /**
     * cache listener
     */
    LoadListener cacheListener = null;

    public final void setListener(BitmapLoadCallback arg) {
        this.listener = arg;
    }

    public final void loadImage(String url, Integer requestId) {
        // Null or empty urls are dropped at once, so no callback fires for them.
        if ((null == url) || (0 == url.length())) {
            return;
        }
        try {
            // Asks for a bitmap bounded by 1024 and passes the request id through unchanged, so
            // the listener can match results to requests.
            new BitmapLoadTask(this).execute(url, 1024, requestId);
        } catch (Exception e) {
            logger.logError("loadImage", e.toString());
        }
    }
}
