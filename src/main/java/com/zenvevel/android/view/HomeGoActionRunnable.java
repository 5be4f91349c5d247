/*
 * Switches the home fragment to the tab at the index given on construction, after writing a debug
 * log line.
 */
package com.zenvevel.android.view;

final class HomeGoActionRunnable implements Runnable
{

	final HomeFm fragment;

	private final int pos;

	HomeGoActionRunnable(HomeFm fragment, final int pos)
	{
		this.fragment = fragment;
		this.pos = pos;
	}

	@Override
	public final void run()
	{
		HomeFm.log.debug("goAction", "delay=600");
		fragment.selectTabByIndex(pos);
	}

}
