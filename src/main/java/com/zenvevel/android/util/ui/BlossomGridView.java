/*
 * A GridView that reports a release on empty space. An ACTION_UP whose point hits no item goes to
 * the ActionCallback's update() when one is set; every other event is handled by GridView as
 * usual.
 */
package com.zenvevel.android.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class BlossomGridView extends GridView {

	private ActionCallback emptyTouchCallback;

	public BlossomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BlossomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BlossomGridView(Context context) {
		super(context);
	}

	public final void setOnEmptyTouchListener(ActionCallback callback) {
		this.emptyTouchCallback = callback;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		int x = (int) event.getX();
		int y = (int) event.getY();
		int action = MotionEvent.ACTION_MASK & event.getAction();
		int position = pointToPosition(x, y);
		if (MotionEvent.ACTION_UP == action) {
			// The callback path returns true without calling super, so the grid never sees that
			// release.
			if ((INVALID_POSITION == position) && (this.emptyTouchCallback != null)) {
				this.emptyTouchCallback.update();
			} else {
				handled = super.onTouchEvent(event);
			}
		} else {
			handled = super.onTouchEvent(event);
		}
		return handled;
	}
}
