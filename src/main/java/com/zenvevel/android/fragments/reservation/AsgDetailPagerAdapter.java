/*
 * Supplies the detail pager with pages from the fragment's pooled imageViews list. The page count
 * is pageCount. Each page is attached when created, detached when destroyed, and opens its media
 * when clicked.
 */
package com.zenvevel.android.fragments.reservation;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.zenvevel.android.util.ui.BlossomViewPager;

final class AsgDetailPagerAdapter extends PagerAdapter {
	final AsgDetail detail;

	AsgDetailPagerAdapter(AsgDetail asgDetail) {
		this.detail = asgDetail;
	}

	@Override
	public final void destroyItem(View container, int position,
			Object object) {
		((BlossomViewPager) container).removeView(this.detail.imageViews
				.get(position % this.detail.pageCount));
	}

	@Override
	public final int getCount() {
		return this.detail.pageCount;
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		// The index is reduced modulo pageCount, so with 3 pages position 4 uses view 1.
		View pageView = this.detail.imageViews.get(position
				% this.detail.pageCount);
		((BlossomViewPager) container).addView(pageView, 0);
		// A new listener is attached each time a page is created, so a click reports the position
		// the page was built for.
		this.detail.imageViews.get(position).setClickable(true);
		this.detail.imageViews.get(position)
				.setOnClickListener(new AsgPagerClickListener(this, position));
		// The view itself is the page key, which is why isViewFromObject can compare by identity.
		return this.detail.imageViews.get(position % this.detail.pageCount);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
