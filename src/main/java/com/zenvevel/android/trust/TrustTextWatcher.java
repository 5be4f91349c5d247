/*
 * Watches TrustBuyView's amount field and calls refreshPrice after each change; the other two
 * callbacks do nothing.
 */
package com.zenvevel.android.trust;

import android.text.Editable;
import android.text.TextWatcher;

final class TrustTextWatcher implements TextWatcher {

    /**
	 * 原view.
	 */
    final TrustBuyView    owner;

    TrustTextWatcher(TrustBuyView owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // This also runs for programmatic setText, such as the constructor's starting amount and
        // the clearing in parseTrustMoney, where empty text counts as 0 units.
        this.owner.refreshPrice();
    }
}
