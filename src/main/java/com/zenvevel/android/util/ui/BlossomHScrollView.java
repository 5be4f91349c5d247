/*
 * A horizontal strip filled from a BaseAdapter. rebuildViews puts every adapter view into one
 * LinearLayout child, passing getView the cached view for that index and caching the result.
 * onClick treats the clicked view's id as the item index for the OnIndexSelectedListener.
 * scrollToChild drives a Scroller whose steps computeScroll applies, and draw centers the row when
 * "center" was set in XML and the row is narrower than the screen.
 */
package com.zenvevel.android.util.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.ResourceIds;
import com.zenvevel.android.util.log.Logger;

public class BlossomHScrollView extends HorizontalScrollView implements
		View.OnClickListener {

	private Scroller scroller;

	private OnIndexSelectedListener itemClickListener;

	private boolean centerContent;

	public BlossomHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.centerContent = false;
		readAttributes(attrs);
	}

	public BlossomHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.centerContent = false;
		readAttributes(attrs);
	}

	BaseAdapter adapter;
	LinearLayout container;
	/**
	 * Views by item index, reused as the convert view on each rebuild; entries are replaced per
	 * index and never removed here.
	 */
	SparseArray<View> viewCache;

    private static final Logger logger = new Logger("BlossomHScrollView");
	

	/**
	 * Returns the cached view, or null when none was stored for that index.
	 */
	private View getItemView(int index) {
		View view = null;
		try {
			view = this.viewCache.get(index);
			return view;
		} catch (Exception e) {
			logger.logError("getItem", e.toString());
		}
		return view;
	}

	private void readAttributes(AttributeSet attrs) {
		this.scroller = new Scroller(getContext(), new DecelerateInterpolator());
		if (this.viewCache == null) {
			this.viewCache = new SparseArray<View>();
		}
		TypedArray array = getContext().obtainStyledAttributes(attrs,
				ResourceIds.attrIds);
		// Index 1 of ResourceIds.attrIds holds a layout string, and only the value "center" turns
		// centering on.
		String attr = array.getString(1);
		array.recycle();
		if (attr != null && "center".equals(attr)) {
			this.centerContent = true;
		}
	}

	/**
	 * Recreates the child views from the adapter, reusing cached views.
	 */
	static void rebuildViews(BlossomHScrollView view) {
		if (view.adapter != null) {
			if (view.container == null) {
				view.container = new LinearLayout(view.getContext());
			} else {
				view.container.removeAllViews();
			}
			// Every child gets this view as its click listener. The container is made once,
			// emptied on later rebuilds, and added to this view only the first time.
			for (int i = 0; i < view.adapter.getCount(); i++) {
				View child = view.adapter.getView(i, view.viewCache.get(i), view);
				child.setOnClickListener(view);
				view.viewCache.put(i, child);
				view.container.addView(child);
			}
			if (view.container.getParent() == null) {
				view.addView(view.container);
			}
		}
	}

	public final void scrollToChild(int childIndex) {
		View child = getItemView(childIndex);
		if ((child == null) || (this.scroller == null)) {
			return;
		}
		int scrollX = getScrollX();
		int cX = child.getLeft();
		// Scrolls over 300 ms until the child's left edge meets the view's left edge. Each step is
		// applied in computeScroll, which the redraw asked for here starts.
		this.scroller.startScroll(scrollX, 0, cX - scrollX, 0, 300);
		postInvalidate();
	}

	/**
	 * Notifying right after registering sends one change to the ScrollDataObserver just added. A
	 * null adapter is ignored and the old one stays.
	 */
	public final void setAdapter(BaseAdapter baseAdapter) {
		if (baseAdapter != null) {
			this.adapter = baseAdapter;
			this.adapter
					.registerDataSetObserver(new ScrollDataObserver(this));
			this.adapter.notifyDataSetChanged();
		}
	}

	public final void setItemClickListener(OnIndexSelectedListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (this.scroller.computeScrollOffset()) {
			int currX = this.scroller.getCurrX();
			scrollTo(currX, 0);
			postInvalidate();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if ((this.container != null) && (this.centerContent)
				&& (this.container.getWidth() < GlobalUtils.getScreenWidth())) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = 17;
			this.container.setLayoutParams(layoutParams);
		}
		super.draw(canvas);
	}

	@Override
	public void onClick(View view) {
		// Because the view id is used as the item position, the adapter has to give each child an
		// id equal to its index; items the adapter reports as disabled are skipped.
		if ((this.itemClickListener != null) && (this.adapter != null) && (view != null)
				&& (this.adapter.isEnabled(view.getId()))) {
			this.itemClickListener.onIndexSelected(view.getId());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		ViewParent parent = getParent();
		if (parent != null) {
			// Asks every ancestor to leave the touch stream to this view, so an enclosing
			// scrolling parent does not take the horizontal drag.
			parent.requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(event);
	}

}
