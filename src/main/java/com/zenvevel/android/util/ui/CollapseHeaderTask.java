package com.zenvevel.android.util.ui;

import java.util.TimerTask;

/**
 * Closes the header step by step (run by a timer every 10 ms): each run takes scrollDistanceLarge
 * off the height, and the task ends once the header is closed. During a refresh it stops at the
 * full header height instead, so the progress stays shown.
 */
final class CollapseHeaderTask extends TimerTask
{
	final PullDownView view;

	CollapseHeaderTask(PullDownView view)
	{
		this.view = view;
	}

	@Override
	public final void run()
	{
		boolean refreshing = (view.state & 1) == 1;
		int target = refreshing ? view.headerHeight : 0;
		int height = view.currentHeaderHeight - Math.max(1, PullDownView.scrollDistanceLarge);
		if (height <= target)
		{
			height = target;
			cancel();
		}
		view.currentHeaderHeight = height;
		view.handler.obtainMessage(PullHandler.MSG_HEIGHT, height, 0).sendToTarget();
	}
}
