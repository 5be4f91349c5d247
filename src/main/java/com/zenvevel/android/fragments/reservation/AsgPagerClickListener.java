/*
 * Opens the detail fragment's media for the page position captured when the pager adapter created
 * the page.
 */
package com.zenvevel.android.fragments.reservation;

import android.view.View;

final class AsgPagerClickListener implements View.OnClickListener {
	private final int position;
	final AsgDetailPagerAdapter adapter;

	AsgPagerClickListener(AsgDetailPagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		// Reaches the fragment through the adapter's detail field.
		AsgDetail.openMedia(this.adapter.detail,
				this.position);
	}
}
