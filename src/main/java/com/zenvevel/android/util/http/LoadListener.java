/*
 * Empty interface, used only as the type of ImageLoader.cacheListener.
 */
package com.zenvevel.android.util.http;

public interface LoadListener {
}
