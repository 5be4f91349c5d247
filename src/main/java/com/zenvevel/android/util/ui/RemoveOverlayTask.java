/*
 * Runnable posted by AnimationThread after its loop ends; it detaches that thread's overlay from
 * the window.
 */
package com.zenvevel.android.util.ui;

final class RemoveOverlayTask implements Runnable {
    RemoveOverlayTask(AnimationThread anim) {
        this.thread = anim;
    }

    final AnimationThread thread;

    public final void run() {
        thread.overlay.removeFromWindow();
    }

}
