/*
 * Click listener that closes its owning AsgTrustFm by calling finishFragment when the bound view
 * is tapped.
 */
package com.zenvevel.android.fragments;

import android.view.View;

final class AsgTrustFmCancelClick implements View.OnClickListener {
	final AsgTrustFm fragment;
	
	AsgTrustFmCancelClick(AsgTrustFm fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(final View v) {
		fragment.finishFragment();
	}
}
