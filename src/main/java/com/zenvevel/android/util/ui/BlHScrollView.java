/*
 * Scrolls a window of adapter item views horizontally inside a single LinearLayout child,
 * recycling views at the edges rather than creating one per item. Drags and flings feed
 * scrollWithBounds, which scrolls within one item width and, when the offset crosses an item
 * boundary, posts scrollRunnable on the handler instead of scrolling further. shiftForward and
 * shiftBackward slide the firstIndex..lastIndex window by one and reuse the view that leaves it.
 * viewIndexMap, both indices and contentLayout's children must stay in step, and setAdapter must
 * run before refresh, fillVisibleViews or a drag, since those dereference adapter.
 */
package com.zenvevel.android.util.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.zenvevel.android.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class BlHScrollView extends FrameLayout implements View.OnClickListener {

	static final Logger LOG = new Logger("BlHScrollView", false);
	private VelocityTracker velocityTracker;
	/**
	 * X of the previous touch event. onTouchEvent advances it on every move, so each move scrolls
	 * only by the incremental distance.
	 */
	private float downX;

	/**
	 * The frame's only direct child. setAdapter and fillVisibleViews re-read it from
	 * getChildAt(0).
	 */
	LinearLayout contentLayout;
	/**
	 * 都可见的时候的个数
	 */
	int visibleCount;

	/**
	 * Adapter index of the leftmost child in contentLayout.
	 */
	int firstIndex;

	/**
	 * Adapter index of the rightmost child. When the window is full it equals firstIndex +
	 * visibleCount - 1, which shiftBackward relies on to find the previous index.
	 */
	int lastIndex;
	/**
	 * 单个元素宽度（含左右外边距）
	 */
	int itemWidth;

	private int itemHeight;

	/**
	 * Used as bits: a drag sets 1, a fling ORs in 2, and ACTION_DOWN aborts the scroller only when
	 * bit 2 is set.
	 */
	private int scrollState = 0;// 0-idle;1-drag;2-fling

	private int minFlingVelocity;
	/**
	 * Sensitivity of the gesture.
	 */
	private int touchSlop;

	private int maxFlingVelocity;

	/**
	 * view和index对应
	 */
	Map<View, Integer> viewIndexMap = new HashMap<View, Integer>();
	BaseAdapter adapter;
	private DataSetObserver dataSetObserver;
	private float moveX;
	/**
	 * 直接滚动
	 */
	private boolean directScroll = false;
	private IndexListener listener;
	/**
	 * Previous x that scrollWithBounds subtracts to turn an absolute target into a delta. It is
	 * set before each drag step and at the start of a fling.
	 */
	int lastScrollX = 0;
	/**
	 * Adapter count at the last setAdapter or refresh. refresh compares it with the new count to
	 * detect that the data shrank.
	 */
	int itemCount;
	/**
	 * Created on the constructing thread's looper, so a posted scrollRunnable runs on that thread.
	 */
	Handler handler = new Handler();
	ScrollRunnable scrollRunnable = new ScrollRunnable(this);

	public BlHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		setWillNotDraw(false);

		// Touch slop and fling limits are the platform's density-scaled values, used by
		// onInterceptTouchEvent and by the fling in onTouchEvent.
		final ViewConfiguration configuration = ViewConfiguration
				.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

		// The content row wraps its items and is centered in the frame. Item views are added to
		// this row, not to the frame.
		contentLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams laparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		laparams.gravity = Gravity.CENTER;
		contentLayout.setLayoutParams(laparams);
		this.addView(contentLayout);
	}

	/**
	 * Measures the view without constraint unless its layout params give a positive size, which is
	 * then used exactly. WRAP_CONTENT and MATCH_PARENT are negative constants, so they measure
	 * unspecified. The view must have layout params.
	 */
	private static void measureView(View child) {
		if (child != null) {
			int w = View.MeasureSpec
					.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec
					.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp.width > 0) {
				w = View.MeasureSpec.makeMeasureSpec(lp.width,
						View.MeasureSpec.EXACTLY);
			}
			if (lp.height > 0) {
				h = View.MeasureSpec.makeMeasureSpec(lp.height,
						View.MeasureSpec.EXACTLY);
			}
			child.measure(w, h);
		}
	}

	/**
	 * 数据变化后刷新可见的元素
	 */
	void refresh() {
		int count = adapter.getCount();
		int min = Math.min(count, visibleCount);
		int childCount = contentLayout.getChildCount();
		if (count >= visibleCount) {
			// When the data shrank, firstIndex moves back by the shrink, clamped at 0: itemCount
			// 10, count 8 and firstIndex 5 give 3. Existing children are rebound in place or
			// swapped for the view the adapter returns, and only newly added views get the click
			// listener.
			if (count < itemCount) {
				firstIndex = Math.max(0, firstIndex - (itemCount - count));
			}
			for (int i = 0; i < min; i++) {
				boolean reused = i < childCount;
				View convertView = reused ? contentLayout.getChildAt(i) : null;
				View item = adapter.getView(firstIndex + i, convertView,
						contentLayout);
				if (!reused) {
					item.setOnClickListener(this);
					contentLayout.addView(item);
				} else if (item != convertView) {
					viewIndexMap.remove(convertView);
					contentLayout.removeViewAt(i);
					item.setOnClickListener(this);
					contentLayout.addView(item, i);
				}
				viewIndexMap.put(item, firstIndex + i);
				lastIndex = firstIndex + i;
			}
		} else {
			// With fewer items than visible slots, the whole row is rebuilt from index 0 instead
			// of being rebound in place.
			LOG.debug("refresh", "nowSize=" + count);
			firstIndex = 0;
			lastIndex = 0;
			fillVisibleViews(visibleCount);
		}
		// Recorded last, so the next refresh compares against this count.
		itemCount = count;
	}

	/**
	 * Content width minus the frame's inner width, never negative. For example, 500 px of content
	 * in a 320 px frame with 10 px padding on each side gives 200, and content narrower than the
	 * frame gives 0.
	 */
	private int getMaxScrollX() {
		final int childCount = this.getChildCount();
		return (childCount > 0) ? Math.max(0,
				this.getChildAt(0).getWidth()
						- (this.getWidth() - this.getPaddingLeft() - this
								.getPaddingRight())) : 0;
	}

	/**
	 * Turns an absolute position cX into a delta from lastScrollX. It pins at 0 when the content
	 * fits or when the first item sits at the left edge, and pins at maxScrollX at the last item.
	 * Inside one item width it uses scrollBy and clamps at the end items. Past itemWidth it posts
	 * scrollRunnable with mode 1 and offset 0; at or below 0 it posts mode 2 with offset
	 * itemWidth.
	 */
	private void scrollWithBounds(int cX) {
		int deltaX = cX - lastScrollX;
		int maxScrollX = getMaxScrollX();
		if (0 == maxScrollX) {
			scrollTo(0, 0);
		} else {
			if (0 == deltaX) {
				LOG.warn("scrollTo", "deltaX=0");
			} else {
				if (0 == firstIndex && deltaX < 0 && 0 == getScrollX()) {
					scrollTo(0, 0);
				} else {
					if (adapter.getCount() - 1 == lastIndex && deltaX > 0
							&& getScrollX() >= maxScrollX) {
						scrollTo(maxScrollX, 0);
					} else {
						int disX = getScrollX() + deltaX;
						LOG.debug("scrollTo", "cX=" + cX + ", target=" + disX
								+ ", delta=" + deltaX + ", now=" + getScrollX());
						// For example, itemWidth 100, scrollX 80 and delta 30 give disX 110, which
						// crosses the item boundary.
						if (disX >= itemWidth) {
							if (lastIndex == adapter.getCount() - 1) {
								disX = Math.min(maxScrollX, disX);
								scrollTo(disX, 0);
							} else {
								scrollRunnable.setScroll(1, 0);
								handler.post(scrollRunnable);
							}
						} else if (disX <= 0) {
							if (0 == firstIndex) {
								disX = Math.max(0, disX);
								scrollTo(disX, 0);
							} else {
								scrollRunnable.setScroll(2, itemWidth);
								handler.post(scrollRunnable);
							}
						} else {
							scrollBy(deltaX, 0);
						}
					}
				}
			}
		}
	}

	/**
	 * Discards every child and index mapping, returns to scroll 0 and creates fresh views, with no
	 * convertView, for indices 0 to min(count, visibleCount) - 1. firstIndex is not reset here,
	 * and lastIndex keeps its value when the adapter is empty.
	 */
	final void fillVisibleViews(int visibleCount) {
		// Re-read from the frame, so the row being rebuilt is the one actually attached.
		contentLayout = (LinearLayout) this.getChildAt(0);
		contentLayout.removeAllViews();
		viewIndexMap.clear();
		scrollTo(0, 0);
		int adapterCount = adapter.getCount();
		int count = Math.min(adapterCount, visibleCount);
		for (int i = 0; i < count; i++) {
			View item = adapter.getView(i, null, contentLayout);
			item.setOnClickListener(this);
			contentLayout.addView(item);
			viewIndexMap.put(item, i);
			lastIndex = i;
		}
	}

	public final BaseAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 展示后一个元素
	 * 
	 * @param itemWidth
	 */
	protected final void shiftForward(int itemWidth) {
		// When the last adapter item is already shown, nothing moves. Otherwise the first child is
		// detached and passed back to the adapter as convertView for index lastIndex + 1, then
		// appended, so the window slides right by one: showing 3..6 becomes 4..7.
		if (lastIndex == adapter.getCount() - 1) {
			LOG.debug("nextItem", "last");
		} else {
			scrollTo(itemWidth, 0);
			View recycledView = contentLayout.getChildAt(0);
			viewIndexMap.remove(recycledView);
			contentLayout.removeViewAt(0);

			int nextIndex = lastIndex + 1;
			lastIndex = nextIndex;
			View view = adapter.getView(nextIndex, recycledView, contentLayout);
			view.setOnClickListener(this);
			contentLayout.addView(view);
			viewIndexMap.put(view, nextIndex);

			firstIndex++;
		}
	}

	/**
	 * A null adapter only clears the field. For a new adapter, the previous observer is
	 * unregistered first, then the new one is registered. Item 0 is then measured to set itemWidth
	 * (measured width plus horizontal margins) and itemHeight, but only while both are still 0, so
	 * later adapters keep the first item size. The cast requires item 0 to carry
	 * LinearLayout.LayoutParams.
	 */
	public final void setAdapter(BaseAdapter adapter) {
		if (null == adapter) {
			this.adapter = null;
		} else {
			if (this.adapter != null) {
				this.adapter.unregisterDataSetObserver(dataSetObserver);
			}
			this.adapter = adapter;
			itemCount = this.adapter.getCount();
			dataSetObserver = new AdapterObserver(this);
			this.adapter.registerDataSetObserver(dataSetObserver);
			contentLayout = (LinearLayout) this.getChildAt(0);

			View item = this.adapter.getView(0, null, contentLayout);
			measureView(item);
			if (0 == itemWidth && 0 == itemHeight) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item
						.getLayoutParams();
				itemWidth = item.getMeasuredWidth() + params.leftMargin
						+ params.rightMargin;
				itemHeight = item.getMeasuredHeight();
			}

			// A new pre-draw listener is added on every call with a non-null adapter.
			getViewTreeObserver().addOnPreDrawListener(
					new ScrollCountListener(this));
		}
	}

	public final void setScrollListener(IndexListener listener) {
		this.listener = listener;
	}

	/**
	 * 展示前一个元素
	 * 
	 * @param itemWidth
	 */
	protected final void shiftBackward(int itemWidth) {
		// Slides the window left by one. With a full window, topIndex is firstIndex - 1:
		// firstIndex 4, lastIndex 7 and visibleCount 4 give 3. The last child is detached, rebound
		// to topIndex and inserted at position 0. Nothing happens at firstIndex 0 or when topIndex
		// is negative.
		if (0 != firstIndex) {
			int topIndex = lastIndex - visibleCount;
			if (topIndex >= 0) {
				int lastPosition = contentLayout.getChildCount() - 1;
				View recycledView = contentLayout.getChildAt(lastPosition);
				viewIndexMap.remove(recycledView);
				contentLayout.removeViewAt(lastPosition);

				View view = adapter.getView(topIndex, recycledView, contentLayout);
				viewIndexMap.put(view, topIndex);
				contentLayout.addView(view, 0);
				view.setOnClickListener(this);
				scrollTo(itemWidth, 0);

				lastIndex--;
				firstIndex--;
			}
		}
	}

	/**
	 * While the scroller runs, its x is either applied directly or sent through scrollWithBounds
	 * as a delta from lastScrollX. postInvalidate keeps frames coming until computeScrollOffset
	 * reports the end, which resets scrollState to idle.
	 */
	@Override
	public void computeScroll() {
		super.computeScroll();
		if (!scroller.computeScrollOffset()) {
			scrollState = 0;
		} else {
			int cX = scroller.getCurrX();
			if (directScroll) {
				LOG.debug("computeScroll", "cX=" + cX + ", fX="
						+ scroller.getFinalX());
				scrollTo(cX, 0);
			} else {
				scrollWithBounds(cX);
			}
			lastScrollX = cX;
			postInvalidate();
		}
	}

	/**
	 * Maps the clicked child back to its adapter index and reports it only if the adapter marks
	 * that index enabled. The view must be in viewIndexMap, because the Integer is unboxed.
	 */
	@Override
	public void onClick(View v) {
		if (listener != null && adapter != null) {
			int index = viewIndexMap.get(v);
			boolean isEnabled = adapter.isEnabled(index);
			if (isEnabled) {
				listener.onIndexChanged(index);
			} else {
				LOG.debug("onClick", "ignore");
			}
		}
	}

	/**
	 * 拦截事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		/**
		 * This method JUST determines whether we want to intercept the motion.
		 * If we return true, onTouchEvent will be called and we do the actual
		 * scrolling there.
		 */
		final int action = ev.getAction();

		// A move intercepts once the finger is touchSlop pixels away horizontally from downX while
		// idle, and it enters the drag state. This hands the rest of the gesture to onTouchEvent.
		boolean result = false;
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			moveX = ev.getX();
			final int xDiff = (int) (moveX - downX);
			if (Math.abs(xDiff) >= touchSlop) {
				if (0 == scrollState) {
					scrollState = 1;
					result = true;
				}
			}
			break;

		case MotionEvent.ACTION_DOWN: {
			// A new touch stops a running fling, so the finger catches the content.
			if (scroller != null && !scroller.isFinished()) {
				if (2 == (scrollState & 2)) {
					LOG.debug("onInterceptTouchEvent", "abortAnimation");
					scroller.abortAnimation();
				}
			}
			scrollState = 0;
			downX = ev.getX();
			break;
		}

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Up or cancel during a drag is intercepted. Otherwise the state returns to idle and
			// the children keep the event, which lets item clicks through.
			if (1 == (scrollState & 1)) {
				result = true;
			} else {
				scrollState = 0;
			}
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The content row is measured without constraint after the frame, so its width can exceed
		// the frame's width and getMaxScrollX has a range to scroll.
		measureView(contentLayout);
	}

	/**
	 * Field initializers run after the FrameLayout constructor, so getContext() is available here.
	 * The decelerating curve shapes the fling animation.
	 */
	private OverScroller scroller = new OverScroller(getContext(),
			new DecelerateInterpolator());

	/**
	 * 在点击的时候不处理,在滑动的时候才进行切换.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;

		// One tracker per gesture. It is obtained lazily and recycled at up or cancel.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// downX for this gesture is recorded in onInterceptTouchEvent.
			return result;
		case MotionEvent.ACTION_MOVE:
			float moveX = event.getX();
			// A finger moving left gives a positive delta and scrolls the content right. downX is
			// advanced and lastScrollX is set to the current scroll, so scrollWithBounds receives
			// exactly this step as its delta.
			int deltaX = (int) (downX - moveX);
			downX = moveX;
			lastScrollX = getScrollX();
			scrollWithBounds(getScrollX() + deltaX);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int initialVelocity;
			if (velocityTracker == null) {
				initialVelocity = 0;
			} else {
				// 像素/秒
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				initialVelocity = (int) velocityTracker.getXVelocity();
			}

			// Velocity is in pixels per second, capped at maxFlingVelocity, and negated because
			// the scroll direction is opposite to the finger's motion. The fling range is
			// itemWidth times the items beyond the window when that is positive, for example 100 ×
			// (10 − 4) = 600; otherwise it is the content's maximum scroll. Nothing flings when
			// the content fits.
			if (Math.abs(initialVelocity) > minFlingVelocity) {
				LOG.debug("touchUp", "v=" + initialVelocity + ", min="
						+ minFlingVelocity);
				initialVelocity = -initialVelocity;
				int mMaxScrollX = getMaxScrollX();
				if (0 != mMaxScrollX) {
					int max = mMaxScrollX;
					int z = itemWidth * (adapter.getCount() - visibleCount);
					if (z > 0) {
						max = z;
					} else {
						LOG.info("fling range=" + mMaxScrollX,
								"scrollX=" + getScrollX());
					}

					int initialX = getScrollX();
					scrollState |= 2;
					// For a backward fling, the start moves ahead by (1 + firstIndex) item widths,
					// for example 300 px at firstIndex 2 and itemWidth 100, which gives the
					// scroller room to decrease. Only differences from lastScrollX reach
					// scrollWithBounds, so this start does not jump the view.
					if (initialVelocity < 0) {
						int delta = (1 + firstIndex) * itemWidth;
						initialX = getScrollX() + delta;
					}
					lastScrollX = initialX;
					scroller.fling(initialX, getScrollY(), initialVelocity, 0,
							0, max, 0, 0);
					invalidate();

					LOG.warn(
							"fling",
							"startX=" + initialX + ", fx="
									+ scroller.getFinalX() + ", vX="
									+ initialVelocity);
				}
			}

			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		default:
			break;
		}

		result = super.onTouchEvent(event);
		return result;
	}
}
