/*
 * Selects the tab at a fixed index when clicked. It moves the pager if one exists and then always
 * notifies the fragment.
 */
package com.zenvevel.android.fragments.reservation;

import android.view.View;

public final class TransferZoneClickListener implements View.OnClickListener {
	final TransferZoneFm fragment;
	private int position = 0;

	public TransferZoneClickListener(TransferZoneFm fragment, int index) {
		this.fragment = fragment;
		this.position = index;
	}

	@Override
	public final void onClick(View view) {
		if (this.fragment.viewPager != null) {
			this.fragment.viewPager.setCurrentItem(this.position);
		}
		// This runs even without a pager, so the tab state still updates.
		this.fragment.onPageSelected(this.position);
	}
}
