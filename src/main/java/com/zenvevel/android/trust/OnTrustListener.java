package com.zenvevel.android.trust;

/** receives trust requests from the detail view */
public interface OnTrustListener {
	/** entered money and agreement state */
	void onTrustChanged(Double money, Boolean agree);
}
