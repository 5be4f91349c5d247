/*
 * When the pager lands on a page, highlights the matching group in the list adapter and refreshes
 * that page's check-all box and rows from the shared selection, so picks made on other pages show.
 * The holder comes from the page view's tag, and any failure is only logged.
 */
package com.zenvevel.android.fragments.chat;

import android.view.View;

import com.zenvevel.android.util.ui.OnIndexSelectedListener;

final class InviteMemberPageChangeListener implements OnIndexSelectedListener {

	final InviteMemberChooseFriendsFm fragment;

	InviteMemberPageChangeListener(InviteMemberChooseFriendsFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onIndexSelected(int position) {
		try {
			fragment.listAdapter.setSelectedIndex(position);
			fragment.listAdapter.notifyDataSetChanged();
			View pageView = fragment.pageViews.get(position);
			InviteMemberFriendsHolder holder = (InviteMemberFriendsHolder) pageView
					.getTag();
			holder.updateCheckAll();
			if (null != holder.adapter) {
				holder.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			InviteMemberChooseFriendsFm.LOG.error("onPageSelected", e.toString());
		}
	}
}
