package com.zenvevel.android.util.ui;

/**
 * Posted when the list stopped scrolling: checks again whether the end is reached, since the last
 * layout may have moved it.
 */
final class LoadMoreRunnable implements Runnable
{
	final PullDownView view;

	LoadMoreRunnable(PullDownView view)
	{
		this.view = view;
	}

	@Override
	public final void run()
	{
		view.checkLoadMore();
	}
}
