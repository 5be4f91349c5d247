package com.zenvevel.android.util.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Applies header heights sent by the header animation timers (CollapseHeaderTask,
 * ExpandHeaderTask) on the main thread: arg1 is the new height. Message 1 also starts the refresh
 * once the header has opened to its full height.
 */
final class PullHandler extends Handler
{
	static final int MSG_HEIGHT = 0;
	static final int MSG_REFRESH = 1;

	final PullDownView view;

	PullHandler(PullDownView view)
	{
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		view.setHeaderHeight(msg.arg1);
		if (msg.what == MSG_REFRESH)
		{
			view.refreshListener.onRefresh();
		}
	}
}
