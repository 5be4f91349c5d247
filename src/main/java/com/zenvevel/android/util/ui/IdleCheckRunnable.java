package com.zenvevel.android.util.ui;

/**
 * Posted 2 s after a fling: by then the list has come to rest, so it counts as idle (later stops
 * re-check the end of the list) and the load-more check runs.
 */
final class IdleCheckRunnable implements Runnable
{
	final PullDownView view;

	IdleCheckRunnable(PullDownView view)
	{
		this.view = view;
	}

	@Override
	public final void run()
	{
		view.idle = true;
		view.checkLoadMore();
	}
}
