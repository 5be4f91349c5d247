/*
 * Opens the package detail's media for the page position captured when the adapter created the
 * page.
 */
package com.zenvevel.android.fragments.reservation;

import android.view.View;

final class PkgPagerClickListener implements View.OnClickListener {
	private final int position;
	final PkgDetailPagerAdapter adapter;

	PkgPagerClickListener(PkgDetailPagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		// Reaches the fragment through the adapter's detail field.
		PkgDetail.openMedia(this.adapter.detail,
				this.position);
	}
}
