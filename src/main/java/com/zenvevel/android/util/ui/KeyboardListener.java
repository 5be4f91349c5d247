package com.zenvevel.android.util.ui;

/**
 * Told by a KeyboardListenRelativeLayout when the soft keyboard comes up (-3) or goes away (-2).
 */
public interface KeyboardListener
{
	public void onKeyboardStateChanged(int state);
}
