/*
 * An ImageView that passes on only one release or cancel per second. The first one clears
 * touchEnabled and posts a DismissCallback for 1000 ms, and enableTouch sets the flag back.
 */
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

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!touchEnabled) {
				break;
			}
			// Falls through, so this first release still reaches ImageView; later ones break out
			// with false until the flag is set again.
			touchEnabled = false;
			Handler handler = new Handler();
			handler.postDelayed(new DismissCallback(this), 1000);
		case MotionEvent.ACTION_MOVE:
		default:
			handled = super.onTouchEvent(event);
			break;
		}
		return handled;
	}

}
