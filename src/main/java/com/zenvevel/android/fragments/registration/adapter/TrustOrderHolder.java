/*
 * Holds the views of one ExchangeTrustAdapter row so a recycled row is rebound without repeated
 * view lookups.
 */
package com.zenvevel.android.fragments.registration.adapter;

import android.widget.TextView;

final class TrustOrderHolder {
    /**
     * Set once from the constructor argument.
     */
    final ExchangeTrustAdapter adapter;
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

    TrustOrderHolder(ExchangeTrustAdapter adapter2) {
        this.adapter = adapter2;
    }
}
