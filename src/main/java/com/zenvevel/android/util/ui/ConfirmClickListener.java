package com.zenvevel.android.util.ui;

/**
 * call back when button is cicked in the Dialog
 * 
 */
public interface ConfirmClickListener
{
	/**
	 * dialog callback when button was clicked
	 * 
	 * @param arg1
	 *            arg1 in TaggedValue, ussually in order to identify which button was clicked
	 * @param obj
	 *            data object transfer back to display callback
	 */
	public void onClicked(int arg1, Object obj);
}
