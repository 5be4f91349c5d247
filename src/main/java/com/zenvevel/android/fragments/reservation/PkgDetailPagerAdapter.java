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
	public final void destroyItem(View paramView, int paramInt,
			Object paramObject) {
		((BlossomViewPager) paramView)
				.removeView((View) this.detail.pageViews.get(paramInt
						% this.detail.mediaCount));
	}

	@Override
	public final int getCount() {
		return this.detail.mediaCount;
	}

	@Override
	public final Object instantiateItem(View paramView, int paramInt) {
		// Positions wrap by mediaCount. getCount returns mediaCount, so a zero count would throw
		// on the modulo.
		View localView = (View) this.detail.pageViews.get(paramInt
				% this.detail.mediaCount);
		((BlossomViewPager) paramView).addView(localView, 0);
		((View) this.detail.pageViews.get(paramInt)).setClickable(true);
		((View) this.detail.pageViews.get(paramInt))
				.setOnClickListener(new PkgPagerClickListener(this, paramInt));
		return this.detail.pageViews
				.get(paramInt % this.detail.mediaCount);
	}

	@Override
	public final boolean isViewFromObject(View paramView, Object paramObject) {
		// instantiateItem returns the page view itself as the key, so an identity comparison
		// matches a page to its view.
		return paramView == paramObject;
	}
}
