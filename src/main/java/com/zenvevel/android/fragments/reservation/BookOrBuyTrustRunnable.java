package com.zenvevel.android.fragments.reservation;

final class BookOrBuyTrustRunnable implements Runnable {
	final BookOrBuyEntrust entrust;

	private BookOrBuyTrustRunnable(BookOrBuyEntrust entrust) {
		this.entrust = entrust;
	}

	/**
	 * The byte argument is ignored; it only selects this package-visible constructor over the
	 * private one.
	 */
	BookOrBuyTrustRunnable(BookOrBuyEntrust entrust, byte b) {
		this(entrust);
	}

	@Override
	public void run() {
		if (this.entrust.trustResult != null) {
			BookOrBuyEntrust
					.access$1700(entrust, entrust.trustResult.getTrustId());
		}
	}
}
