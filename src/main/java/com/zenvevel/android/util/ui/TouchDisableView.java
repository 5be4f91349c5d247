/*
 * Single-child container that sizes its child to its own bounds. When setIntercept(true) is set,
 * it takes every touch so the child gets none. setChild must be called before measure or layout.
 */
package com.zenvevel.android.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class TouchDisableView extends ViewGroup {
	
    private View child;
    private boolean intercept = false;

    // this constructor prog
    public TouchDisableView(Context context) {
            this(context, null);
    }

    // this constructor inflate
    public TouchDisableView(Context context, AttributeSet attrs) {
            super(context, attrs);
    }

    public final void setChild(View v) {
            if (child != null)
                    removeView(child);
            child = v;
            addView(child);
    }

    final void setIntercept(boolean intercept) {
            this.intercept = intercept;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Returning true sends touches to this view's own onTouchEvent instead of the child.
            return intercept;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
            final View child = this.child;
            child.layout(0, 0, r - l, b - t);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // getDefaultSize with 0 gives 0 for an UNSPECIFIED spec and the spec size otherwise.
            int w = getDefaultSize(0, widthMeasureSpec);
            int h = getDefaultSize(0, heightMeasureSpec);
            setMeasuredDimension(w, h);

            // Passing the measured size as the child's dimension yields an exact spec, so the
            // child is measured at exactly w by h.
            int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, 0, w);
            int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, 0, h);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }
}
