/*
 * Cancels the fragment's current preset when the right button of a confirm dialog is pressed.
 */
package com.zenvevel.android.fragments.reservation;

import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.ConfirmListener;

final class BookDetailRightClickListener implements ConfirmListener {
	final BookDetailFm fragment;

	BookDetailRightClickListener(BookDetailFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onConfirmClick(View v) {
		// Presses on any other button leave the preset alone.
		if (R.id.btnRight == v.getId()) {
			this.fragment.cancelPreset(this.fragment.presetTrust.getId());
		}
	}
}
