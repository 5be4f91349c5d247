package com.zenvevel.android.util.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Gets ReboundFrameLayout's settle message once a bounce has come to rest with the header open:
 * a load is now pending (settleAtHeader clears it) and the scroll listener loads more.
 */
final class SettleHandler extends Handler
{
	final ReboundFrameLayout layout;

	SettleHandler(ReboundFrameLayout layout)
	{
		super(Looper.getMainLooper());
		this.layout = layout;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		if (msg.what != layout.settleMessage || layout.scrollPending)
		{
			return;
		}
		layout.scrollPending = true;
		if (layout.scrollListener != null)
		{
			layout.scrollListener.loadMore();
		}
	}
}
