/*
 * Holds the views of one ApplyTrustAdapter row so a recycled row is rebound without looking up its
 * views again.
 */
package com.zenvevel.android.fragments.registration.adapter;

import android.widget.TextView;

final class TrustApplyHolder {
    /**
     * Set once from the constructor argument.
     */
    final ApplyTrustAdapter adapter;
    TextView typeIcon;
    TextView name;
    TextView trustAmountLabel;
    TextView trustAmount;
    TextView trustPriceLabel;
    TextView trustPrice;
    TextView trustMoneyLabel;
    TextView trustMoney;
    TextView trustTime;
    TextView state;
    TextView dealIcon;

    TrustApplyHolder(ApplyTrustAdapter adapter2) {
        this.adapter = adapter2;
    }
}
