/*
 * Runnable that asks AsgTrustFm to query the status for the trust id held in its trustAsgResult.
 */
package com.zenvevel.android.fragments;

final class AsgTrustFmDelayedLoad implements Runnable {
	final AsgTrustFm fragment;
	
	AsgTrustFmDelayedLoad(AsgTrustFm fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		fragment.queryStatus(fragment.trustAsgResult.getTrustId());
	}
}
