/*
 * Forwards a tap to the RecommendAdapter's listener after tagging the clicked view with the
 * recommended friend, so the receiver can read the friend back from the view's tag.
 */
package com.zenvevel.android.adapter.chat;

import android.view.View;

import com.zenvevel.android.data.myfriend.RecommendFriend;

final class AcceptClickListener implements View.OnClickListener {

	private final RecommendFriend friend;
	final RecommendAdapter adapter;

	AcceptClickListener(RecommendAdapter adapter, RecommendFriend friend) {
		this.adapter = adapter ;
		this.friend = friend;
	}

	@Override
	public void onClick(View v) {
		v.setTag(friend);
		adapter.listener.onViewClick(v);
	}

}
