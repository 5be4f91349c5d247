/*
 * Vertical scroll container for a single child that follows the finger at 0.6 of its motion, lets
 * the content be pulled past either end, and animates it back into range. onInterceptTouchEvent
 * takes over a gesture once the finger passes the touch slop. onTouchEvent then drags, snaps back
 * or flings, and all animation runs through one OverScroller whose position computeScroll applies
 * frame by frame. The scroll range is read from the child captured in onLayout, so every range is
 * 0 before the first layout. mTouchFlags carries gesture state between the intercept and touch
 * handlers and is cleared when onInterceptTouchEvent sees ACTION_DOWN.
 */
package com.zenvevel.android.util.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.zenvevel.android.util.log.Logger;

/**
 * 本地滚动
 */
public class BlossomScrollView extends FrameLayout {

    private static final Logger LOG = new Logger("BlossomScrollView");

    private View mChildView;
    private OverScroller mScroller;
    /**
     * Scroll position sampled when a release or a resize decides between snapping back and
     * flinging.
     */
    private int mLastScrollY = 0;
    /**
     * Bit flags: 0x01 means a drag passed the slop and was taken over, 0x02 and 0x04 mean a snap
     * back to the top or bottom started, and 0x08 means a fling started. Any set bit stops
     * onInterceptTouchEvent from taking a new drag until the next ACTION_DOWN clears them.
     */
    private int mTouchFlags = 0;
    private int mPaddingLeft = 0;
    private int mPaddingRight = 0;
    /**
     * Scratch rect that onSizeChanged reuses for the focused view's bounds.
     */
    private Rect mTempRect = new Rect();
    private int mPaddingTop = 0;
    private int mPaddingBottom = 0;
    /**
     * Y of the last handled touch. It is set on ACTION_DOWN in onInterceptTouchEvent and then
     * moved on each drag step in onTouchEvent, so it is both the slop origin and the drag anchor.
     */
    private float mDownY;
    private float mMoveY;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMinFlingVelocity;
    private int mMaxFlingVelocity;

    private ScrollListener mScrollListener = null;

    public BlossomScrollView(Context context, AttributeSet attrs) {
        // Delegates with the platform scroll view style, so the default scroll view attributes
        // apply.
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public BlossomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LOG.enabled = false;
        // The decelerating interpolator shapes the startScroll animations used for snapping back
        // and for scrollToBottom.
        mScroller = new OverScroller(getContext(), new DecelerateInterpolator());
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setWillNotDraw(false);
        setVerticalScrollBarEnabled(false);

        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Slop and fling limits are density-scaled pixels. The velocity limits are in pixels per
        // second, which matches computeCurrentVelocity(1000, ...) below.
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Distance the content can scroll: the child's measured height minus this view's. It is
     * negative when the child is shorter and 0 until onLayout has captured the child. Example: a
     * child of 1800 in a view of 1000 gives 800.
     */
    private int getScrollRange() {
        int scrollRange = 0;
        if (mChildView != null) {
            scrollRange = mChildView.getMeasuredHeight() -
                    getMeasuredHeight();
        }
        return scrollRange;
    }

    /**
     * Animates from the current position to 0 over 300 ms, from above or below. postInvalidate
     * starts the computeScroll frame loop.
     */
    private void scrollBackTop() {
        mTouchFlags |= 0x02;
        final int currY = getScrollY();
        LOG.debug("scrollBackTop", "mScrollY=" + currY);
        mScroller.startScroll(0, currY, 0, -currY, 300);
        postInvalidate();
    }

    /**
     * Animates to the end of the range over 300 ms. The distance is the gap to the range, made
     * negative whenever currY is not 0. Example: currY 560 and range 500 give a delta of -60,
     * which ends at 500.
     */
    private void scrollBackBottom() {
        mTouchFlags |= 0x04;
        final int currY = getScrollY();
        LOG.debug("scrollBackBottom", "mScrollY=" + currY);
        int maxScroll = getScrollRange();
        maxScroll = Math.abs(currY - maxScroll);
        if (currY != 0) {
            maxScroll = -maxScroll;
        }
        mScroller.startScroll(0, currY, 0, maxScroll, 300);
        postInvalidate();
    }

    /**
     * 滚动到起点
     */
    public final void scrollToTop() {
        // Jumps at once without animation. A scroller animation still running keeps setting the
        // position on its next frames.
        scrollTo(0, 0);
    }

    /**
     * Called when the screen's data has been reloaded: any overscroll left from pulling the
     * content is settled back inside the scroll range.
     */
    public final void onRefreshComplete() {
        final int currY = getScrollY();
        final int scrollRange = getScrollRange();
        // Goes to the top when pulled above it, or when the content fits the view (range 0 or
        // less) but is offset. Goes to the range end only when there is room to scroll and the
        // view sits past it. Positions inside the range stay put.
        if (currY < 0 || (scrollRange <= 0 && currY != 0)) {
            scrollBackTop();
        } else if (scrollRange > 0 && currY > scrollRange) {
            scrollBackBottom();
        }
    }

    public final void setOnScrollListener(final ScrollListener lsn) {
        mScrollListener = lsn;
    }

    @Override
    public void addView(View child) {
        // Each overload enforces the single child that getScrollRange, onMeasure and onLayout
        // treat as the content.
        if (getChildCount() > 0) {
            throw new IllegalStateException("ScrollView can host only one direct child");
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("ScrollView can host only one direct child");
        }

        super.addView(child, index);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("ScrollView can host only one direct child");
        }

        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("ScrollView can host only one direct child");
        }

