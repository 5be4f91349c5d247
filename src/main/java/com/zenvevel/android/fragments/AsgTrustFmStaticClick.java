/*
 * Dialog click listener that closes the page through the static AsgTrustFm.closePage when its
 * button is pressed.
 */
package com.zenvevel.android.fragments;

import android.view.View;

import com.zenvevel.android.util.ui.DialogClickListener;

final class AsgTrustFmStaticClick implements DialogClickListener {
	final AsgTrustFm fragment;
	
	AsgTrustFmStaticClick(AsgTrustFm fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		AsgTrustFm.closePage();
	}
}
