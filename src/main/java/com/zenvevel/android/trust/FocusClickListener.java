/*
 * Click listener for TrustBuyView's account-choose icon: it focuses the account field, then calls
 * requestSubmit, which sends message 2 to the view's handler.
 */
package com.zenvevel.android.trust;

import android.view.View;

final class FocusClickListener implements View.OnClickListener {

    /**
	 * 原view.
	 */
    final TrustBuyView    owner;

    FocusClickListener(TrustBuyView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.accountView.requestFocus();
        this.owner.requestSubmit();
    }
}
