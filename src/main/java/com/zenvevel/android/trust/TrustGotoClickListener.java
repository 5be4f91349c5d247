/*
 * Moves focus to the account field and then asks the owning view to post message 2 to its callback
 * handler.
 */
package com.zenvevel.android.trust;

import android.view.View;

final class TrustGotoClickListener implements
		android.view.View.OnClickListener {

	final RightsTrustBuyView trustView;
	TrustGotoClickListener(RightsTrustBuyView view) {
		this.trustView = view;
	}
	@Override
	public final void onClick(View v) {
		this.trustView.accountView.requestFocus();
		this.trustView.sendTrustMessage();
	}
	
}
