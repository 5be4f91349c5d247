package com.zenvevel.android.util.ui;

import java.util.TimerTask;

/**
 * Runs when the header is released pulled past its full height: it settles back to the full
 * height (scrollDistanceSmall per run, every 10 ms) and then the refresh starts, unless one is
 * already running.
 */
final class ExpandHeaderTask extends TimerTask
{
	final PullDownView view;

	ExpandHeaderTask(PullDownView view)
	{
		this.view = view;
	}

	@Override
	public final void run()
	{
		int height = view.currentHeaderHeight - Math.max(1, PullDownView.scrollDistanceSmall);
		int what = PullHandler.MSG_HEIGHT;
		if (height <= view.headerHeight)
		{
			height = view.headerHeight;
			cancel();
			if ((view.state & 1) != 1)
			{
				view.state |= 1;
				what = PullHandler.MSG_REFRESH;
			}
		}
		view.currentHeaderHeight = height;
		view.handler.obtainMessage(what, height, 0).sendToTarget();
	}
}
