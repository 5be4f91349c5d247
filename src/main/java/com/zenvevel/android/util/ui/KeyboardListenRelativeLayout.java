package com.zenvevel.android.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout of a screen with inputs (the window resizes for the keyboard): when it gets shorter
 * the keyboard came up, when it gets taller again the keyboard went away.
 */
public class KeyboardListenRelativeLayout extends RelativeLayout
{
	public static final int KEYBOARD_STATE_SHOW = -3;
	public static final int KEYBOARD_STATE_HIDE = -2;

	private KeyboardListener keyboardListener;

	public KeyboardListenRelativeLayout(Context context)
	{
		super(context);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public final void setKeyboardListener(KeyboardListener listener)
	{
		keyboardListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout (old height 0) and width-only changes say nothing about the keyboard.
		if (keyboardListener == null || oldh == 0 || h == oldh || w != oldw)
		{
			return;
		}
		keyboardListener.onKeyboardStateChanged(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
	}
}
