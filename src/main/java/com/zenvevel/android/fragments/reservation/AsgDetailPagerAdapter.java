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
	public final void destroyItem(View paramView, int paramInt,
			Object paramObject) {
		((BlossomViewPager) paramView).removeView((View) this.detail.imageViews
				.get(paramInt % this.detail.pageCount));
	}

	@Override
	public final int getCount() {
		return this.detail.pageCount;
	}

	@Override
	public final Object instantiateItem(View paramView, int paramInt) {
		// Positions wrap by pageCount. getCount returns pageCount, so a zero count would throw on
		// the modulo.
		View localView = (View) this.detail.imageViews.get(paramInt
				% this.detail.pageCount);
		((BlossomViewPager) paramView).addView(localView, 0);
		((View) this.detail.imageViews.get(paramInt)).setClickable(true);
		((View) this.detail.imageViews.get(paramInt))
				.setOnClickListener(new AsgPagerClickListener(this, paramInt));
		return this.detail.imageViews.get(paramInt % this.detail.pageCount);
	}

	@Override
	public final boolean isViewFromObject(View paramView, Object paramObject) {
		// instantiateItem returns the image view itself as the key, so an identity comparison
		// matches a page to its view.
		return paramView == paramObject;
	}
}
