/*
 * Background loop that redraws an ExplosionView's particles until drawParticles reports none alive
 * or setRunning(false) is called. It then posts a RemoveOverlayTask to the owner's handler, so the
 * overlay is detached on that handler's thread.
 */
package com.zenvevel.android.util.ui;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public final class AnimationThread extends Thread {
    // keeps the drawing loop running
    private volatile boolean       running = false;

    ExplosionView owner;

    private SurfaceHolder holder;

    ExplosionView overlay;

    public AnimationThread(ExplosionView view, SurfaceHolder holder, ExplosionView overlay) {
        this.owner = view;
        this.holder = holder;
        this.overlay = overlay;
    }

    public final void setRunning(boolean b) {
        running = b;
    }

    @Override
    public final void run() {
        boolean done = false;
        while (running && !done) {
            Canvas c = holder.lockCanvas();
            if (c != null) {
                done = !overlay.drawParticles(c);
                holder.unlockCanvasAndPost(c);
                // Stepping after posting means each frame shows the positions from the previous
                // update.
                overlay.stepParticles();
            }
        }
        owner.handler.postDelayed(new RemoveOverlayTask(this), 0);
    }
}
