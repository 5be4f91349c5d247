package com.zenvevel.android.util.ui;

import android.view.MotionEvent;

/**
 * Forwards pointer-indexed coordinates to the wrapped event held by BaseMotionEventWrapper.
 */
public final class MotionEventWrapper extends BaseMotionEventWrapper {

    protected MotionEventWrapper(MotionEvent event) {
        super(event);
    }

    @Override
    public final float getX(int pointerIndex) {
        return event.getX(pointerIndex);
    }

    @Override
    public final float getY(int pointerIndex) {
        return event.getY(pointerIndex);
    }

}
