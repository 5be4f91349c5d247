/*
 * A FrameLayout that stacks a header, an AccountPanel list and a footer top to bottom in its own
 * onLayout. It rests scrolled down by the header height, so the header sits just above the visible
 * area. When the list is at its top or bottom, vertical drags move the whole layout by half the
 * finger distance. On release, settleScroll animates back to the rest position, or reveals the
 * header or footer when it is visible and unlocked. Touches are swallowed until the first layout
 * and while an animation runs. When a bounce ends, computeScroll sends settleMessage to
 * SettleHandler.
 */
package com.zenvevel.android.util.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.zenvevel.android.R;
import com.zenvevel.android.util.log.Logger;

public class ReboundFrameLayout extends FrameLayout implements GestureDetector.OnGestureListener {
   private boolean headerEnabled = true;

   private boolean footerEnabled = false;

   private GestureDetector gestureDetector;

   private AccountPanel listView;

   private View headerView;

   private View footerView;

   private int headerHeight;

   private int footerHeight;

   /**
    * Cleared by the first onLayout that finds a nonzero header height. Until then,
    * dispatchTouchEvent consumes every touch.
    */
   private boolean firstLayout = true;

   private Context context;

   LoadMoreListener scrollListener;

   private Scroller scroller;

   boolean scrollPending = false;

   /**
    * Holds the left and top edges from onLayout, so that onSizeChanged can lay the view out again
    * at the same origin.
    */
   private Rect layoutOrigin = new Rect();

   private boolean listAtTop = false;

   private boolean listAtBottom = false;

   private boolean pullingDown = false;

   /**
    * Updated every frame from the Scroller. dispatchTouchEvent ignores touches while it is false.
    */
   private boolean scrollFinished = true;

   /**
    * Set when a header or footer reveal starts. computeScroll clears it and sends settleMessage
    * once the animation ends.
    */
   private boolean bouncing = false;

   private boolean headerLocked = true;

   /**
    * Minimum vertical move in pixels, per detector callback, before a drag is handled.
    */
   private int scrollThreshold = 10;

   int settleMessage = 9999;

   private Handler handler = new SettleHandler(this);

   /**
    * Logger
    */
   final static Logger logger = new Logger("ReboundFrameLayout");

   public ReboundFrameLayout(Context context) {
      this(context, null);
   }

