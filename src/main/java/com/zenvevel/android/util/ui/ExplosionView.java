/*
 * Transparent surface on top of the window that shows a dragged view's snapshot, joined to an
 * anchor point by a red circle and two curves that thin as the drag distance nears threshold.
 * ExplosionManager sets the image, anchor and position, then moves the snapshot with moveTo, and
 * each call redraws through drawFrame. explode chooses by that distance. Past threshold it
 * notifies the listener and starts an AnimationThread over a ParticleSystem, which removes this
 * view through handler when finished. Otherwise it removes itself at once and shows the original
 * view again.
 */
package com.zenvevel.android.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public final class ExplosionView extends SurfaceView implements SurfaceHolder.Callback {
    private ParticleSystem particles;
    private AnimationThread animator;
    /** Notified before the anchor view is exploded. */
    private ExplodeListener listener;

    private Bitmap image;

    /** X position of the point the dragged bitmap is stretched from. */
    private float curX;

    /** Y position of the point the dragged bitmap is stretched from. */
    private float curY;

    /** X position of the top-left corner of the overlay bitmap on the screen. */
    private float targetX;

    /** Y position of the top-left corner of the overlay bitmap on the screen. */
    private float targetY;

    /** The view that is being dragged. */
    private View anchorView;

    /**
     * Diameter of the anchor circle and stroke width of the curves, recomputed each frame from
     * baseRadius.
     */
    private float radius;

    /**
     * Half the snapshot width, set by setImage; this is the radius at zero distance.
     */
    private float baseRadius;

    private Paint paint;

    /**
     * Drag distance in pixels that separates snapping back from exploding, and beyond which no
     * connector is drawn; 100 at first, 120 after expandThreshold.
     */
    private int threshold;

    /**
     * While true, drawFrame paints the snapshot; explode clears it, so later frames are only
     * cleared.
     */
    private boolean moving;
    
    private float statusBarOffset;

    /**
     * Created in the constructor, so posted tasks run on that thread's Looper; AnimationThread
     * posts overlay removal here.
     */
    Handler handler;

    public ExplosionView(Context context) {
        super(context);
        handler = new Handler();
        threshold = 100;
        paint = new Paint();
        baseRadius = 0;
        radius = 20;
        moving = true;
        statusBarOffset = 0;

        setBackgroundColor(Color.TRANSPARENT);
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        getHolder().addCallback(this);
        setFocusable(false);
        setClickable(false);

        paint.setAntiAlias(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @SuppressWarnings("deprecation")
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // lockCanvas returns null until the surface exists, so earlier drawFrame calls draw
        // nothing and the first frame is painted here.
        drawFrame();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stopping the loop lets the thread exit and post its RemoveOverlayTask.
        if (animator != null) {
            animator.setRunning(false);
            animator = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }

    private void drawFrame() {
        Canvas c = getHolder().lockCanvas();
        if (c != null) {
            c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (moving) {
                double dist = Math.sqrt(Math.pow(curX - targetX, 2) + Math.pow(curY - targetY, 2));
                paint.setColor(Color.RED);
                if (dist < threshold) {
                    // Radius shrinks linearly with distance: baseRadius 50, threshold 100 and dist
                    // 40 give radius 30, a circle of radius 15 and 30-pixel strokes.
                    radius = (float)(baseRadius * (1 - dist / threshold));
                    paint.setStrokeWidth(radius);
                    c.drawCircle(curX, curY, radius / 2, paint);
                    paint.setStyle(Paint.Style.STROKE);

                    FloatPoint touch = new FloatPoint(this, curX, curY);
                    FloatPoint imageCentre = new FloatPoint(this, targetX + image.getWidth() / 2.0F, targetY
                            + image.getHeight() / 2.0F);

                    float dx = imageCentre.posX - touch.posX;
                    float dy = imageCentre.posY - touch.posY;
                    // (ax, ay) has length radius/2 and points along (dx, -dy) with the sign of dx;
                    // for example dx 3, dy 4 and radius 10 give ax 3, ay -4. When dx is 0 the
                    // offset is (radius/2, 0).
                    float ax = dx == 0 ? radius / 2 : (float)(Math.sqrt((dx * dx) / (dx * dx + dy * dy) * (radius / 2) * (radius / 2)));
                    float ay = dx == 0 ? 0 : -(dy / dx * ax);
                    System.out.println("x:" + ax + " y:" + ay);

                    FloatPoint t1 = new FloatPoint(this, touch.posX + ax, touch.posY + ay);
                    FloatPoint b1 = new FloatPoint(this, imageCentre.posX + ax, imageCentre.posY + ay);

                    FloatPoint t2 = new FloatPoint(this, touch.posX - ax, touch.posY - ay);
                    FloatPoint b2 = new FloatPoint(this, imageCentre.posX - ax, imageCentre.posY - ay);

                    FloatPoint points[] = {
                            t1, b1, t2, b2
                    };

                    Path p = new Path();
                    p.moveTo(points[0].posX, points[0].posY);
                    // Each curve runs from an anchor-side point to the matching point offset from
                    // the image centre, bending toward the midpoint of the other pair.
                    p.quadTo((points[2].posX + points[3].posX) / 2, (points[2].posY + points[3].posY) / 2,
                            points[1].posX, points[1].posY);
                    c.drawPath(p, paint);

                    p = new Path();
                    p.moveTo(points[2].posX, points[2].posY);
                    p.quadTo((points[0].posX + points[1].posX) / 2, (points[0].posY + points[1].posY) / 2,
                            points[3].posX, points[3].posY);
                    c.drawPath(p, paint);
                }
                // The snapshot is drawn at its target even past threshold, when no connector is
                // shown.
                c.drawBitmap(image, targetX, targetY, paint);
            }
            getHolder().unlockCanvasAndPost(c);
        }
    }

    /**
     * Remove this overlay.
     */
    public final void removeFromWindow() {
        if (getParent() != null) {
            try {
                ExplosionManager.getInstance().getWindowManager().removeView(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void setPosition(float x, float y) {
        // The anchor sits half the image width right of x and above y; both offsets use the width.
        // For example, width 100 at (200, 300) with no status bar offset puts the anchor at (250, 250).
        curX = 1.f * image.getWidth() / 2 + x;
        curY = y - image.getWidth() / 2.0F - statusBarOffset;

        // With width 100 the anchor starts about 70.7 pixels from the target corner, inside the
        // starting threshold of 100, so the connector shows at once.
        targetX = x;
        targetY = y - statusBarOffset;

        moving = true;
        drawFrame();
    }
    
    public final void setStatusBarOffset(int offset) {
        statusBarOffset = offset;
    }

    public final void setImage(Bitmap image) {
        this.image = image;
        baseRadius = image.getWidth() / 2;
        radius = baseRadius;
    }

    public final void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public final void explode(View view, float x, float y) {
        // Measured before the coordinates are reset below, then compared with threshold to choose
        // between exploding and snapping back.
        double dist = Math.sqrt(Math.pow(curX - targetX, 2) + Math.pow(curY - targetY, 2));

        curX = curY = targetX = targetY = -1;
        image = null;

        Canvas c = getHolder().lockCanvas();
        if (c != null) {
            c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            getHolder().unlockCanvasAndPost(c);
        }

        if (dist > threshold) {
            if (listener != null) {
                listener.onBeforeExplode(anchorView);
            }
            anchorView = null;

            // A new system is made at (x, y) only if none exists or the last one has reached state
            // 1; a system still in state 0 is kept.
            if (particles == null || particles.getState() == 1) particles = new ParticleSystem((int)x, (int)y);
            animator = new AnimationThread(this, getHolder(), this);
            animator.setRunning(true);
            animator.start();
        } else {
            removeFromWindow();
            // Snapping back makes the passed view visible again, undoing the INVISIBLE set by
            // explodeView.
            view.setVisibility(View.VISIBLE);
        }
        moving = false;
    }

    public final void setListener(ExplodeListener listener) {
        this.listener = listener;
    }

    /** @return false if done */
    public final boolean drawParticles(Canvas c) {
        // Clears the surface, then reports whether any particle was still alive; with no system it
        // returns false, which ends the animation loop.
        c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        c.drawColor(Color.argb(0, 0, 0, 0));
        if (particles != null) {
            return particles.draw(c);
        }
        return false;
    }

    public final void stepParticles() {
        if (particles != null && particles.isFinished()) {
            // isFinished is true while the system is in state 0, so particles move only until
            // ParticleSystem marks itself done; they bounce inside the surface frame.
            particles.update(getHolder().getSurfaceFrame());
        }
    }

    public final void moveTo(float x, float y) {
        targetX = x;
        // Only the snapshot moves; the anchor set by setPosition stays put, so the distance grows
        // as the drag goes on.
        targetY = y - statusBarOffset;

        drawFrame();
    }

    public final void expandThreshold() {
        // A larger threshold needs a longer drag to explode and keeps the connector visible
        // farther out.
        threshold = 120;
    }
}
