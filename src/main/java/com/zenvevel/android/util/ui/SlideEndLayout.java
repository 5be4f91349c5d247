/*
 * Lets the user close an activity by dragging its content to the right. attachToActivity moves the
 * window's content view into this layout and puts the layout into the decor view.
 * onInterceptTouchEvent claims rightward drags that start outside horizontally scrollable
 * children, and onTouchEvent moves the content with the finger through scrollTo. On release, the
 * Scroller either slides the content back or slides it off screen, and after the slide off screen
 * computeScroll finishes the activity. dispatchDraw paints a translucent shadow to the left of the
 * content that fades as it moves away, using viewWidth from onLayout.
 */
package com.zenvevel.android.util.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.zenvevel.android.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class SlideEndLayout extends FrameLayout {
	private final int gestureNone = 0;
	private final int gestureHorizontal = 1;
	private final int gestureVertical = 2;
	/**
	 * Reset to gestureNone on each ACTION_DOWN; once a gesture is classed vertical, no horizontal
	 * intercept happens until the next down.
	 */
	private int gestureDirection = 0;
	private static final Logger LOG = new Logger("SlideEndLayout", false);
	private Drawable shadow;
	private View contentParent;
	private float downX;
	private float moveX;
	/**
	 * Rebuilt on every ACTION_DOWN by collectScrollViews so it matches the current view tree.
	 */
	private List<View> scrollableViews = new ArrayList<View>();
	private int touchSlop;
	/**
	 * Set when a release starts the off-screen slide; computeScroll reads it to decide whether to
	 * finish the activity when the animation ends.
	 */
	private boolean closing;
	private int viewWidth;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	private Activity activity;
	private VelocityTracker velocityTracker;
	private Scroller scroller;
	private float downY;
	private float moveY;

	public SlideEndLayout(Context context) {
		this(context, null);
	}

	public SlideEndLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideEndLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		scroller = new Scroller(context, new DecelerateInterpolator());
		shadow = new ColorDrawable(0x55000000);
	}

	/**
	 * Depth-first walk that records pagers and horizontal scroll views; it does not descend into a
	 * matched view, so scrollables nested inside one are not listed separately.
	 */
	private void collectScrollViews(List<View> scrollViews, ViewGroup parent) {
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			if (child instanceof ViewPager
					|| child instanceof BlossomViewPager
					|| child instanceof BlHScrollView
					|| child instanceof GalleryViewPager) {
				scrollViews.add(child);
			} else if (child instanceof ViewGroup) {
				collectScrollViews(scrollViews, (ViewGroup) child);
			}
		}
	}

	public final void attachToActivity(Activity activity) {
		// Reads the theme's window background so the moved content keeps its own background while
		// it slides over what lies beneath.
		TypedArray a = activity.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.windowBackground });
		int background = a.getResourceId(0, 0);
		a.recycle();
		this.activity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		ViewGroup contentParent = (ViewGroup) decor.getChildAt(0);
		contentParent.setBackgroundResource(background);
		decor.removeView(contentParent);
		addView(contentParent);
		// After addView the content's parent is this layout, so the field holds this layout;
		// dispatchDraw uses its top and bottom for the shadow.
		this.contentParent = (View) contentParent.getParent();
		decor.addView(this);
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the Scroller's position and requests another frame until the
		// animation ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
			if (scroller.isFinished()) {
				// Only a closing slide ends the activity; a snap-back leaves it open.
				if(closing)
				{
				activity.finish();
				}
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow != null && contentParent != null) {
			int w = viewWidth;
			int sx = getScrollX();
			// A negative scroll moves the content right, so the shadow at x -w..0 sits just left
			// of it; width 1080 and scroll -540 give percent 0.5 and alpha 127.
			float percent = 1.0f - Math.abs(sx) / (float) w;
			shadow.setAlpha((int) (percent * 255));
			shadow.setBounds(-w, contentParent.getTop(), 0, contentParent.getBottom());
			shadow.draw(canvas);
		}
	}

	@Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			scrollableViews.clear();
			collectScrollViews(scrollableViews, this);
		}
		int[] location = new int[2];
		View scrollReceiver = null;
		List<View> scrollableViews = this.scrollableViews;
		// The first collected view whose screen rectangle contains the touch point is taken as the
		// receiver.
		if(scrollableViews != null && scrollableViews.size() != 0)
		{
			int x = (int) ev.getRawX();
			int y = (int) ev.getRawY();
			for (View view : scrollableViews) {
				view.getLocationOnScreen(location);
				int l = location[0];
				int t = location[1];
				Rect rect = new Rect(l, t, l + view.getWidth(), t + view.getHeight());
				if (rect.contains(x, y)) {
					scrollReceiver = view;
					break;
				}
			}
		}
		boolean scrollReceiverInCurrent = false;
		if (scrollReceiver != null) {
			if (scrollReceiver instanceof GalleryViewPager) {
				GalleryViewPager gvp = (GalleryViewPager) scrollReceiver;
				// A gallery pager keeps the gesture when it is past its first page or its
				// canScrollImage returns false; the other pagers keep it only when past the first
				// page.
				scrollReceiverInCurrent = (gvp.getCurrentItem() != 0 || !gvp
						.canScrollImage());
			} else if (scrollReceiver instanceof ViewPager) {
				ViewPager vp = (ViewPager) scrollReceiver;
				scrollReceiverInCurrent = (vp.getCurrentItem() != 0);
			} else if (scrollReceiver instanceof BlossomViewPager) {
				BlossomViewPager vp = (BlossomViewPager) scrollReceiver;
				scrollReceiverInCurrent = (vp.getCurrentItem() != 0);
			} else if (scrollReceiver instanceof BlHScrollView) {
				// A horizontal scroll view always keeps the gesture, so drags starting on it never
				// close the activity.
				scrollReceiverInCurrent = true;
			}
		}
		if (scrollReceiverInCurrent) {
			// The child keeps the gesture, so this layout records no down point or direction and
			// leaves the event to default handling.
			return super.onInterceptTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getRawX();
			downY = ev.getRawY();
			gestureDirection = gestureNone;
			break;
		case MotionEvent.ACTION_MOVE:
			moveX = ev.getRawX();
			moveY = ev.getRawY();
			LOG.info("mTouchSlop=" + touchSlop, "(" + moveX + "," + downX + ")");
			float diffX = moveX - downX;
			float diffY = moveY - downY;
			// Only a rightward move beyond the slop, with vertical drift within the slop, is
			// intercepted; with touchSlop 16, diffX must exceed 16 and leftward drags are never
			// taken.
			if (diffX > touchSlop && Math.abs(diffY) <= touchSlop && gestureDirection == gestureNone) {
				gestureDirection = gestureHorizontal;
				return true;
			}
			if (Math.abs(diffY) > touchSlop && Math.abs(diffX) <= touchSlop && gestureDirection == gestureNone) {
				gestureDirection = gestureVertical;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			// Width is cached only when the layout changes and stays zero before the first layout.
			viewWidth = getWidth();
		}
	}

	@Override
    public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			moveX = ev.getRawX();
			// downX comes from the intercepted ACTION_DOWN; scrollTo with a negative value shifts
			// the content right by the distance the finger moved.
			float diffX = downX - moveX;
			// only follow the finger towards the right edge
			if (diffX <= 0) {
				scrollTo((int) diffX, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int velocity = 0;
			if (velocityTracker == null) {
				velocity = 0;
			} else {
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				// Velocity in pixels per second, capped at maxFlingVelocity; a positive value
				// means a rightward fling.
				velocity = (int) velocityTracker.getXVelocity();
			}
			// A fast rightward fling closes regardless of distance; the threshold is ten times the
			// system minimum fling velocity.
			if (velocity > minFlingVelocity * 10) {
				closing = true;
				int sx = getScrollX();
				int w = viewWidth;
				int sw = shadow.getIntrinsicWidth();
				// From any start sx, the scroll ends at -(viewWidth + shadow width), moving the
				// content fully off screen to the right.
				w += sx + sw;
				LOG.info("scrollRight", "w=" + viewWidth + ", sx=" + sx + ", shadow=" + sw);
				scroller.startScroll(sx, 0, -w, 0, 300);
				postInvalidate();
			} else {
				int sx = getScrollX();
				// On a slow release, a drag of less than half the width snaps back to 0; with
				// width 1080, sx -400 (above -540) snaps back and sx -600 closes.
				if (sx > -viewWidth / 2) {
					scroller.startScroll(sx, 0, -sx, 0, 300);
					postInvalidate();
					closing = false;
				} else {
					closing = true;
					sx = getScrollX();
					int w = viewWidth;
					int sw = shadow.getIntrinsicWidth();
					w += sx + sw;
					LOG.info("scrollRight", "w=" + viewWidth + ", sx=" + sx + ", shadow=" + sw);
					scroller.startScroll(sx, 0, -w, 0, 300);
					postInvalidate();
				}
			}
			if (velocityTracker != null)
			{
				// The tracker is recycled after every gesture and obtained again on the next touch
				// event.
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		// Every event is consumed so that move and up events keep arriving after the intercept.
		return true;
    }

}
