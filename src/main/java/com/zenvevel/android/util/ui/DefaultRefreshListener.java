package com.zenvevel.android.util.ui;

/**
 * Listener a PullDownView has until a screen sets its own: a refresh or a load-more ends at once
 * with nothing more to load.
 */
final class DefaultRefreshListener implements OnPullDownListener
{
	final PullDownView view;

	DefaultRefreshListener(PullDownView view)
	{
		this.view = view;
	}

	@Override
	public final void onRefresh()
	{
		view.finishRefresh(true);
	}

	@Override
	public final void onLoadMore()
	{
		view.finishLoad(true);
	}
}
