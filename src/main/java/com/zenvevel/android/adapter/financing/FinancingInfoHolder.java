/*
 * Holds the name and value text views of one info row, cached in the row's tag by
 * FinancingInfoAdapter, together with that adapter.
 */
package com.zenvevel.android.adapter.financing;

import android.widget.TextView;

public final class FinancingInfoHolder {
    final FinancingInfoAdapter adapter;
    public TextView            nameView;
    public TextView            valueView;

    public FinancingInfoHolder(FinancingInfoAdapter adapter) {
        super();
        this.adapter = adapter;
    }

}
