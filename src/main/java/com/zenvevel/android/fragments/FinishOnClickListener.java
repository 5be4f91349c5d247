/*
 * Dialog button handler that does one of two things. Built with finishOnClick true, it sets the
 * host activity's result to RESULT_OK and closes the fragment; built with false, every click is
 * ignored.
 */
package com.zenvevel.android.fragments;

import android.app.Activity;
import android.view.View;

import com.zenvevel.android.util.ui.DialogClickListener;

final class FinishOnClickListener implements DialogClickListener {
	
	final AbstractFragment fragment;
	private final boolean finishOnClick;

	FinishOnClickListener(AbstractFragment fragment, boolean finishOnClick) {
		this.fragment = fragment;
		this.finishOnClick = finishOnClick;
	}

	@Override
	public void onClick(View v) {
		if(finishOnClick) {
			// The result is set before the fragment finishes, so it is in place when the activity
			// closes.
			fragment.getActivity().setResult(Activity.RESULT_OK);
			fragment.finishFragment();
		}
	}
	
	
}
