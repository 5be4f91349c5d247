/*
 * A TextView that can be dragged out as a bubble. On press it passes itself and its listener to
 * the ExplosionManager singleton, and moves moves the overlay to the raw screen coordinates. On
 * release or cancel it posts an ExplodeRunnable with the end point. During the drag, the nearest
 * PullDownView ancestor is put in pass-through mode, and its list is kept from intercepting
 * touches.
 */
package com.zenvevel.android.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class DragBubbleView extends TextView {
	
	// ![CDATA[ 拖拽 ]]
	private ExplodeListener dragListener;

	PullDownView pullDownParent;

	private boolean dragging;

	private PullDownView findPullDownParent() {
		View parent = this;
		try {
			// Walks up the parents. A parent that is not a View makes the cast throw; that is
			// caught, and null is returned.
			while (true) {
				parent = (View) parent.getParent();

				if (parent == null)
					break;

				if (parent instanceof PullDownView)
					return (PullDownView) parent;
			}
		} catch (Exception e) {
		}

		return null;
	}

	public DragBubbleView(Context context) {
		super(context);
		updateLayerType();
	}

	public DragBubbleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		updateLayerType();
	}

    // ![CDATA[ 层级 ]]
	private void updateLayerType() {
		// Software layer only on API level 12 and above.
		if (Build.VERSION.SDK_INT > 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	/**
	 * 拖拽监听
	 * 
	 * @param l
	 */
	public final void setDragListener(ExplodeListener l) {
		dragListener = l;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Looked up lazily and cached after the first non-null result.
		if (pullDownParent == null) {
            pullDownParent = findPullDownParent();
        }
		ListView mListView = null;
		if (pullDownParent != null)
			mListView = pullDownParent.getListView();

		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
                float x = event.getRawX();
                float y = event.getRawY();
                ExplosionManager.getInstance().moveOverlay(x, y);
            }
			break;
		case MotionEvent.ACTION_DOWN:
			// A new drag starts only when no overlay is already showing.
			dragging = !ExplosionManager.getInstance().isShowing();
			if (dragging) {
				if (pullDownParent != null) {
					pullDownParent.setPassThrough(true);
					// Assumes getListView is non-null whenever a PullDownView ancestor exists.
					mListView.requestDisallowInterceptTouchEvent(true);
				}
				ExplosionManager manager = ExplosionManager.getInstance();
				float startX = event.getRawX();
				float startY = event.getRawY();
				manager.explodeView(this, dragListener);
			}

			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float endX;
			float endY;
			ExplosionManager manager;

			if (dragging) {
				if (pullDownParent != null) {
					pullDownParent.setPassThrough(false);
					mListView.requestDisallowInterceptTouchEvent(false);
				}
				manager = ExplosionManager.getInstance();
				endX = event.getRawX();
				endY = event.getRawY();
				// The 30 ms delay lets this event finish before the explosion runs with the
				// release point.
				postDelayed(new ExplodeRunnable(manager, this, endX, endY), 30);
			}
			break;
		}
		// Returning true claims the whole gesture, so MOVE and UP events reach this view.
		return true;
	}
	
}
