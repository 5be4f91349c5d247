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

	/**
	 * On ACTION_UP (1) over empty space (position -1), the callback runs and the event is consumed
	 * without reaching GridView. The 0xff mask strips the pointer index bits.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = true;
		int x = (int) event.getX();
		int y = (int) event.getY();
		int nAction = 0xff & event.getAction();
		int nPoi = pointToPosition(x, y);
		if (1 == nAction) {
			if ((-1 == nPoi) && (this.emptyTouchCallback != null)) {
				this.emptyTouchCallback.update();
			} else {
				flag = super.onTouchEvent(event);
			}
		} else {
			flag = super.onTouchEvent(event);
		}
		return flag;
	}
}
