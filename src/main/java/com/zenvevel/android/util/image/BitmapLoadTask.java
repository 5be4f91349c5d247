/*
 * Loads one image for a view off the main thread and applies it only if the view is still bound to
 * this task. The background step tries the disk cache first; otherwise it downloads through
 * Downloader, decodes to the requested size, and fills the caches through ImageLoader. The
 * post-execute step applies the bitmap through ImageLoader.applyBitmap and always removes the
 * URL's hash key from ImageLoader.pendingUrls. The view is held weakly, so a discarded view can be
 * collected while the task runs.
 */
package com.zenvevel.android.util.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.zenvevel.android.util.file.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;

final class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
    private final WeakReference<View> viewRef;
    private Handler handler;
    private final DisplayOptions options;

    /**
     * Cleared by cancelLoad. When it is false the result is not applied, but the caches are still
     * filled.
     */
    private boolean active = true;
    /**
     * Written on the worker thread and read in onPostExecute, which AsyncTask runs after the
     * background step.
     */
    String url;

    public BitmapLoadTask(View view, Handler handler2, DisplayOptions options2) {
        this.viewRef = new WeakReference<View>(view);
        this.handler = handler2;
        this.options = options2;
    }

    public final void cancelLoad() {
        this.active = false;
    }

    @Override
    protected final Bitmap doInBackground(String... params) {
        return decodeBitmap(params);
    }

    @Override
    protected final void onPostExecute(Bitmap bitmap) {
        // getTargetView checks the binding again on the main thread, because the view may have
        // been given to a newer task in the meantime.
        if (this.active) {
            View targetView = getTargetView();
            if (targetView != null) {
                ImageLoader.applyBitmap(this.viewRef.get(), bitmap, this.options);
            }
        }
        // The pending key is the decimal string of url.hashCode(), for example "-42" for a hash of
        // -42. It is removed whether the bitmap was applied, skipped or null.
        ImageLoader.pendingUrls.remove(new StringBuilder().append(this.url.hashCode()).toString());
    }

    private Bitmap decodeBitmap(String... params) {
        Bitmap b = null;
        this.url = params[0];
        // Both caches use the key from ImageLoader.toCacheKey, not the raw URL.
        String simpleurl = ImageLoader.toCacheKey(this.url);
        try {
            b = ImageLoader.getBitmapFromDisk(simpleurl);
            // A disk hit is copied into the memory cache and needs no download.
            if (b != null) {
                ImageLoader.putInMemoryCache(simpleurl, b);
            } else if (getTargetView() != null) {
                byte[] ibuf = Downloader.download(this.url, this.handler);
                if (ibuf != null) {
                    // Decoding is sampled to the display options' width and height to limit
                    // memory.
                    b = ImageLoader.decodeSampledByteArray(ibuf, ibuf.length, this.options.getWidth(), this.options.getHeight());
                    if (b == null) {
                        ImageLoader.log.logError("decode fail", this.url);
                        // Keep the undecodable bytes in the cache directory
                        String fn = simpleurl + ".x";
                        // The raw bytes are saved once as <key>.x; later failures for the same key
                        // do not overwrite that file.
                        String cacheDir = FileUtils.getCacheDir();
                        if (!new File(cacheDir, fn).exists()) {
                            FileUtils.saveFile(ibuf, cacheDir, fn);
                        }
                    } else {
                        // Only successfully decoded bitmaps reach cacheBitmap.
                        ImageLoader.cacheBitmap(simpleurl, b);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged, and b is returned as it stood, which may be null.
            ImageLoader.log.logError("LoadTask_bg", e.toString());
        }
        return b;
    }

    // Returns the view only while it is still bound to this task
    private View getTargetView() {
        // The check compares by identity against the task that ImageLoader records for the view.
        View targetview = this.viewRef.get();
        if (this != ImageLoader.getLoadingTask(targetview)) {
            targetview = null;
        }
        return targetview;
    }
}
