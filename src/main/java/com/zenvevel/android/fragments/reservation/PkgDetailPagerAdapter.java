/*
 * Supplies the package detail pager with pages from the fragment's pooled pageViews list. The
 * count is mediaCount. Each page is attached when created, detached when destroyed, and opens its
 * media when clicked.
 */
package com.zenvevel.android.fragments.reservation;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.zenvevel.android.util.ui.BlossomViewPager;

final class PkgDetailPagerAdapter extends PagerAdapter {
	final PkgDetail detail;

	PkgDetailPagerAdapter(PkgDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void destroyItem(View container, int position,
			Object object) {
		((BlossomViewPager) container)
				.removeView(this.detail.pageViews.get(position
						% this.detail.mediaCount));
	}

	@Override
	public final int getCount() {
		return this.detail.mediaCount;
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		// The position is reduced modulo mediaCount, so with 2 views position 3 uses view 1.
		View pageView = this.detail.pageViews.get(position
				% this.detail.mediaCount);
		((BlossomViewPager) container).addView(pageView, 0);
		// A fresh click listener is attached each time a page is created, and it carries the
		// position the page was built for.
		this.detail.pageViews.get(position).setClickable(true);
		this.detail.pageViews.get(position)
				.setOnClickListener(new PkgPagerClickListener(this, position));
		// The returned key is the page view itself, so the identity check in isViewFromObject
		// matches it.
		return this.detail.pageViews
				.get(position % this.detail.mediaCount);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
