/*
 * Pager adapter for the face picker that shows pageCount pages taken from the fragment's
 * pageViews. Each time a page is instantiated, FaceFm.initPageGrid builds its grid. The same view
 * is then added to the pager and returned as the page key, which isViewFromObject matches by
 * identity. destroyItem only detaches the view and leaves it in pageViews.
 */
package com.zenvevel.android.fragments.chat;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.zenvevel.android.util.ui.BlossomViewPager;

final class FacePagerAdapter extends PagerAdapter {

	final FaceFm fragment;

	FacePagerAdapter(FaceFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		BlossomViewPager pViewPager = ((BlossomViewPager) container);
		pViewPager.removeView(fragment.pageViews.get(position));
	}

	@Override
	public int getCount() {
		return fragment.pageCount;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		FaceFm.initPageGrid(fragment, position);
		BlossomViewPager pViewPager = ((BlossomViewPager) container);
		pViewPager.addView(fragment.pageViews.get(position));
		return fragment.pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}
}
