package com.zenvevel.android.util.ui;

/**
 * Told by PullDownView when the user asks for fresh data (header pulled down and released open)
 * or for the next page (list scrolled to its end while more can be loaded).
 */
public interface OnPullDownListener
{
	public void onRefresh();

	public void onLoadMore();
}
