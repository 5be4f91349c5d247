/*
 * Turns a list into a pull-to-refresh and load-more view: a header view sits at index 0 of a
 * vertical LinearLayout and the ListView or ExpandableListView fills the rest. dispatchTouchEvent
 * records whether the list is at its top or bottom, then hands moves to the gesture detector,
 * whose onScroll grows the header or shifts the whole view. On release, a Timer task animates the
 * header, and the Scroller brings the view back to scroll 0. A single int bit mask of states is
 * shared across touch handling, list scroll callbacks and the public finishRefresh, finishLoad and
 * reset methods, which clear the bits. The list's scroll-state callbacks call
 * refreshListener.onLoadMore once the list reaches its bottom.
 */
package com.zenvevel.android.util.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.ResourceIds;
import com.zenvevel.android.util.log.Logger;

import java.util.Timer;

public class PullDownView extends LinearLayout implements AbsListView.OnScrollListener, GestureDetector.OnGestureListener {
   @Override
   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
   }

   /**
    * scrollState values are the AbsListView constants: 0 is idle, 1 is touch scrolling and 2 is
    * flinging. Both idle and touch scrolling re-check whether a load-more should start.
    */
   @Override
   public void onScrollStateChanged(AbsListView view, int scrollState) {
      this.scrollState = scrollState;

      switch (scrollState) {
      case 0 :
         checkLoadMore();

         // When idle, LoadMoreRunnable is posted 300 ms later only if the idle flag is set and the
         // list is either away from the bottom or has nothing more to load.
         if ((!atBottom || loadFinished) && (idle)) {
            new Handler().postDelayed(new LoadMoreRunnable(this), 300L);
         }
         break;

      case 1 :
         checkLoadMore();
         break;

      case 2 :
         // A fling posts IdleCheckRunnable to run 2 s later on a new Handler. A new Handler binds
         // to the calling thread's looper, which is the UI thread for scroll callbacks.
         new Handler().postDelayed(new IdleCheckRunnable(this), 2000L);
         break;

      default:
         break;
      }
   }

   /**
    * onLoadMore fires only when the list is at its bottom, more data remains (loadFinished false)
    * and ready is set. The STATE_LOADMORE bit makes it fire once per load; finishRefresh,
    * finishLoad, reset and resetHeader clear that bit again.
    */
   final void checkLoadMore() {
      atBottom = isListAtBottom();

      if ((atBottom) && (!loadFinished) && (ready)) {
         if ((this.state & STATE_LOADMORE) != STATE_LOADMORE) {
            this.state |= STATE_LOADMORE;
            showFooter();
            refreshListener.onLoadMore();
         }
      }
   }

   /**
    * Does nothing while the footer is disabled. When loading has finished, the footer is removed
    * rather than shown.
    */
   final void showFooter() {
      if (!this.footerEnabled || listView == null) {
         return;
      }

      if (this.loadFinished) {
         removeFooter();
         return;
      }

      final int state = this.state;

      if(listView == null || footerView == null) {
          return;
      }
      try {
         // The footer may have been taken off by removeFooter, so it is added back before it is
         // made visible, and it is never added twice.
         if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
         }
         footerView.setVisibility(View.VISIBLE);
         this.listView.setFooterDividersEnabled(true);
      } catch (Exception e) {
            logger.logError("showFooter", e.toString());
      }
   }

   /**
    * The list counts as at its bottom when the adapter's last position is visible and the bottom
    * edge of the last child view fits inside the list. For example, with 20 items, last visible
    * position 19, last child bottom 480 and list height 500, the result is true. With no children,
    * getChildAt(-1) returns null and the result is false.
    */
   private boolean isListAtBottom()
   {
      boolean result = false;
  int i = this.listView.getCount() - 1;
  int j = this.listView.getChildCount() - 1;
  View lastItem = this.listView.getChildAt(j);
  if (lastItem != null)
  {
    int bottom = lastItem.getBottom();
    int listViewHeight = this.listView.getHeight();


    if ((this.listView.getLastVisiblePosition() == i) && (bottom <= listViewHeight))
    {
      result = true;
    }
  }
  return result;
   }

   public final ListView getListView()
   {
       return this.listView;
   }



   /**
    * Marks a refresh as running and opens the header to its full resting height.
    * updateHeaderHeight then shows the progress bar, because the height is not below headerHeight.
    */
   public final void startRefreshing()
   {
       this.state |= STATE_REFRESH;
       hideFooter();
       this.currentHeaderHeight = headerHeight;
       updateHeaderHeight();
   }

   /**
    * Clamps a negative currentHeaderHeight to 0 before applying it, so that after upward drags the
    * layout never receives a negative height.
    */
   private void updateHeaderHeight() {
      if (this.currentHeaderHeight > 0) {
         setHeaderHeight(this.currentHeaderHeight);
      } else {
         this.currentHeaderHeight = 0;
         setHeaderHeight(this.currentHeaderHeight);
      }
   }

   /**
    * Applies the height to the header's layout params and hides the pull label and tips. The
    * progress bar shows only once the header is at least headerHeight tall.
    */
   void setHeaderHeight(int height) {
      this.currentHeaderHeight = height;
      this.headerLayoutParams.height = this.currentHeaderHeight;
      this.headerView.setLayoutParams(this.headerLayoutParams);
      this.pullLabel.setVisibility(View.GONE);
        this.tipsText.setVisibility(View.GONE);
      if (this.currentHeaderHeight < this.headerHeight){
         progressBar.setVisibility(View.INVISIBLE);
      }else{
         progressBar.setVisibility(View.VISIBLE);
      }
   }

   /**
    * Unlike hideFooter, this detaches the footer from the list, so showFooter has to add it back
    * later.
    */
   final void removeFooter() {
      if(listView == null || footerView == null) {
         return;
      }
      try {
         this.listView.setFooterDividersEnabled(false);
      if (this.listView.getFooterViewsCount() > 0) {
         this.listView.removeFooterView(footerView);
      }
      footerView.setVisibility(View.INVISIBLE);

      } catch (Exception e) {
         Log.e("blossomAndroid", "removeFooter_" + e.toString());
      }

   }

    /**
     * Returns to an idle state with no pending load. The header collapses at once, the footer is
     * hidden but stays attached, and every state bit is cleared.
     */
    public final void reset() {
        hideFooter();
        setHeaderHeight(0);
        this.state = 0;
        this.ready = true;
        this.loadFinished = true;
    }

    private void hideFooter() {
        if(this.listView == null || footerView == null) {
            return;
        }
        try {
            this.listView.setFooterDividersEnabled(false);
            footerView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            logger.logError("hideFooter", e.toString());
        }
    }



   private int maxHeaderHeight;
   /**
    * Height in pixels that the header currently has, or is being dragged to. Drags change it and
    * the header animation tasks read it.
    */
   int currentHeaderHeight;
   private GestureDetector gestureDetector;
   private View headerView;
   private View footerView;
   private LinearLayout.LayoutParams headerLayoutParams;
   private TextView pullLabel;
   private TextView tipsText;
   private View progressBar;
   private ListView listView;
   private boolean footerEnabled;
   /**
    * Bit mask holding STATE_REFRESH (1), STATE_LOADMORE (2) and STATE_PULLDOWN (4), plus the bits
    * 8, 0x10 and 0x20 that touch handling uses. It starts with STATE_REFRESH set.
    */
   int state = 1;
   private final int STATE_REFRESH = 1;
   private final int STATE_LOADMORE = 2;
   private final int STATE_PULLDOWN = 4;
   Handler handler = new PullHandler(this);
   int headerHeight;
   /**
    * The header animation tasks are scheduled at this period in ms, which is also where the
    * per-pixel name comes from.
    */
   private final int HEARDER_ANIMATION_MILLPERPIXEL = 10;
   private static final String TAG = "PullDownView";

   /**
    * atTop and atBottom are recomputed on every touch event in dispatchTouchEvent; atBottom is
    * also recomputed in checkLoadMore.
    */
   private boolean atTop = false;
   private boolean atBottom = false;
   private boolean passThrough = false;
   private boolean pullingDown = false;
   private int scrollState = 0;

   private Context context = GlobalUtils.getAppContext();

   OnPullDownListener refreshListener;

   private Scroller scroller;

   /**
    * Minimum interval in milliseconds between list change notifications,
    * also the minimum vertical distance for a scroll gesture
    */
   private int notifyIntervalMs = 10;

   /**
    * The last notification time
    */
   long lastNotifyTime = 0L;

   private boolean loadFinished;
   boolean ready;

   boolean idle = false;

   boolean refreshEnabled;

   private Logger logger = new Logger(TAG);

   final static int scrollDistanceLarge = (int) (3 * BlossomApp.density);
   final static int scrollDistanceSmall = (int) (1.5 * BlossomApp.density);

   public PullDownView(Context context) {
      super(context);
      this.scroller = new Scroller(context, new AccelerateInterpolator());
      this.initView(context, null);
   }

   public PullDownView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.scroller = new Scroller(context, new AccelerateInterpolator());
      this.initView(context, attrs);
   }

   /**
    * Skipped in the layout editor, where the resources and app context it needs are not loaded.
    * Views are inflated from the application context taken from GlobalUtils, not from the
    * constructor's context.
    */
   private void initView(Context context, AttributeSet attrs) {
      if (isInEditMode()) {
         return;
      }

      setOrientation(LinearLayout.VERTICAL);
      gestureDetector = new GestureDetector(this);
      refreshEnabled = true;

      this.headerView = LayoutInflater.from(this.context).inflate(R.layout.template_header_footer, this, false);
      this.pullLabel = ((TextView)this.headerView.findViewById(R.id.pull));
      this.tipsText = ((TextView)this.headerView.findViewById(R.id.pullTips));
      this.progressBar = this.headerView.findViewById(R.id.progressBar);
      // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The header is inserted at index 0 so it sits
      // above the list.
      this.headerLayoutParams = new LinearLayout.LayoutParams(-1, -2);
      this.currentHeaderHeight = this.headerHeight;
      addView(this.headerView, 0, headerLayoutParams);

      this.headerHeight = getResources().getDimensionPixelSize(R.dimen.pulldown_headerview_height);
      // The dragged pull label grows to at most 1.4 times the resting height. For example,
      // headerHeight 100 gives a cap of 140 px.
      this.maxHeaderHeight = (int) (this.headerHeight * 1.4);

      this.footerEnabled = true;

      TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ResourceIds.attrIds);
      int listStyle = typedArray.getInt(0, 0);
      typedArray.recycle();

      // Attribute 0 of ResourceIds.attrIds selects the list type: 0 gives a plain ListView and any
      // other value gives an ExpandableListView. Both receive the same attrs.
      if (listStyle == 0) {
         this.listView = new ListView(context, attrs);
      } else {
         this.listView = new ExpandableListView(context, attrs);
      }

      this.footerView = LayoutInflater.from(this.context).inflate(R.layout.template_header_footer, listView, false);
      this.footerView.setVisibility(View.GONE);
      this.listView.setOnScrollListener(this);
      this.listView.setId(android.R.id.list);
      // The footer starts attached but GONE with its dividers off, so it takes no space until
      // showFooter makes it visible.
      this.listView.addFooterView(this.footerView);
      this.listView.setFooterDividersEnabled(false);
      addView(this.listView, -1, -1);
      this.refreshListener = new DefaultRefreshListener(this);
   }

   public final void setRefreshEnabled(boolean state) {
      this.refreshEnabled = state;
   }

   /**
    * resetFooter becomes loadFinished. If it is true, showFooter removes the footer; otherwise it
    * shows it. The header is zeroed directly, without touching the label or progress bar
    * visibility.
    */
   public final void resetHeader(boolean resetFooter) {
      this.ready = true;
      this.loadFinished = resetFooter;
      this.state = 0;
      showFooter();
      this.currentHeaderHeight = 0;
      this.headerLayoutParams.height = this.currentHeaderHeight;
      this.headerView.setLayoutParams(this.headerLayoutParams);
   }

   /**
    * Clears the refresh and load-more bits: -2 clears bit 1 and -3 clears bit 2. The header is
    * then collapsed by a daemon Timer task that runs every 10 ms, but only if the header is open.
    */
   public final void finishRefresh(boolean loadFinished) {
      this.ready = true;
      this.loadFinished = loadFinished;
      showFooter();
      state &= -2;
      state &= -3;
      Timer timer = new Timer(true);
      if (currentHeaderHeight > 0) {
         timer.scheduleAtFixedRate(new CollapseHeaderTask(this), 0, HEARDER_ANIMATION_MILLPERPIXEL);
      }
   }

    public final View getFooterView() {
        return footerView;
    }

    /**
     * Clears the same two bits as finishRefresh, but leaves the header alone and defers footer
     * handling to FinishLoadRunnable, 300 ms later on a new Handler.
     */
    public final void finishLoad(boolean loadFinished) {
        this.ready = true;
        this.loadFinished = loadFinished;
        this.state &= -2;
        this.state &= -3;
        new Handler().postDelayed(new FinishLoadRunnable(this), 300);
    }

    /**
     * The flag is set at once, so showFooter stops at once. The footer itself is handled on the
     * view's PullHandler.
     */
    public final void disableFooter() {
      this.footerEnabled = false;
      this.handler.post(new DisableFooterRunnable(this));
   }

   /**
    * Measures with an exact height equal to the offered size, whatever mode the parent passed, so
    * the list's -1 height resolves against a fixed height.
    */
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec), View.MeasureSpec.EXACTLY));
   }

   public final void setPassThrough(boolean passThrough) {
      this.passThrough = passThrough;
   }

   protected void onLayout(boolean changed, int l, int t, int r, int b) {
      super.onLayout(changed, l, t, r, b);
   }


   public final int getScrollState() {
      return this.scrollState;
   }

   /**
    * Throttled to one notification per more than notifyIntervalMs (10) ms. Extra calls inside that
    * window are dropped, not queued.
    */
   public final void notifyListChanged() {
      long curTime = System.currentTimeMillis();
      if (curTime - lastNotifyTime > this.notifyIntervalMs) {
         lastNotifyTime = curTime;
         try {
            ListAdapter adapter = this.listView.getAdapter();
            BaseAdapter baseAdapter;
            // ListView wraps the adapter in a HeaderViewListAdapter once footers are added, so the
            // real adapter is unwrapped first. An adapter that is not a BaseAdapter, or no adapter
            // at all, throws inside the try block and is only logged.
            if (adapter instanceof HeaderViewListAdapter) {
               HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) adapter;
               baseAdapter = (BaseAdapter) headerViewListAdapter.getWrappedAdapter();
            } else {
               baseAdapter = (BaseAdapter)adapter;
            }
            baseAdapter.notifyDataSetChanged();
         } catch (Exception e) {
            logger.logError("notifyDataSetChanged", e.toString());
         }
      }
   }

   public boolean onDown(MotionEvent event) {
      return false;
   }

   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      return false;
   }

   public void onLongPress(MotionEvent event) {
   }

   /**
    * The detector's distanceY is the previous y minus the current y, so a finger moving down gives
    * a negative value. Returning true makes dispatchTouchEvent turn the event into ACTION_CANCEL
    * for the list.
    */
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      // ignore small and mostly horizontal movements
      if ((Math.abs(distanceY) < this.notifyIntervalMs) || (Math.abs(distanceX) > Math.abs(distanceY))) {
          return false;
      }

      // Pull-down mode starts only at the list top, or on an empty list, and only while neither of
      // the whole-view drag bits 0x10 and 0x20 is set.
      if (distanceY <= 0) {
         pullingDown = true;
         if ((this.refreshEnabled) && ((this.state & 0x10) != 16) && ((this.state & 0x20) != 32) && (atTop || this.listView.getCount() == 0)) {
            this.state |= STATE_PULLDOWN;
         }
      } else {
         pullingDown = false;
      }

      // Movement is halved. For example, a finger moving down 30 px gives distanceY -30 and
      // scrollDistance -15, so currentHeaderHeight grows by 15.
      int scrollDistance = (int) (distanceY / 2);

      //判断是上拉加载更多
      if ((loadFinished) && (atBottom) && (!pullingDown) && ((state & 0x10) != 16) && ((state & STATE_PULLDOWN) != STATE_PULLDOWN)) {
         // Dragging up at the bottom when nothing more is left to load shifts the whole view up by
         // half the finger distance. Bit 0x20 marks this mode until the finger lifts.
         state |= 0x20;
         scrollBy(0, scrollDistance);
         return true;
      }


      // While in that mode, dragging back down moves the view back only while it is still shifted
      // up (scrollY above 0).
      if ((loadFinished) && (pullingDown) && ((this.state & 0x20) == 32) && ((state & 0x10) != 16) && (getScrollY() > 0)) {
         scrollBy(0, scrollDistance);
         return true;
      }

      //是否能下拉刷新
      if (this.refreshEnabled) {
         //刷新状态
         if ((this.headerLayoutParams.height >= 0) && ((atTop) || (this.listView.getCount() == 0)) && ((state & STATE_REFRESH) != STATE_REFRESH) && ((state & STATE_PULLDOWN) == STATE_PULLDOWN)) {
            this.currentHeaderHeight -= scrollDistance;
            this.pullLabel.setVisibility(View.VISIBLE);
            this.tipsText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            if (this.currentHeaderHeight > 0) {
               // Only the pull label's height is capped at maxHeaderHeight; the header's layout
               // height keeps following the finger without a limit.
               if (currentHeaderHeight < maxHeaderHeight) {
                  pullLabel.setHeight(currentHeaderHeight);
               } else {
                   pullLabel.setHeight(maxHeaderHeight);
               }
            } else {
               this.currentHeaderHeight = 0;
               this.pullLabel.setHeight(this.currentHeaderHeight);
            }
            this.headerLayoutParams.height = this.currentHeaderHeight;
            this.headerView.setLayoutParams(this.headerLayoutParams);
            return true;
         }

         // 刚刷新后，继续拉，也行
         if ((this.headerLayoutParams.height >= 0) && (atTop) && ((state & STATE_PULLDOWN) == STATE_PULLDOWN) && ((state & STATE_REFRESH) == STATE_REFRESH)) {
            // During a refresh, pulling further keeps resizing the header through setHeaderHeight,
            // which also keeps the progress bar visible.
            this.currentHeaderHeight -= scrollDistance;
            setHeaderHeight(this.currentHeaderHeight);
            return true;
         }

         // 处于刷新状态，向上推动，刷新状态移除
         if ((this.headerLayoutParams.height > 0) && (atTop) && (!pullingDown) && ((state & STATE_REFRESH) == STATE_REFRESH)) {
            // Pushing the open header up during a refresh drops the refresh bit and shrinks the
            // header, clamped at 0 by updateHeaderHeight.
            state &= -2;
            this.currentHeaderHeight -= scrollDistance;
            updateHeaderHeight();
            return true;
          }
      } else {
         // refresh disabled: let the whole view follow the finger at the top
         if ((atTop) && (pullingDown) && ((state & 0x20) != 32) && ((state & STATE_PULLDOWN) != STATE_PULLDOWN)) {
            // With refresh disabled, pulling at the top shifts the whole view down; bit 0x10 marks
            // this mode until release.
            state |= 0x10;
            scrollBy(0, scrollDistance);
            return true;
         }



         // Pushing back up in that mode moves the view only while it is still shifted down
         // (scrollY below 0).
         if ((!pullingDown) && ((this.state & 0x10) == 16) && ((this.state & 0x20) != 32) && ((state & STATE_PULLDOWN) != STATE_PULLDOWN) && (getScrollY() < 0)) {
            scrollBy(0, scrollDistance);
            return true;
         }


      }

      return false;
   }

   public final void setRefreshListener(OnPullDownListener listener) {
      this.refreshListener = listener;
   }

   public void onShowPress(MotionEvent event) {
   }

   //点击抬起时的动作
   public boolean onSingleTapUp(MotionEvent event) {
      return false;
   }

   /**
    * When passThrough is set, events skip all pull handling, and atTop and atBottom are not
    * updated.
    */
   public boolean dispatchTouchEvent(MotionEvent event)  {
      if (passThrough) {
         return super.dispatchTouchEvent(event);
      }

      View firstChild = this.listView.getChildAt(0);

      // The list is at its top only if the first child is fully shown at position 0. An empty
      // child list counts as not at top.
      this.atTop = ((firstChild != null) && (this.listView.getFirstVisiblePosition() == 0) && (firstChild.getTop() == 0));
      this.atBottom = isListAtBottom();



      if ( MotionEvent.ACTION_UP == event.getAction() ) {
           // Release clears bits 8, 0x20, 0x10 and STATE_PULLDOWN, using the masks -9, -33, -17
           // and -5, so the next gesture starts fresh.
           this.state &= -9;//抬起 需要重置状态
            this.state &= -33;
            this.state &= -17;
            this.state &= -5;
            //如果松开手指，回滚滚动至标准位置（下拉作标）
         int y = getScrollY();
         if(y != 0){
            // Animates any whole-view shift back to 0 over 300 ms. computeScroll applies the
            // positions frame by frame.
            scroller.startScroll(0, y, 0, -y, 300);
            postInvalidate();
         }

          //判断是否能够刷新
          if (this.refreshEnabled) {
              updateHeaderHeight();
              //刷新头部布局 小于0无需计算
              if (this.headerLayoutParams.height > 0) {
                  // A header below its resting height collapses, and one at or above it expands.
                  // Both run on a new daemon Timer every 10 ms.
                  int betweenHeight = this.currentHeaderHeight - this.headerHeight;
                  Timer timer = new Timer(true);
                  if(betweenHeight < 0) {
                      timer.scheduleAtFixedRate(new CollapseHeaderTask(this), 0, this.HEARDER_ANIMATION_MILLPERPIXEL);
                  }else {
                      timer.scheduleAtFixedRate(new ExpandHeaderTask(this), 0, this.HEARDER_ANIMATION_MILLPERPIXEL);
                  }

             }
          }
          
      } else if (MotionEvent.ACTION_CANCEL == event.getAction()) {
           this.state &= -9;
            this.state &= -33;
            this.state &= -17;
            this.state &= -5;
            // Cancel drops the header to 0 at once, without animation, and does not reset the
            // view's scroll offset.
            this.currentHeaderHeight = 0;
            updateHeaderHeight();
      }   else{
          if (this.gestureDetector.onTouchEvent(event)) {
            // Once the detector claims a move, the list receives ACTION_CANCEL instead, so it
            // drops any press and does not scroll along with the pull.
            event.setAction(MotionEvent.ACTION_CANCEL);
          }
      }

      return super.dispatchTouchEvent(event);
   }

   /**
    * Steps the release animation started in dispatchTouchEvent, requesting a new frame until the
    * Scroller finishes.
    */
   public void computeScroll() {
      super.computeScroll();
      if(scroller.computeScrollOffset()){
         this.scrollTo(0, scroller.getCurrY());
         postInvalidate();
      }
   }
}
