/*
 * When run, dismisses the city view's popup window, doing nothing if there is none.
 */
package com.zenvevel.android.util.ui;

final class CityDismissTask implements Runnable
{
	final BlossomCity city;

	CityDismissTask(BlossomCity city)
	{
		this.city = city;
	}

	@Override
	public final void run()
	{
		if (city.popupWindow != null)
		{
			city.popupWindow.dismiss();
		}
	}
}
