/*
 * Handles the back key on the time-period screen. It hands the chosen range back to the caller
 * under the "choosenRange" key and closes the fragment.
 */
package com.zenvevel.android.fragments.reservation;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

final class ChooseTimePeriodKeyListener implements View.OnKeyListener {
	final ChooseTimePeriodFm fragment;

	ChooseTimePeriodKeyListener(ChooseTimePeriodFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean isBackPressed = false;
		// Only the key-down event of the back key counts, so one press is handled once.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_BACK)) {
			isBackPressed = true;
			Intent intent = new Intent();
			intent.putExtra("choosenRange", this.fragment.chosenRange);
			this.fragment.getActivity().setResult(-1, intent);
			this.fragment.finishFragment();
		}
		// Returns true only when the back press was handled, which lets other keys pass through.
		return isBackPressed;
	}
}
