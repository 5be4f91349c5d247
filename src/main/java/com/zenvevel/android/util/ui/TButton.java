/*
 * Text view that turns background drawables into a left compound drawable: setBackgroundDrawable
 * sets a real background only when none exists, and setBackgroundResource always uses the
 * left-icon slot.
 */
package com.zenvevel.android.util.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class TButton extends TextView {


	public TButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void setBackgroundDrawable(Drawable d) {
		if (getBackground() == null) {
			super.setBackgroundDrawable(d);
		} else {
			setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
		}
	}

	@Override
	public void setBackgroundResource(int d) {
		setCompoundDrawablesWithIntrinsicBounds(d, 0, 0, 0);
	}

}
