/*
 * Runs one avatar fetch off the main thread. The background step records the first argument as the
 * URL and returns AvatarLoader's thumbnail, which may be null, and the post-execute step reads the
 * loader's callback.
 */
package com.zenvevel.android.util.http;

import android.graphics.Bitmap;
import android.os.AsyncTask;

final class AvatarLoadTask extends AsyncTask<String, Void, Bitmap> {
    private String url;
    final AvatarLoader loader;

    AvatarLoadTask(AvatarLoader loader) {
        this.loader = loader;
    }

    @Override
    protected final Bitmap doInBackground(String... params) {
        // Only the first argument is used, so calling execute with no URL would throw
        // ArrayIndexOutOfBoundsException.
        this.url = params[0];
        return AvatarLoader.loadAvatar(this.url);
    }

    @Override
    protected final void onPostExecute(Bitmap bm) {
        if (bm == null || this.loader.callback == null) {
            AvatarCallback callback = this.loader.callback;
        } else {
            AvatarCallback callback = this.loader.callback;
        }
    }
}