   public ReboundFrameLayout(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   /**
    * The list is created even in the layout editor, but it is never added there because of the
    * early return.
    */
   public ReboundFrameLayout(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.scroller = new Scroller(context, new AccelerateInterpolator());
      gestureDetector = new GestureDetector(this);

      this.context = context;
      listView = new AccountPanel(this.context);
      listView.setCacheColorHint(Color.TRANSPARENT);
      listView.setVerticalScrollBarEnabled(false);
      listView.setDivider(null);
      listView.setId(android.R.id.list);

      if (isInEditMode()) {
         return;
      }

      headerView = LayoutInflater.from(context).inflate(R.layout.template_header_footer, this, false);
      footerView = LayoutInflater.from(context).inflate(R.layout.template_header_footer, this, false);
      this.addView(headerView);
      this.addView(listView, -1, -1);
      this.addView(footerView);
   }

   /**
    * Only raises scrollPending; settleScroll and settleAtHeader clear it.
    */
   static void access$1700(ReboundFrameLayout layout) {
      layout.scrollPending = true;
   }

   /**
    * A scroll below headerHeight means the header has been pulled into view. Locked or disabled
    * headers, or an INVISIBLE header, return to headerHeight; for example, y 40 with header 100
    * scrolls by 60. A visible header scrolls to 0 and shows in full. Scrolls past footerHeight
    * return to headerHeight, or to twice headerHeight when the footer is visible: y 150 with
    * header 100 scrolls by 50, to 200.
    */
   private void settleScroll() {
      int y = getScrollY();
      if (y < headerHeight) {
         if ((headerLocked) || (!headerEnabled)) {
            scroller.startScroll(0, y, 0, headerHeight - y, 300);
         } else {
            if (headerView.getVisibility() == View.INVISIBLE) {
               scroller.startScroll(0, y, 0, headerHeight - y, 300);
            }
            if (headerView.getVisibility() == View.VISIBLE) {
               scroller.startScroll(0, y, 0, -y, 300);
            }
            this.scrollFinished = false;
            this.bouncing = headerEnabled;
         }
         postInvalidate();
      }

      if (y > footerHeight) {
         if ((headerLocked) || (!footerEnabled)) {
            scroller.startScroll(0, y, 0, headerHeight - y, 300);
         } else {
            if (footerView.getVisibility() == View.INVISIBLE) {
               scroller.startScroll(0, y, 0, headerHeight - y, 300);
            }
            if (footerView.getVisibility() == View.VISIBLE) {
               scroller.startScroll(0, y, 0, (headerHeight - y) + headerHeight, 300);
            }
            this.scrollFinished = false;
            this.bouncing = footerEnabled;
         }
         postInvalidate();
      }
      scrollPending = false;
   }

   public final void enableHeader() {
      headerEnabled = true;
   }

   public final void setScrollListener(LoadMoreListener scrollListener) {
      this.scrollListener = scrollListener;
   }

   public final void setHeaderLocked(boolean headerLock) {
      headerLocked = headerLock;
   }

   public final void disableFooter() {
      footerEnabled = false;
   }

   public final AccountPanel getListView() {
      return listView;
   }

   /**
    * Drives all Scroller animations. A finished bounce sends settleMessage once, 200 ms later,
    * because bouncing is cleared before sending.
    */
   public void computeScroll() {
      super.computeScroll();

      if (scroller.computeScrollOffset()) {
         scrollTo(0, scroller.getCurrY());
         postInvalidate();
      } else if ((bouncing) && (headerEnabled)) {
         bouncing = false;
         handler.sendEmptyMessageDelayed(settleMessage, 200);
      } else if ((bouncing) && (footerEnabled)) {
         bouncing = false;
         handler.sendEmptyMessageDelayed(settleMessage, 200);
      }

      scrollFinished = scroller.isFinished();
   }

   public final int getHeaderHeight() {
      return headerHeight;
   }

   public boolean dispatchTouchEvent(MotionEvent event) {
      // Header and footer visibility is recalculated on each event from the list's edge state.
      // settleScroll later reads that visibility to choose a target.
      if ((!firstLayout) && (scrollFinished)) {
         listAtTop = listView.isAtTop();

         listAtBottom = listView.isAtBottom();

         if ((headerLocked) || (!headerEnabled) || (!listAtTop)) {
            headerView.setVisibility(View.INVISIBLE);
         } else {
            headerView.setVisibility(View.VISIBLE);
         }

         if ((headerLocked) || (!footerEnabled) || (!listAtBottom)) {
            footerView.setVisibility(View.INVISIBLE);
         } else {
            footerView.setVisibility(View.VISIBLE);
         }

         // Release settles before dispatching, while cancel dispatches first and settles
         // afterwards.
         if (event.getAction() == MotionEvent.ACTION_UP) {
            settleScroll();
      	 return super.dispatchTouchEvent(event);
         } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            boolean handled = super.dispatchTouchEvent(event);
            settleScroll();
            return handled;
         } else {
            if (gestureDetector.onTouchEvent(event)) {
               // now scrolling, so clear pressed state
               event.setAction(MotionEvent.ACTION_CANCEL);
               return super.dispatchTouchEvent(event);
            }
            return super.dispatchTouchEvent(event);
        }
      }

      // touches are consumed before the first layout and while scrolling back
      return true;
   }

   /**
    * Scrolls up by one header height from the current position; for example, from the rest
    * position 100 it scrolls to 0. Nothing happens while the header is locked or disabled.
    */
   public final void revealHeader() {
      if ((headerLocked) || (!headerEnabled)) {
         return;
      }

      headerView.setVisibility(View.VISIBLE);

      int y = getScrollY();
      scroller.startScroll(0, y, 0, -headerHeight, 300);

      bouncing = true;
      scrollFinished = false;

      postInvalidate();
   }

   /**
    * Jumps to the rest position without animation, unlike settleScroll.
    */
   public final void settleAtHeader() {
      scrollPending = false;

      if (headerEnabled && !headerLocked) {
         scrollTo(0, headerHeight);
         postInvalidate();
      }
   }

   /**
    * Runs even when the header is locked or disabled, and scrolls to 0 at once.
    */
   public final void scrollToTop() {
      if (headerView != null) {
         headerView.setVisibility(View.VISIBLE);
         scrollTo(0, 0);
      }
   }

