/*
 * Queries the status of the trust just submitted, using its trust id.
 */
package com.zenvevel.android.fragments.reservation;

final class BookOrBuyTrustRunnable implements Runnable {
	final BookOrBuyEntrust entrust;

	BookOrBuyTrustRunnable(BookOrBuyEntrust entrust) {
		this.entrust = entrust;
	}

	@Override
	public void run() {
		// Does nothing until a trust result has been received.
		if (this.entrust.trustResult != null) {
			BookOrBuyEntrust.queryTrustStatus(entrust, entrust.trustResult.getTrustId());
		}
	}
}
