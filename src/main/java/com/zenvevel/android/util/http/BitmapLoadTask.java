/*
 * Background task that loads one bitmap and reports it to the listener of the owning http
 * ImageLoader. doInBackground takes three positional arguments: a String url, an Integer size and
 * an Integer request id. A size of 0 asks for a thumbnail; any other size asks for a bitmap
 * bounded by that size. The listener is read from the owner only when the task finishes on the UI
 * thread, so a listener set after execute still gets the result.
 */
package com.zenvevel.android.util.http;

import android.graphics.Bitmap;
import android.os.AsyncTask;

final class BitmapLoadTask extends AsyncTask<Object, Integer, Bitmap> {

    /**
     * the icon url
     */
    private String url;
    /**
     * the desired width
     */
    private int maxSize = 0;
    private Integer requestId = null;

    /**
     * @param params the icon url, the desired size and the request id
     */
    @Override
    protected Bitmap doInBackground(Object... params) {
        this.url = (String) params[0];
        this.maxSize = (Integer) params[1];
        this.requestId = (Integer) params[2];

        // The static loaders come from the image package's ImageLoader, not the owner's class. A
        // null url gives a null result, which onPostExecute reports as rc 0.
        return (null == this.url) ? null : (0 == this.maxSize) ? com.zenvevel.android.util.image.ImageLoader.loadThumbnail(this.url)
                : com.zenvevel.android.util.image.ImageLoader.getOrFetchBitmap(this.url, this.maxSize);
    }

    /**
     * @param result thumbnail
     */
    @Override
    protected void onPostExecute(Bitmap result) {
        if ((null != owner.cacheListener) && (null != result)) {
            LoadListener cacheListener = owner.cacheListener;
        }
        if ((null != result) && (null != owner.listener)) {
            owner.listener.onImageLoaded(1, requestId, result);
        } else if (null != owner.listener) {
            owner.listener.onImageLoaded(0, requestId, null);
        }
    }

    /**
     * owner
     */
    private final ImageLoader owner;

    BitmapLoadTask(ImageLoader owner) {
        super();
        this.owner = owner;
    }
}
