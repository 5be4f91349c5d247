/*
 * Starts asynchronous avatar thumbnail loads. loadImage filters out null and empty URLs and hands
 * the rest to a new AvatarLoadTask, which calls loadAvatar on a worker thread; the callback made
 * at construction is reached by each task through the package-private field.
 */
package com.zenvevel.android.util.http;

import android.graphics.Bitmap;

import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.log.Logger;

public final class AvatarLoader {
    private static final Logger logger = new Logger("AvatarLoader");
    AvatarCallback callback;

    public AvatarLoader() {
        this.callback = new AvatarCallbackImpl(this);
    }

    static Bitmap loadAvatar(String url) {
        // A null URL yields null without calling ImageLoader.
        return url == null ? null : ImageLoader.loadThumbnail(url);
    }

    public final void loadImage(String url) {
        if (url != null && url.length() != 0) {
            try {
                // A new task is needed for each call because an AsyncTask instance can be executed
                // only once; any exception from starting it is logged and not rethrown.
                new AvatarLoadTask(this).execute(new String[]{url});
            } catch (Exception e) {
                logger.logError("loadImage", e.toString());
            }
        }
    }
}
