/*
 * Singleton that owns one ExplosionView overlay and shows it as a full-screen, untouchable toast
 * window over a view being dragged. initOverlay must run first; it creates the overlay and sets
 * the status-bar offset. explodeView then snapshots the view into a shared bitmap, hides the view
 * and attaches the overlay at the view's screen position. moveOverlay forwards drag positions, and
 * dismiss raises the overlay's distance threshold.
 */
package com.zenvevel.android.util.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;

public final class ExplosionManager {
    private static ExplosionManager instance;

    /** The overlay on which the view is drawn and exploded. */
    ExplosionView overlay;

    private WindowManager windowManager;
    private static Bitmap overlayBitmap;

    /**
     * Reads the internal status_bar_height resource id by reflection and converts it to pixels.
     * Any failure prints the stack trace and returns the default of 38.
     */
    private static int getStatusBarHeight(Activity activity) {
        int height = 38;
        try {
            Class<?> cls = Class.forName("com.android.internal.R$dimen");
            Object obj = cls.newInstance();
            Field field = cls.getField("status_bar_height");
            int temp = Integer.parseInt(field.get(obj).toString());
            height = activity.getResources().getDimensionPixelSize(temp);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return height;
    }

    /**
     * Returns the shared instance.
     * 
     * @return The shared explosion manager.
     */
    public static ExplosionManager getInstance() {
        if (instance == null) {
            instance = new ExplosionManager();
        }
        return instance;
    }

    /**
     * Prevents direct instantiation.
     */
    private ExplosionManager() {
    }

    public final WindowManager getWindowManager() {
        return windowManager;
    }

    public final void moveOverlay(float x, float y) {
        overlay.moveTo(x, y);
    }

    public final void initOverlay(Activity activity) {
        if (overlay == null) {
            overlay = new ExplosionView(activity);
        }
        int statusBarHeight = getStatusBarHeight(activity);
        overlay.setStatusBarOffset(statusBarHeight);
    }

    public final void explodeView(View view, ExplodeListener listener) {
        // Nothing happens until initOverlay has created the overlay, and calls are ignored while
        // the overlay is still attached, so at most one overlay is in the window.
        if (overlay == null || overlay.getParent() != null) return;
        overlay.setListener(listener);

        if (overlay == null) {
            overlay = new ExplosionView(view.getContext());
        }
        // capture the view 
        int width = view.getWidth();
        int height = view.getHeight();
        // The static snapshot bitmap is reused while the view size stays the same and is erased to
        // transparent before redrawing. A view with zero width or height makes createBitmap throw.
        if (overlayBitmap == null || overlayBitmap.getWidth() != width || overlayBitmap.getHeight() != height) {
            overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            overlayBitmap.eraseColor(0);
        }
        Canvas c = new Canvas(overlayBitmap);
        view.draw(c);
        view.setVisibility(View.INVISIBLE);

        // Must come before setPosition, which reads the image width.
        overlay.setImage(overlayBitmap);
        // Find the position on the screen
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // Add overlay at this location
        Context context = view.getContext();
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        if (overlay == null) {
            overlay = new ExplosionView(context);
        }
        overlay.setAnchorView(view);

        final WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        // A full-screen toast-type window flagged not touchable, so input still reaches the
        // windows below while the overlay draws.
        p.type = WindowManager.LayoutParams.TYPE_TOAST;
        p.height = WindowManager.LayoutParams.FILL_PARENT;
        p.width = WindowManager.LayoutParams.FILL_PARENT;
        p.format = PixelFormat.RGBA_8888;
        p.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        windowManager.addView(overlay, p);
        overlay.setPosition(location[0], location[1]);
    }

    public final boolean isShowing() {
        return overlay != null && overlay.getParent() != null;
    }

    public final void dismiss() {
        if (overlay != null) {
            overlay.expandThreshold();
        }
    }
}
