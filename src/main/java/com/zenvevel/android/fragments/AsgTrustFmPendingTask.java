/*
 * Runnable that ends the pull-to-refresh state of AsgTrustFm's scrollView, and does nothing while
 * that view is null.
 */
package com.zenvevel.android.fragments;

final class AsgTrustFmPendingTask implements Runnable {
	final AsgTrustFm fragment;
	
	AsgTrustFmPendingTask(AsgTrustFm fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		if(fragment.scrollView != null) {
			fragment.scrollView.onRefreshComplete();
		}
	}
}
