/*
 * Closes the book-detail fragment when the dialog button is clicked, then sets the global
 * logEnabled flag to true.
 */
package com.zenvevel.android.fragments.reservation;

import android.view.View;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.util.ui.DialogClickListener;

final class BookDetailConfirmListener implements DialogClickListener {
	final BookDetailFm fragment;

	BookDetailConfirmListener(BookDetailFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.finishFragment();
		// The flag is set after the fragment has been asked to finish.
		GlobalState.logEnabled = true;
	}
}
