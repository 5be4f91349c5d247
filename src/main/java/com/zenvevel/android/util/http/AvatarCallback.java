/*
 * Declares an empty interface with no methods; AvatarLoader keeps one as its callback field.
 */
package com.zenvevel.android.util.http;

public interface AvatarCallback {
}
