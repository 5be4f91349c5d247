/*
 * Opens the user's trust list when the dialog button is clicked.
 */
package com.zenvevel.android.fragments.reservation;

import android.view.View;

import com.zenvevel.android.util.ui.DialogClickListener;

final class BookOrBuyClickListener implements DialogClickListener {
	final BookOrBuyEntrust entrust;

	BookOrBuyClickListener(BookOrBuyEntrust entrust) {
		this.entrust = entrust;
	}

	@Override
	public void onClick(View view) {
		BookOrBuyEntrust.openMyTrustList(this.entrust);
	}
}
