/*
 * Dialog click listener that reloads AsgTrustFm's data by calling refreshAccount when the dialog
 * button is pressed.
 */
package com.zenvevel.android.fragments;

import android.view.View;

import com.zenvevel.android.util.ui.DialogClickListener;

final class AsgTrustFmReloadClick implements DialogClickListener{
	final AsgTrustFm fragment;
	
	AsgTrustFmReloadClick(AsgTrustFm fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		fragment.refreshAccount();
	}
}
