/*
 * Implements the empty callback interface and only keeps a reference to the loader that created
 * it.
 */
package com.zenvevel.android.util.http;

final class AvatarCallbackImpl implements AvatarCallback {
    final AvatarLoader loader;

    AvatarCallbackImpl(AvatarLoader loader) {
        this.loader = loader;
    }
}
