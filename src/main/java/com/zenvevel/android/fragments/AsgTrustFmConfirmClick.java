/*
 * Confirm-button listener for AsgTrustFm that acts only while tipShown is set: it hides the
 * keyboard, clears the flag, then calls refreshAccount.
 */
package com.zenvevel.android.fragments;

import android.view.View;

import com.zenvevel.android.GlobalUtils;

final class AsgTrustFmConfirmClick implements View.OnClickListener {
	final AsgTrustFm fragment;

	AsgTrustFmConfirmClick(AsgTrustFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View arg0) {
		if(fragment.tipShown) {
			GlobalUtils.hideKeyboardFromActivity(fragment.getActivity());
			fragment.tipShown = false;
			fragment.refreshAccount();
		}
	}
}
