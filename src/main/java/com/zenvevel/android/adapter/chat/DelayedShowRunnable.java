/*
 * When run, makes a search row's function area visible; SearchResultAdapter posts it 300 ms after
 * binding the selected recommended-friend row.
 */
package com.zenvevel.android.adapter.chat;

import android.view.View;

/**
 * 延迟显示功能区
 */
final class DelayedShowRunnable implements Runnable {
	
	final SearchResultAdapter adapter;
	
	private final SearchViewHolder holder;
	
	DelayedShowRunnable (SearchResultAdapter adapter, SearchViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.functionLayout.setVisibility(View.VISIBLE);
	}

}
