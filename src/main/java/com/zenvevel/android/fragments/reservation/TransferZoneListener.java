/*
 * Passes an index chosen in the index selector on to the fragment's selectTab method.
 */
package com.zenvevel.android.fragments.reservation;

import com.zenvevel.android.util.ui.OnIndexSelectedListener;

public final class TransferZoneListener implements OnIndexSelectedListener {
	final TransferZoneFm fragment;

	public TransferZoneListener(TransferZoneFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onIndexSelected(int index) {
		this.fragment.selectTab(index);
	}
}
