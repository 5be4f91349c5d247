/*
 * Deferred task that explodes the manager's overlay at a stored point, then clears the overlay's
 * listener.
 */
package com.zenvevel.android.util.ui;

import android.view.View;

final class ExplodeRunnable implements Runnable {
    private final View view;

    private final float startX;

    private final float startY;

    final ExplosionManager manager;

    ExplodeRunnable(ExplosionManager manager, View view, float x, float y) {
        this.manager = manager;
        this.view = view;
        this.startX = x;
        this.startY = y;
    }

    public final void run() {
        manager.overlay.explode(view, startX, startY);
        // Cleared afterwards so a later explosion does not notify this listener again.
        manager.overlay.setListener((ExplodeListener)null);
    }

}
