/*
 * Handles the back key on the member screen. It returns the chosen bookType to the calling
 * activity and closes the fragment.
 */
package com.zenvevel.android.fragments.reservation;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

final class BookMemberKeyListener implements View.OnKeyListener {
	final BookMemberFm fragment;

	BookMemberKeyListener(BookMemberFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onKey(View v, int keyCode,
			KeyEvent event) {
		boolean isBackPressed = false;
		// Only the key-down half of a back press counts, so one press is handled once.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			isBackPressed = true;
			Intent intent = new Intent();
			intent.putExtra("bookType", this.fragment.bookType);
			// -1 is the value of Activity.RESULT_OK.
			this.fragment.getActivity().setResult(-1, intent);
			this.fragment.finishFragment();
		}
		// Returns true only for the handled back press. Other keys go on to normal handling.
		return isBackPressed;
	}
}
