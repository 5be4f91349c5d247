/*
 * Handles a tap on a recommended friend: it tags the clicked view with that friend and passes the
 * view to the RecommendAdapter listener's onViewClick.
 */
package com.zenvevel.android.adapter.chat;

import android.view.View;

import com.zenvevel.android.data.myfriend.RecommendFriend;

final class RecommendClickListener implements View.OnClickListener {
	
	final RecommendAdapter adapter;
	
	private final RecommendFriend friend;
	
	RecommendClickListener(RecommendAdapter adapter, RecommendFriend friend) {
		this.adapter = adapter;
		this.friend = friend;
	}

	@Override
	public final void onClick(View view) {
		view.setTag(friend);
		adapter.listener.onViewClick(view);
	}

}
