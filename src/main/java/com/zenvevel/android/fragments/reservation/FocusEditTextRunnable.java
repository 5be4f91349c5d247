/*
 * Scrolls the search form to its bottom and then gives focus to the given field.
 */
package com.zenvevel.android.fragments.reservation;

import android.widget.EditText;

final class FocusEditTextRunnable implements Runnable {
	private final EditText editText;
	final InvestZoneFm fragment;

	FocusEditTextRunnable(InvestZoneFm fragment, EditText editText) {
		this.fragment = fragment;
		this.editText = editText;
	}

	@Override
	public final void run() {
		// If either the scroll view or the field is missing, nothing happens.
		if (fragment.searchHolder.scrollView == null || editText == null) {
			return;
		}
		this.fragment.searchHolder.scrollView.scrollToBottom();
		editText.requestFocus();
	}
}