   public boolean onDown(MotionEvent event) {
      return false;
   }

   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      return false;
   }

   /**
    * Runs only when changed is false. Children are placed one below another at their measured
    * sizes, and GONE children take no space. The first child is taken as the header and the last
    * as the footer. Both are hidden and their heights recorded.
    */
   protected void onLayout(boolean changed, int l, int t, int r, int b) {

      if (!changed) {
         int count = this.getChildCount();

         layoutOrigin.left = l;
         layoutOrigin.top = t;

         int currentTopY = 0;

         for (int i = 0; i < count; i++) {
            View child = this.getChildAt(i);
            int h = child.getMeasuredHeight();
            int w = child.getMeasuredWidth();

            if (child.getVisibility() != View.GONE) {
               child.layout(0, currentTopY, w, currentTopY + h);
               currentTopY += h;
            }
         }

         headerView = this.getChildAt(0);
         footerView = this.getChildAt(this.getChildCount() - 1);

         headerView.setVisibility(View.INVISIBLE);
         footerView.setVisibility(View.INVISIBLE);
         headerHeight = headerView.getHeight();
         footerHeight = footerView.getHeight();

         if (headerHeight != 0) {
            if (firstLayout) {
               firstLayout = false;
            	// The first layout with a nonzero header height scrolls the header out of view.
            	// Later layouts keep the current scroll.
            	scrollTo(0, headerHeight);
            }
         }
      }
   }

   public void onLongPress(MotionEvent event) {
   }

   protected void onRestoreInstanceState(Parcelable state) {
      super.onRestoreInstanceState(state);
   }

   protected Parcelable onSaveInstanceState() {
      return super.onSaveInstanceState();
   }

   /**
    * distanceY is the previous y minus the current y, so pullingDown here is true when the finger
    * moves up the screen.
    */
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      // ignore small and mostly horizontal movements
      if ((Math.abs(distanceY) < scrollThreshold) || (Math.abs(distanceX) > Math.abs(distanceY))) {
          return false;
      }

      if (distanceY <= 0) {
        this.pullingDown = false;
      } else {
        this.pullingDown = true;
      }

      // At the bottom, moves follow the finger. When moving back, the view stops at headerHeight;
      // for example, scrollY 130, header 100 and distanceY -80 give -40, which is clamped to -30
      // and lands at 100.
      if (((this.pullingDown) && (listAtBottom)) || ((!this.pullingDown) && (getScrollY() - this.headerHeight > 0) && (listAtBottom))) {
         // halve the scroll distance
         int scrollDistance = (int) (distanceY * .5);

         // Halving truncates toward zero, so small moves are forced to at least one pixel in their
         // direction. For example, distanceY 1.5 gives 0, which becomes 1.
         if (scrollDistance == 0) {
           scrollDistance = distanceY > 0 ? 1 : -1;
         }

         int finalPos = getScrollY() + scrollDistance;

         // do not scroll back above the header position
         if (finalPos < headerHeight && (!pullingDown)) {
            scrollDistance = headerHeight - getScrollY();
         }

         scrollBy(0, scrollDistance);

         return true;
      } else if (((!this.pullingDown) && (listAtTop)) || ((this.pullingDown) && (getScrollY() - this.headerHeight < 0) && (listAtTop))) {
         // halve the scroll distance
         int scrollDistance = (int) (distanceY * .5);

         if (scrollDistance == 0) {
           scrollDistance = distanceY > 0 ? 1 : -1;
         }

         int finalPos  = getScrollY() + scrollDistance;

         // do not scroll past the header position
         if (finalPos > headerHeight) {
            // At the top, the view never scrolls past headerHeight. For example, scrollY 90,
            // header 100 and distanceY 30 give 15, which is clamped to 10.
            scrollDistance = headerHeight - getScrollY();
         }

         scrollBy(0, scrollDistance);

         return true;
      }

      return false;
   }

   protected void onScrollChanged(int x, int y, int oldX, int oldY) {
      super.onScrollChanged(x, y, oldX, oldY);
   }

   public void onShowPress(MotionEvent event) {
   }

   public boolean onSingleTapUp(MotionEvent event) {
      return false;
   }

   /**
    * Skips the first sizing (oldh 0); later sizes are laid out again at the origin saved by
    * onLayout.
    */
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      if (oldh != 0) {
         layout(layoutOrigin.left, layoutOrigin.top, layoutOrigin.left + w, layoutOrigin.top + h);
      }
   }

}
