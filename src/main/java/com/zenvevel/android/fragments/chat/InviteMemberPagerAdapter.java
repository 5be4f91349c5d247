/*
 * Pager adapter with one page per friend group, and no pages while groups is null. Each
 * instantiation rebinds the page through bindPageView, then adds the view from pageViews and
 * returns it as its own key. destroyItem detaches the view but leaves it in pageViews.
 */
package com.zenvevel.android.fragments.chat;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.zenvevel.android.util.ui.BlossomViewPager;

final class InviteMemberPagerAdapter extends PagerAdapter {

	final InviteMemberChooseFriendsFm fragment;

	InviteMemberPagerAdapter(InviteMemberChooseFriendsFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		BlossomViewPager pViewPager = ((BlossomViewPager) container);
		pViewPager.removeView(fragment.pageViews.get(position));
	}

	@Override
	public int getCount() {
		return fragment.groups == null ? 0 : fragment.groups.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		fragment.bindPageView(position);
		BlossomViewPager pViewPager = ((BlossomViewPager) container);
		pViewPager.addView(fragment.pageViews.get(position));
		return fragment.pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are matched by identity because the view itself is the key.
		return (view == object);
	}
}
