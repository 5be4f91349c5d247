/*
 * Click listener that closes its owning trust-info fragment whenever the bound view is tapped.
 */
package com.zenvevel.android.fragments;

import android.view.View;

final class AsgTrustInfoClickListener implements View.OnClickListener {
	final AsgTrustInfoFm owner;
	
	AsgTrustInfoClickListener(AsgTrustInfoFm owner){
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.finishFragment();
	}

}
