package com.zenvevel.android.util.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class BlossomImageView extends ImageView {
	
	boolean touchEnabled = true;

	public BlossomImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BlossomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BlossomImageView(Context context) {
		super(context);
	}

	static void enableTouch(BlossomImageView view) {
		view.touchEnabled = true;
	}

	/**
	 * The first UP (1) or CANCEL (3) still reaches super through the fall-through. Further UP or
	 * CANCEL events are dropped and return false until the callback posted for 1000 ms later runs.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = false;
		int action = event.getAction();
		switch (action) {
		case 1:
		case 3:
			if (!touchEnabled) {
				break;
			}
			touchEnabled = false;
			Handler handler = new Handler();
			handler.postDelayed(new DismissCallback(this), 1000);
		case 2:
		default:
			flag = super.onTouchEvent(event);
			break;
		}
		return flag;
	}

}
