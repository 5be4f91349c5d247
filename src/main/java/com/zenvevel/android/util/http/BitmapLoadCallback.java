/*
 * Receives one image result: rc 1 with the bitmap, or rc 0 with null.
 */
package com.zenvevel.android.util.http;

import android.graphics.Bitmap;

public interface BitmapLoadCallback {

	void onImageLoaded(int a_rc, Integer a_rid, Bitmap a_thumbnail);
}
