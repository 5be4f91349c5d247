/*
 * Hides the fragment's head layout. The touch listener posts it after an upward drag.
 */
package com.zenvevel.android.fragments.reservation;

import android.view.View;

final class InvestZoneHideRunnable implements Runnable {
	final InvestZoneTouchListener touchListener;

	InvestZoneHideRunnable(InvestZoneTouchListener investZoneTouchListener) {
		this.touchListener = investZoneTouchListener;
	}

	@Override
	public final void run() {
		this.touchListener.fragment.headLayout
				.setVisibility(View.GONE);
	}
}