        super.addView(child, params);
    }

    /**
     * 滚动到底部
     */
    public final void scrollToBottom() {
        // Animates over 300 ms from the current position to the range end, whether the view is
        // short of it or past it (end is negative when past). With no room to scroll, it jumps to
        // 0.
        int range = getScrollRange();
        if (range > 0) {
            final int currY = getScrollY();
            LOG.debug("scrollToBottom", "mScrollY=" + getScrollY());
            int end = range - currY;
            mScroller.startScroll(0, currY, 0, end, 300);
            postInvalidate();
        } else {
            scrollTo(0, 0);
        }
    }

    @Override
    public void computeScroll() {
        // Called while drawing. Each frame applies the scroller's position and asks for another
        // frame until the animation reports done, so every startScroll or fling must be followed
        // by an invalidate.
        if (mScroller.computeScrollOffset()) {
            final int currY = mScroller.getCurrY();
            scrollTo(0, currY);
            LOG.debug("computeScroll", "currY=" + currY);
            postInvalidate();
        }
    }

    @Override
    protected int computeVerticalScrollOffset() {
        // Clamped so that pulling above the top never reports a negative offset for the scroll
        // bar.
        return Math.max(0, super.computeVerticalScrollOffset());
    }

    @Override
    protected int computeVerticalScrollRange() {
        // Content extent for the scroll bar, stretched by any overscroll. Example: a child bottom
        // of 1500 in a 1000 px view gives overscrollBottom 500. At scrollY 600 the range is 1600,
        // and at scrollY -50 it is 1550.
        final int count = getChildCount();
        final int contentHeight = getHeight() + 0 + 0;
        if (count == 0) {
            return contentHeight;
        }

        int scrollRange = getChildAt(0).getBottom();
        final int scrollY = getScrollY();
        final int overscrollBottom = Math.max(0, scrollRange - contentHeight);
        if (scrollY < 0) {
            scrollRange -= scrollY;
        } else if (scrollY > overscrollBottom) {
            scrollRange += (scrollY - overscrollBottom);
        }
        return scrollRange;
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // Width follows the parent spec minus horizontal padding. Height is UNSPECIFIED, so the
        // child reports its full content height, which getScrollRange then compares with this
        // view.
        final ViewGroup.LayoutParams lp = child.getLayoutParams();
        int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                mPaddingLeft + mPaddingRight,
                lp.width);
        final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                mPaddingLeft + mPaddingRight + lp.leftMargin + lp.rightMargin
                        + widthUsed, lp.width);
        // Height mode is UNSPECIFIED here as well, so the child is not limited to the viewport.
        // FrameLayout's onMeasure measures its children through this method.
        final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.topMargin + lp.bottomMargin, MeasureSpec.UNSPECIFIED);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean result = false;
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mMoveY = e.getY();
                // Only the first move in a gesture that passes the slop takes it over. The cast
                // truncates the distance, so 7.9 px against a slop of 8 does not count. Returning
                // true sends the rest of the gesture to onTouchEvent.
                if (Math.abs((int) (mMoveY - mDownY)) >= mTouchSlop
                        && mTouchFlags == 0) {
                    mTouchFlags = 0x01;
                    result = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (0x01 == (mTouchFlags & 0x01)) {
                    result = true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // A new touch stops the animation only if it is a fling over scrollable content. A
                // snap back that is running is left to finish.
                if ((mScroller != null)
                        && !mScroller.isFinished()
                        && getScrollRange() > 0
                        && 0x08 == (mTouchFlags & 0x08)) {
                    LOG.debug("onInterceptTouchEvent", "abortAnimation");
                    mScroller.abortAnimation();
                }
                // Cleared after the check above, which needs the 0x08 bit left from the previous
                // release.
                mTouchFlags = 0;
                mDownY = e.getY();
                break;
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The child is captured once and made clickable. A clickable child consumes ACTION_DOWN,
        // which keeps the rest of the gesture passing through onInterceptTouchEvent so that a drag
        // can be taken over.
        if (mChildView == null
                && 1 == getChildCount()) {
            mChildView = getChildAt(0);
            mChildView.setClickable(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            final int height = getMeasuredHeight();
            // Padding is cached only after super.onMeasure, which has already run the measure
            // overloads above, so those see the values from the previous pass (0 on the first).
            mPaddingLeft = getPaddingLeft();
            mPaddingRight = getPaddingRight();
            mPaddingTop = getPaddingTop();
            mPaddingBottom = getPaddingBottom();
            // A child shorter than the viewport is measured again at exactly the viewport height
            // minus vertical padding, so it fills the view. Example: a view of 1000 with padding
            // 20 and 20 and a child of 600 gives a child height of 960.
            if (child.getMeasuredHeight() < height) {
                final FrameLayout.LayoutParams lp = (LayoutParams) child
                        .getLayoutParams();

                int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec,
                        mPaddingLeft + mPaddingRight, lp.width);
                final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        height - mPaddingTop - mPaddingBottom, MeasureSpec.EXACTLY);
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Fires on every position change, including each animation frame, with only the new top
        // offset. That offset is negative or beyond the range while the view is overscrolled.
        if (mScrollListener != null) {
            mScrollListener.onScrollChanged(this, t);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Skipped on the first sizing, when both old dimensions are 0.
        if (oldw != 0 || oldh != 0) {
            LOG.debug("w=" + w + ", h=" + h, "oldw=" + oldw + ", oldh=" + oldh);
            final View currentFocused = findFocus();
            // Nothing needs keeping on screen when no descendant, or only this view, has focus.
            if (null == currentFocused || this == currentFocused) {
                return;
            }
            currentFocused.getDrawingRect(mTempRect);
            offsetDescendantRectToMyCoords(currentFocused, mTempRect);
            // 焦点视图在原可见区域内时调整位置，否则回到顶部
            if (mTempRect.bottom >= getScrollY() && mTempRect.top <= getScrollY() + oldh) {
                // If the focused rect must scroll to be fully visible, the view scrolls by that
                // amount. Otherwise any overscroll is settled the same way as on release.
                final int scrollDelta = computeScrollDeltaToGetChildRectOnScreen(mTempRect);
                if (scrollDelta != 0) {
                    scrollBy(0, scrollDelta);
                } else {
                    mLastScrollY = getScrollY();
                    final int scrollRange = getScrollRange();
                    if (mLastScrollY < 0 || scrollRange <= 0) {
                        scrollBackTop();
                    } else if (mLastScrollY >= scrollRange) {
                        scrollBackBottom();
                    }
                }
            } else {
                scrollTo(0, 0);
            }
        }
    }

    /**
     * 计算使指定区域完整显示所需的纵向滚动距离
     */
    private int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Returns how far to scroll so that rect, in content coordinates, is fully shown: positive
        // moves down, negative moves up, and 0 means already visible. The fading edge trims the
        // visible band except at the content's own ends. Example: a view of 800 at scrollY 0 with
        // no fading edge and a rect of 900..1000 in a child 2000 tall gives 1000-800 = 200, under
        // the cap of 1200.
        if (getChildCount() == 0) {
            return 0;
        }
        final int height = getHeight();
        int visibleTop = getScrollY();
        int visibleBottom = visibleTop + height;
        final int fadingEdge = getVerticalFadingEdgeLength();
        if (rect.top > 0) {
            visibleTop += fadingEdge;
        }
        if (rect.bottom < getChildAt(0).getHeight()) {
            visibleBottom -= fadingEdge;
        }
        if (rect.bottom > visibleBottom && rect.top > visibleTop) {
            // A rect taller than the view is aligned by its top, otherwise by its bottom. The
            // shift never passes the end of the child.
            final int delta = rect.height() > height ? rect.top - visibleTop : rect.bottom - visibleBottom;
            return Math.min(delta, getChildAt(0).getBottom() - visibleBottom);
        }
        if (rect.top < visibleTop && rect.bottom < visibleBottom) {
            // Moving up, the shift stops at scroll position 0.
            final int delta = rect.height() > height ? -(visibleBottom - rect.bottom) : -(visibleTop - rect.top);
            return Math.max(delta, -getScrollY());
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean result = false;
        // The tracker is obtained lazily and recycled on each release, so the velocity covers only
        // the events this method receives in one gesture.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                final float currY = e.getY();
                // The drag is damped and not clamped: a 100 px finger move scrolls 60 px, so the
                // content can be pulled past either end.
                final int dy = (int) (mDownY - currY);
                mDownY = currY;
                scrollBy(0, (int) (dy * 0.6f));
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A release at exactly 0 neither snaps back nor flings.
                if (getScrollY() != 0) {
                    mLastScrollY = getScrollY();
                    final int scrollRange = getScrollRange();
                    // Past either end the view snaps back. Within range, a fast enough release
                    // flings instead.
                    if (mLastScrollY > scrollRange
                            || mLastScrollY < 0) {
                        if (mLastScrollY < 0 || scrollRange <= 0) {
                            scrollBackTop();
                        } else if (mLastScrollY >= scrollRange) {
                            scrollBackBottom();
                        }
                    } else {
                        int v = 0;
                        if (mVelocityTracker != null) {
                            final VelocityTracker velocityTracker = mVelocityTracker;
                            // Velocity is in px/s, capped at the maximum fling speed. The sign is
                            // flipped for fling because a finger moving down scrolls toward the
                            // top.
                            velocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                            v = (int) velocityTracker.getYVelocity();
                        }
                        LOG.debug("touchUp", "v = " + v);
                        if (Math.abs(v) > mMinFlingVelocity) {
                            mTouchFlags |= 0x08;
                            final int height = getHeight();
                            final int bottom = mChildView.getHeight();
                            // The fling is bounded to 0 through the child height minus the view
                            // height, with 20 px of overshoot allowed at either end. Flag 0x08
                            // lets the next touch stop it.
                            mScroller.fling(0, getScrollY(), 0, -v,
                                    0, 0, 0, Math.max(0, bottom - height), 0, 20);
                            invalidate();
                        }
                    }
                }
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // DOWN is not consumed here and never reaches super, so later events arrive only
                // when the child takes the touch or the intercept path takes the gesture.
                return result;
        }
        result = super.onTouchEvent(e);
        return result;
    }
}
