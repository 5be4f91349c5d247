package com.zenvevel.android.util.ui;

/**
 * Told by a ReboundFrameLayout when its header was pulled open and has settled: the list above
 * should load more (older) items.
 */
public interface LoadMoreListener
{
	public void loadMore();
}
