package com.zenvevel.android.thirdparty.wheelwidget;

/**
 * Told each time a WheelView's current item changes.
 */
public interface WheelChangeListener
{
	public void onWheelChanged();
}
