/*
 * Shows the payment confirmation when the user ticks the terms agreement. Unticking does nothing.
 */
package com.zenvevel.android.fragments.reservation;

import com.zenvevel.android.util.ui.RightsTermsListener;

final class BookDetailToggleListener implements RightsTermsListener {
	final BookDetailFm fragment;

	BookDetailToggleListener(BookDetailFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAgreeChanged(boolean agreed) {
		if (agreed)
			this.fragment.showPayConfirm();
	}
}
